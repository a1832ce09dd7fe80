package localapi.handlers;

// Part of the local API server stand-in: the outside advert service's files and reports.
// GET /advert/image/<slot>.png answers the slot's advert image (a plain PNG in one colour per
// slot); GET /advert/exposure?ad_id=..&slot=.. (the exposure URL each advert carries in its tags,
// sent through ABReportService) is kept in arrival order in area "advert" under "exposures".

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AdvertApi implements ApiHandler {

    static final int WIDTH = 343, HEIGHT = 106;

    @Override
    public void register(LocalApiServer server) {
        server.routePrefix("/advert/image/", this::image);
        server.route("/advert/exposure", this::exposure);
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> exposures(LocalApiServer server) {
        Map<String, Object> area = server.store().area("advert");
        synchronized (area) {
            return (List<JSONObject>) area.computeIfAbsent("exposures", key -> new ArrayList<JSONObject>());
        }
    }

    JSONObject exposure(ApiRequest request) throws Exception {
        String adId = request.params.get("ad_id");
        if (adId == null || adId.isEmpty()) {
            return Envelope.fail(-1, "no advert");
        }
        JSONObject exposure = new JSONObject();
        exposure.put("ad_id", adId);
        exposure.put("slot", request.params.getOrDefault("slot", ""));
        List<JSONObject> exposures = exposures(request.server);
        synchronized (exposures) {
            exposures.add(exposure);
        }
        return Envelope.ok(null);
    }

    Object image(ApiRequest request) {
        String slot = request.path.substring("/advert/image/".length()).replace(".png", "");
        int rgb = 0x406080 | (slot.hashCode() & 0x3F3F3F);
        return png(rgb);
    }

    /** A WIDTH x HEIGHT PNG of one colour (8-bit RGB, no filter). */
    static byte[] png(int rgb) {
        return png(rgb, WIDTH, HEIGHT);
    }

    static byte[] png(int rgb, int width, int height) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes());
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

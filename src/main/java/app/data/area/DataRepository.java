package app.data.area;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Code tables the pickers read: for each table type (100 provinces, 101 cities) a list of entries
 * with a code, a display text and, for cities, the key (province code) they belong to. The tables
 * ship as area.json next to this class.
 */
public class DataRepository {

    private static DataRepository instance;

    private JSONObject tables;

    public static synchronized DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    /**
     * Loads the tables once; later calls keep what is loaded.
     */
    public synchronized void init() {
        if (tables != null) {
            return;
        }
        try (InputStream in = DataRepository.class.getResourceAsStream("area.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            tables = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            tables = new JSONObject();
        }
    }

    private JSONArray table(int type) {
        init();
        JSONArray array = tables.optJSONArray(String.valueOf(type));
        return array == null ? new JSONArray() : array;
    }

    /**
     * Code of the first entry with this text, or "" when none has it.
     */
    public String getCode(int type, String text) {
        JSONArray array = table(type);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item.optString("text").equals(text)) {
                return item.optString("code");
            }
        }
        return "";
    }

    /**
     * Text of the first entry with this code, or "" when none has it.
     */
    public String getText(int type, String code) {
        JSONArray array = table(type);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item.optString("code").equals(code)) {
                return item.optString("text");
            }
        }
        return "";
    }

    public String[] getTexts(int type) {
        return getTextsByKey(type, null);
    }

    /**
     * Texts of the entries under key (all entries when key is null), in table order.
     */
    public String[] getTextsByKey(int type, String key) {
        JSONArray array = table(type);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (key == null || item.optString("key").equals(key)) {
                texts.add(item.optString("text"));
            }
        }
        return texts.toArray(new String[0]);
    }
}

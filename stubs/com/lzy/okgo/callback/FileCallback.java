package com.lzy.okgo.callback;

// Stand-in for OkGo's FileCallback (com.lzy.okgo, not served): saves the body into destDir/destName
// (the name defaults to the last part of the URL) and reports download progress.

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = destFileName;
        if (name == null || name.length() == 0) {
            // The name comes from the URL path alone; OkGo first looks at the Content-Disposition
            // header.
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        final Progress progress = new Progress();
        progress.totalSize = response.body().contentLength();
        long start = System.currentTimeMillis();
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                progress.currentSize += n;
            }
        }
        if (progress.totalSize <= 0) progress.totalSize = progress.currentSize;
        progress.fraction = progress.totalSize == 0 ? 1f : progress.currentSize * 1f / progress.totalSize;
        progress.speed = progress.currentSize * 1000 / Math.max(1, System.currentTimeMillis() - start);
        // Progress is reported once, after the whole body is written, whereas OkGo reports it
        // repeatedly during the download.
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
        return file;
    }
}

package com.lzy.okgo.request.base;

// Stand-in for OkGo's BodyRequest (com.lzy.okgo, not served): a form body, or multipart when asked
// for or when files are added; the bytes written are reported as upload progress.

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private boolean isMultipart;

    public BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return (R) this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody body;
        if (isMultipart || !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet())
                multipart.addFormDataPart(e.getKey(), e.getValue());
            // Every file part is sent as application/octet-stream; OkGo guesses the MIME type from
            // the file name.
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet())
                for (File file : e.getValue())
                    multipart.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
            if (params.urlParamsMap.isEmpty() && params.fileParamsMap.isEmpty())
                multipart.addFormDataPart("", "");
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet())
                form.add(e.getKey(), e.getValue());
            body = form.build();
        }
        return newRequestBuilder().url(url).post(new ProgressBody(body)).build();
    }

    /** Counts the bytes written and reports them to the callback as upload progress. */
    private class ProgressBody extends RequestBody {
        private final RequestBody body;

        ProgressBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    Progress progress = new Progress();
                    progress.currentSize = written;
                    progress.totalSize = total;
                    progress.fraction = total > 0 ? written * 1f / total : 0f;
                    progress.speed = written * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    // Reports after every chunk written, with no throttling, where OkGo limits how
                    // often upload progress is refreshed.
                    reportUpload(progress);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}

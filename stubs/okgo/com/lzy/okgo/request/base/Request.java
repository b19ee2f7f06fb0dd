// Stand-in for OkGo's Request, written for this app: runs the POST on okhttp and reports upload
// progress, the answer and the end to the callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private Handler main;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A repeated key replaces the earlier value. */
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    protected abstract RequestBody body();

    /**
     * No onStart call precedes the request here, unlike OkGo, whose callbacks are told of the
     * start before the call is sent.
     */
    public void execute(final Callback<T> callback) {
        main = new Handler(Looper.getMainLooper());
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).tag(tag)
                .post(new CountingBody(body(), callback)).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call, callback, new Response<T>(null, e.getMessage()), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    T body = callback.convertResponse(response);
                    finish(call, callback, new Response<>(body, response.message()), response.isSuccessful());
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** A cancelled call (OkGo.cancelTag) reports nothing. */
    private void finish(Call call, Callback<T> callback, Response<T> response, boolean ok) {
        main.post(() -> {
            if (call.isCanceled()) {
                return;
            }
            if (ok) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }

    private class CountingBody extends RequestBody {
        private final RequestBody body;
        private final Callback<?> callback;

        CountingBody(RequestBody body, Callback<?> callback) {
            this.body = body;
            this.callback = callback;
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
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        Progress progress = new Progress();
                        progress.fraction = percent / 100f;
                        main.post(() -> callback.uploadProgress(progress));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}

// Stand-in for OkGo's Callback, written for this app. Every method but convertResponse runs on the
// main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;

public interface Callback<T> {
    /** Runs on the network thread. */
    T convertResponse(okhttp3.Response response) throws IOException;

    void uploadProgress(Progress progress);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}

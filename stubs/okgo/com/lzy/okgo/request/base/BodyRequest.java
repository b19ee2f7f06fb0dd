// Stand-in for OkGo's BodyRequest, written for this app: form fields and files sent as multipart/form-data.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private final List<Object[]> files = new ArrayList<>();

    public BodyRequest(String url) {
        super(url);
    }

    public R params(String key, File file) {
        files.add(new Object[]{key, file});
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        for (File file : files) {
            params(key, file);
        }
        return (R) this;
    }

    @Override
    protected RequestBody body() {
        // The body is always multipart here, even with no files; OkGo itself sends a url-encoded
        // form unless files are added or multipart is forced.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            builder.addFormDataPart((String) f[0], file.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        }
        return builder.build();
    }
}

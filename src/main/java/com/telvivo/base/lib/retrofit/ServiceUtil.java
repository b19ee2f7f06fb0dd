/*
 * Builds Retrofit service proxies. All of them share one OkHttpClient and one cached Retrofit
 * instance, which is rebuilt only when the base URL changes. Responses pass through a converter
 * that parses with the shared Gson and then checks ApiResponseBody envelopes, so business failures
 * reach the caller as exceptions rather than as parsed bodies. Callbacks are posted to the main
 * thread through a Handler.
 */
package com.telvivo.base.lib.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.eventbus.EventBusSend;
import com.telvivo.base.lib.utils.Gsons;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口创建：地址为 F.BASE_URL，回调在主线程；
 * key 不为 1 的返回在 onFailure 里收到 ApiException，key 为 4（登录失效）时发送退出登录事件。
 */
public class ServiceUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    /**
     * Synchronized so that the check-then-build on the two static fields cannot interleave between
     * threads; F.BASE_URL is read again on each call, so a change takes effect at the next
     * createService.
     */
    public static synchronized <S> S createService(Class<S> service) {
        String baseUrl = F.BASE_URL + "/";
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            final Handler handler = new Handler(Looper.getMainLooper());
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addConverterFactory(new ApiConverterFactory())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
            sBaseUrl = baseUrl;
        }
        return sRetrofit.create(service);
    }

    private static class ApiConverterFactory extends Converter.Factory {
        private final GsonConverterFactory gson = GsonConverterFactory.create(Gsons.get());

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The Gson converter for the declared return type does all the parsing; the wrapper
            // only inspects the parsed result.
            final Converter<ResponseBody, ?> converter = gson.responseBodyConverter(type, annotations, retrofit);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    Object body = converter.convert(value);
                    // Only envelope types are checked; any other return type gets its parsed body
                    // unchanged. Example: key 4 first sends the logout event and then throws
                    // ApiException(4, message), while key 0 only throws.
                    if (body instanceof ApiResponseBody) {
                        ApiResponseBody<?> api = (ApiResponseBody<?>) body;
                        if (api.getKey() != 1) {
                            if (api.getKey() == 4) EventBusSend.sendMsgLogout();
                            throw new ApiException(api.getKey(), api.getMessage());
                        }
                    }
                    return body;
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}

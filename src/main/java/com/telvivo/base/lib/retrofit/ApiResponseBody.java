/*
 * Envelope that Gson fills through its private fields, since there are no setters; the converter
 * in ServiceUtil checks key before callers see result.
 */
package com.telvivo.base.lib.retrofit;

/**
 * 接口返回：{"key": 1, "message": "...", "result": ...}，key 为 1 表示成功
 */
public class ApiResponseBody<T> {

    private int key;
    private String message;
    private T result;

    public int getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}

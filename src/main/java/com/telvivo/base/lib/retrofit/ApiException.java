/*
 * Because it is unchecked, it can leave the response converter, whose convert method declares only
 * IOException; the server's key is kept as the error code.
 */
package com.telvivo.base.lib.retrofit;

/**
 * 服务器返回的业务错误（key 不为 1）
 */
public class ApiException extends RuntimeException {

    private final int errorCode;

    public ApiException(int key, String message) {
        super(message);
        errorCode = key;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

/* Stand-in for OkGo 3.x (com.lzy.okgo), written for this project: only the members the app calls. */
package com.lzy.okgo.exception;

/** The server answered with an HTTP error status (>= 400). */
public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
        code = response.code();
    }

    public int code() {
        return code;
    }
}

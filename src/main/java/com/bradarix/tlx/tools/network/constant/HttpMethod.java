package com.bradarix.tlx.tools.network.constant;

/**
 * HTTP request methods. getMethod() gives the method name that okhttp3.Request.Builder.method()
 * expects.
 */
public enum HttpMethod {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE"),
    HEAD("HEAD"),
    PATCH("PATCH");

    private final String method;

    HttpMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}

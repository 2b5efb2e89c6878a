/*
 * Plain error value holding a numeric code and a message; error() builds a generic one with code
 * -1, and newInstance does the same as the constructor.
 */
package com.bradarix.tlx.api.client;

public class TError {

    /**
     * BaseRequest uses -3 for no network or a "No address" error, -10 for a non-2xx status, -100
     * for other I/O failures, -101 for a cancelled call and -1000 for an empty body.
     */
    public int code;
    public String message;

    public TError(int code, String message) {

        this.code = code;
        this.message = message;
    }

    public static TError error() {

        return new TError(-1, "\u9519\u8bef");
    }

    public static TError newInstance(int code, String message) {

        return new TError(code, message);
    }

    @Override
    public String toString() {

        return "code = " + code + "," + "message = " + message;
    }
}

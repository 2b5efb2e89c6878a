package com.bradarix.tlx.tools.network.client;

/**
 * Thrown by RequestManager.parseResponse when the envelope has no Code (-2) or a nonzero Code,
 * which it carries with the server's message.
 */
public class ParseException extends Exception {
    private final int code;

    public ParseException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

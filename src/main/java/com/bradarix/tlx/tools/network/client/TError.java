/*
 * Holds an error as a public, mutable int code, message and reason. Static factories mirror the
 * two constructors, and toString lists all three fields.
 */
package com.bradarix.tlx.tools.network.client;

public class TError {

    public int code;
    public String message;
    public String reason;

    public static TError create(int code, String message) {
        return  new TError(code, message);
    }
    public static TError createWithReason(int code, String message, String reason) {
        return new TError(code, message, reason);
    }

    /**
     * Sets reason to an empty string, so toString prints "reason = " with nothing after it rather
     * than "null".
     */
    public TError(int code, String message) {
        this.code = code;
        this.message = message;
        this.reason = "";
    }
    public TError(int code, String message, String reason) {
        this.code = code;
        this.message = message;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "code = " + code + ",message = " + message + ",reason = " + reason;
    }

}

package com.lorvatia.core.api;

/**
 * Error part of a reply. code 0 is success, anything else a failure described by message.
 */
public class ErrData {
    public int code;
    public String message;

    public ErrData() {
        this(0, "");
    }

    /**
     * A failure (code -1) with the given message.
     */
    public ErrData(String message) {
        this(-1, message);
    }

    public ErrData(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

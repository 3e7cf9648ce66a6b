/*
 * Immutable holder; only code in this package can construct it, and it does no parsing of its own.
 */
package com.beldelin.platform.android;

/**
 * A platform reply: its data object as JSON text and its retMsg.
 */
public class BeldelinDataEntity {
    private final String data, retMsg;

    BeldelinDataEntity(String data, String retMsg) {
        this.data = data;
        this.retMsg = retMsg;
    }

    public String getData() { return data; }
    public String getRetMsg() { return retMsg; }
}

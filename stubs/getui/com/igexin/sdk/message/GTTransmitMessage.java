// Stand-in for com.igexin.sdk.message.GTTransmitMessage of the Getui push SDK.
package com.igexin.sdk.message;

/**
 * A pass-through message: the bytes the sender put in it.
 */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}

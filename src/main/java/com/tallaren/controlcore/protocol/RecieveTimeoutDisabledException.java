/*
 * A checked exception whose fixed message says the client stops because the receive timeout is
 * disabled.
 */
package com.tallaren.controlcore.protocol;

public class RecieveTimeoutDisabledException extends Exception {

    private static final long serialVersionUID = 1L;

    public RecieveTimeoutDisabledException() {
        super("Recieve Timeout Disabled, Stopping Client.");
    }
}

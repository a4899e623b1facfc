// Stand-in for the host: a serial port that cannot be opened or closed.
package com.tallaren.mango.io.serial;

public class SerialPortException extends Exception {
    private static final long serialVersionUID = 1L;

    public SerialPortException(String message) {
        super(message);
    }
}

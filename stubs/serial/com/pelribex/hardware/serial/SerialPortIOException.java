/*
 * STAND-IN for the serial port library (see SerialPortManager): a failed read or write.
 */
package com.pelribex.hardware.serial;

import java.io.IOException;

public class SerialPortIOException extends IOException {
    public SerialPortIOException(Throwable cause) {
        super(cause);
    }
}

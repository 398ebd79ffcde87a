/*
 * STAND-IN for the serial port library (see SerialPortManager): a port's timeouts in milliseconds.
 */
package com.pelribex.hardware.serial;

public class SerialPortTimeout {
    public int read_timeout_constant;
    public int write_timeout_constant;
}

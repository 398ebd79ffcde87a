/*
 * STAND-IN for the serial port library (see SerialPortManager): a port named by its device path.
 */
package com.pelribex.hardware.serial;

public class SerialPortDevice {
    private final String mDeviceName;

    SerialPortDevice(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getDeviceName() {
        return mDeviceName;
    }
}

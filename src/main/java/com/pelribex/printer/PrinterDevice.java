package com.pelribex.printer;

/**
 * A printer to connect to. Device type 1: Bluetooth, 2: network, 4: USB, 8: serial.
 */
public class PrinterDevice {
    private final String mDeviceName;
    private final int mDeviceType;

    public PrinterDevice(String deviceName, int deviceType) {
        mDeviceName = deviceName;
        mDeviceType = deviceType;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public int getDeviceType() {
        return mDeviceType;
    }
}

package com.pelribex.printer;

/**
 * A network printer (device type 2) at an address and TCP port. The connect timeout is in
 * milliseconds.
 */
public class NetworkPrinterDevice extends PrinterDevice {
    private final String mAddress;
    private final int mPort;
    private final int mTimeout;

    public NetworkPrinterDevice(String deviceName, String address, int port, int timeout) {
        super(deviceName, 2);
        mAddress = address;
        mPort = port;
        mTimeout = timeout;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getPort() {
        return mPort;
    }

    public int getTimeout() {
        return mTimeout;
    }
}

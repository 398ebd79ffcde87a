package com.pelribex.printer.model;

/**
 * Filled by A8.parseNetworkConfigEthModeInfo from a search reply.
 */
public final class NetConfigEthModeInfo {
    public String ssid;
    public int isDHCP;
    public String ipAddress;
    public String gateway;
    public String subnet;
    public byte[] macAddress = new byte[6];
}

/*
 * Public fields only, with no logic; macAddress is preallocated with six bytes so the parser can
 * fill it in place.
 */
package com.pelribex.printer.model;

/**
 * Filled by A8.parseNetworkConfigAPModeInfo from a search reply.
 */
public final class NetConfigAPModeInfo {
    public String ssid;
    public String password;
    public int isStaticIP;
    public String ipAddress;
    public String gateway;
    public String subnet;
    public byte[] macAddress = new byte[6];
    public int auth;
    public int channel;
}

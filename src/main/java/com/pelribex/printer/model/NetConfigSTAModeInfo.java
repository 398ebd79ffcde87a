/*
 * Public fields only, with no logic; unlike the access-point holder it carries two DNS servers,
 * and macAddress is preallocated with six bytes.
 */
package com.pelribex.printer.model;

/**
 * Filled by A8.parseNetworkConfigSTAModeInfo from a search reply.
 */
public final class NetConfigSTAModeInfo {
    public String ssid;
    public String password;
    public int isStaticIP;
    public String ipAddress;
    public String gateway;
    public String subnet;
    public String dnsA;
    public String dnsB;
    public byte[] macAddress = new byte[6];
    public int channel;
}

package com.pelribex.printer.model;

/**
 * Filled by A8.parseNetworkConfigGenericInfo from a search reply.
 */
public final class NetConfigGenericInfo {
    public int mode;
    public int primaryChannel;
    public int secondChannel;
    public int txPower;
}

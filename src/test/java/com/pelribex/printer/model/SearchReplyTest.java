/*
 * Builds search replies byte by byte at fixed offsets and checks the A8 and A11 parsers against
 * them. wlanReply lays out a 254-byte WLAN reply in three parts: a header with the payload length,
 * the generic settings, and the AP and STA blocks. It takes the mode as a parameter, so the A8
 * address lookup can be checked for each mode against the same blocks. Other tests fill zeroed
 * arrays with only the Ethernet fields or the two A11 addresses.
 */
package com.pelribex.printer.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SearchReplyTest {
    /**
     * The same MAC is written into every layout, so each parser's MAC field is checked against one
     * value.
     */
    private static final byte[] MAC = {0x00, 0x1A, 0x2B, 0x3C, 0x4D, (byte) 0xFE};

    /**
     * Each int is stored as one byte, so values above 127 wrap to negative bytes; 0xF6 is stored
     * as -10 and must be read unsigned to give 246.
     */
    private static void put(byte[] reply, int at, int... values) {
        for (int value : values) {
            reply[at++] = (byte) value;
        }
    }

    /**
     * No terminator is written; the zeros already in the fresh array end the text.
     */
    private static void put(byte[] reply, int at, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, reply, at, bytes.length);
    }

    /**
     * A WLAN search reply of 254 bytes in the given mode: the AP block at 13, the STA block at 130.
     */
    private static byte[] wlanReply(int mode) {
        byte[] reply = new byte[254];
        System.arraycopy(A8.SEARCH_RESPONSE, 0, reply, 0, 6);
        // The length is big-endian 0x00F6 = 246, which is 254 bytes minus the 8 bytes before the
        // payload.
        put(reply, 6, 0x00, 0xF6);
        put(reply, 8, mode, 6, 11, 20);
        put(reply, 13, "PrinterAP");
        put(reply, 45, "ap-pass");
        put(reply, 109, 1, 192, 0, 2, 1, 192, 0, 2, 254, 255, 255, 255, 0);
        System.arraycopy(MAC, 0, reply, 122, 6);
        put(reply, 128, 3, 6);
        put(reply, 130, "Office");
        put(reply, 162, "sta-pass");
        // These 21 bytes are the STA block's flag 0, address, gateway, subnet and two DNS servers,
        // filling 226 to 246. The MAC follows at 247, and channel 11 is the last byte, 253.
        put(reply, 226, 0, 198, 51, 100, 7, 198, 51, 100, 1, 255, 255, 0, 0, 9, 9, 9, 9, 8, 8, 4, 4);
        System.arraycopy(MAC, 0, reply, 247, 6);
        put(reply, 253, 11);
        return reply;
    }

    @Test
    public void a8ParsesTheWlanReply() {
        byte[] reply = wlanReply(1);
        assertEquals(246, A8.parsePayloadLength(reply));

        NetConfigGenericInfo generic = A8.parseNetworkConfigGenericInfo(reply);
        assertEquals("1 6 11 20", generic.mode + " " + generic.primaryChannel + " " + generic.secondChannel + " " + generic.txPower);
        assertEquals(1, A8.parseNetworkConfigMode(reply));

        NetConfigAPModeInfo ap = A8.parseNetworkConfigAPModeInfo(reply);
        assertEquals("PrinterAP ap-pass 1 192.0.2.1 192.0.2.254 255.255.255.0 3 6",
                ap.ssid + " " + ap.password + " " + ap.isStaticIP + " " + ap.ipAddress + " " + ap.gateway + " "
                        + ap.subnet + " " + ap.auth + " " + ap.channel);
        assertArrayEquals(MAC, ap.macAddress);

        NetConfigSTAModeInfo sta = A8.parseNetworkConfigSTAModeInfo(reply);
        assertEquals("Office sta-pass 0 198.51.100.7 198.51.100.1 255.255.0.0 9.9.9.9 8.8.4.4 11",
                sta.ssid + " " + sta.password + " " + sta.isStaticIP + " " + sta.ipAddress + " " + sta.gateway + " "
                        + sta.subnet + " " + sta.dnsA + " " + sta.dnsB + " " + sta.channel);
        assertArrayEquals(MAC, sta.macAddress);

        // With mode 1 the device name is the AP block's SSID, not the STA block's "Office".
        assertEquals("PrinterAP", A8.parseDeviceName(reply, 1));
    }

    @Test
    public void a8AddressFollowsTheMode() {
        assertEquals("192.0.2.1", A8.parseNetworkIPAddress(wlanReply(0), 0, "WLAN"));
        assertEquals("198.51.100.7", A8.parseNetworkIPAddress(wlanReply(1), 1, "WLAN"));
        assertEquals("0.0.0.0", A8.parseNetworkIPAddress(wlanReply(2), 2, "WLAN"));

        // the Ethernet layout starts at byte 8: DHCP flag, address, gateway, subnet, DNS, MAC
        byte[] reply = new byte[254];
        put(reply, 8, 9, 203, 0, 113, 5, 203, 0, 113, 1, 255, 255, 255, 0);
        System.arraycopy(MAC, 0, reply, 25, 6);
        // With "LAN" the address is read from the Ethernet layout; the device name there is the
        // fixed "A8", which is also the eth SSID.
        assertEquals("203.0.113.5", A8.parseNetworkIPAddress(reply, 9, "LAN"));
        assertEquals("A8", A8.parseDeviceName(reply, 9));

        NetConfigEthModeInfo eth = A8.parseNetworkConfigEthModeInfo(reply);
        assertEquals("A8 9 203.0.113.5 203.0.113.1 255.255.255.0",
                eth.ssid + " " + eth.isDHCP + " " + eth.ipAddress + " " + eth.gateway + " " + eth.subnet);
        assertArrayEquals(MAC, eth.macAddress);
    }

    @Test
    public void a11AddressOfLanAndWlanReplies() {
        // A 28-byte A11 reply that holds only the LAN address at 10 to 13 and the WLAN address at
        // 24 to 27; the length argument is the whole array.
        byte[] reply = new byte[28];
        put(reply, 10, 192, 0, 2, 20);
        put(reply, 24, 198, 51, 100, 30);
        assertEquals("192.0.2.20", A11.parseNetworkIPAddress(reply, reply.length, "LAN"));
        assertEquals("198.51.100.30", A11.parseNetworkIPAddress(reply, reply.length, "WLAN"));
    }
}

/*
 * Decodes the reply to a network search into plain value objects, and holds the byte sequences a
 * caller sends to the printer. All parsers are static and read fixed offsets from the whole reply
 * array: a header of 8 bytes, then a block whose layout depends on the mode byte at offset 8. As
 * parseNetworkIPAddress shows, mode 0 uses the AP block at 13, mode 1 the STA block at 130 and
 * mode 9 the Ethernet block at 8. None of the parsers checks the array length, so a short reply
 * makes the direct index reads throw ArrayIndexOutOfBoundsException. The remaining constants are
 * command arrays and status bit masks; no state is kept between calls.
 */
package com.pelribex.printer.model;

import com.pelribex.util.StrUtil;

/**
 * The class has only static members and keeps no instance state, so each parser's result depends
 * only on the array passed in.
 */
public final class A8 {
    
    public static final int NETWORK_PORT                    = 9100;
    
    public static final int LOCAL_PORT                      = 32321;
    public static final int REMOTE_PORT                     = 32320;
    /**
     * Array constants here are shared single instances; a caller that writes into one changes the
     * bytes every later user sends, so treat them as read-only.
     */
    public static final byte[] SEARCH_REQUEST               = {0x5F, (byte)0xC1, (byte)0x73, (byte)0x00, (byte)0x01, (byte)0x00, (byte)0x00, (byte)0x6C};
    /**
     * Only the length of this prefix, 6, is used by the parsing code: it places the two payload
     * length bytes at offsets 6 and 7.
     */
    public static final byte[] SEARCH_RESPONSE              = {0x5F, (byte)0xC2, (byte)0x01, (byte)0xF3, (byte)0x00, (byte)0x05};
    /**
     * Equals the 6-byte SEARCH_RESPONSE prefix plus the 2 length bytes
     * (SEARCH_RESPONSE_PAYLOAD_LEN_BYTES), so every block offset below counts from index 8.
     */
    private static final int SEARCH_RESPONSE_HEADER_LEN     = 8;
    private static final int SEARCH_RESPONSE_PACKET_LEN_BYTES = 2;
    private static final int SEARCH_RESPONSE_ADDRESS_BYTES  = 4;
    private static final int SEARCH_RESPONSE_MAC_ADDRESS_BYTES = 6;
    private static final int SEARCH_RESPONSE_PAYLOAD_LEN_OFFSET  = SEARCH_RESPONSE.length;
    private static final int SEARCH_RESPONSE_PAYLOAD_OFFSET = SEARCH_RESPONSE_HEADER_LEN;
    private static final int SEARCH_RESPONSE_GENERIC_OFFSET = SEARCH_RESPONSE_HEADER_LEN;
    /**
     * Starts at the same index as the generic block, so the first Ethernet field read is the mode
     * byte itself.
     */
    private static final int SEARCH_RESPONSE_ETH_OFFSET = SEARCH_RESPONSE_HEADER_LEN;
    /**
     * Puts the AP block at 13. That block runs to 129 (32 + 64 + 1 + 4 + 4 + 4 + 6 + 1 + 1 = 117
     * bytes), which is why STA starts at 8 + 122 = 130, right after it.
     */
    private static final int SEARCH_RESPONSE_AP_OFFSET = SEARCH_RESPONSE_HEADER_LEN + 5;
    private static final int SEARCH_RESPONSE_STA_OFFSET = SEARCH_RESPONSE_HEADER_LEN + 122;

    /**
     * Combines bytes 6 and 7 big-endian after masking each to 0..255; for example 0x01, 0x2C gives
     * 256 + 44 = 300. The result is not compared with the real array length, and an array shorter
     * than 8 bytes throws.
     */
    public static int parsePayloadLength(final byte[] data){
        return ((data[SEARCH_RESPONSE_PAYLOAD_LEN_OFFSET] & 0xFF) << 8) | (data[SEARCH_RESPONSE_PAYLOAD_LEN_OFFSET + 1] & 0xFF);
    }
    
    /**
     * Reads four consecutive unsigned bytes, 8 to 11: mode, primary channel, second channel and
     * transmit power. The mode value is the same one parseNetworkConfigMode returns.
     */
    public static NetConfigGenericInfo parseNetworkConfigGenericInfo(final byte[] data){        
        NetConfigGenericInfo info = new NetConfigGenericInfo();
        int idx = SEARCH_RESPONSE_GENERIC_OFFSET;
        // Masking with 0xFF keeps values above 127 positive; without it the byte 0xC8 would be
        // stored as -56 instead of 200.
        info.mode = data[idx++] & 0xFF;
        info.primaryChannel = data[idx++] & 0xFF;
        info.secondChannel = data[idx++] & 0xFF;
        info.txPower = data[idx] & 0xFF;
        return info;
    }
    
    /**
     * Decodes the AP block field by field, with start and end moving forward after each field:
     * SSID 13..44, password 45..108, static flag 109, IP 110..113, gateway 114..117, subnet
     * 118..121, MAC 122..127, auth 128, channel 129. The array must therefore hold at least 130
     * bytes.
     */
    public static NetConfigAPModeInfo parseNetworkConfigAPModeInfo(final byte[] data) {        
        NetConfigAPModeInfo info = new NetConfigAPModeInfo();
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int end = 0;        
        start = SEARCH_RESPONSE_AP_OFFSET;
        end = start + 32;
        // The range ends at 45, where the password field begins, so both fields take exactly their
        // fixed widths.
        byte[] ssidBytes = StrUtil.copyOfRange(data, start, end);
        // The String constructor uses the platform default charset, and trim() removes every
        // leading and trailing char up to U+0020, which includes NUL padding; "Shop" followed by
        // 28 zero bytes becomes "Shop".
        info.ssid = (new String(ssidBytes)).trim();
        start = end;
        end = start + 64;
        byte[] passwdBytes = StrUtil.copyOfRange(data, start, end);        
        info.password = (new String(passwdBytes)).trim();
        start = end;
        end = start + 1;
        // Byte 109 holds the static address flag, read as 0..255; it does not change how the
        // following address fields are decoded.
        info.isStaticIP = data[start] & 0xFF;
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        info.ipAddress = sb.toString();
        // The buffer is reused, so it has to be emptied here; otherwise the gateway text would be
        // appended after the IP address.
        sb.delete(0, sb.length());
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        info.gateway = sb.toString();
        sb.delete(0, sb.length());
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        info.subnet = sb.toString();
        sb.delete(0, sb.length());
        start = end;
        end = start + SEARCH_RESPONSE_MAC_ADDRESS_BYTES;
        // Writes into info.macAddress in place, so that array has to exist already with room for
        // at least 6 bytes. Bytes are copied raw; no text form is built.
        for (int idx = start; idx < start + SEARCH_RESPONSE_MAC_ADDRESS_BYTES; idx++){
            info.macAddress[idx - start] = (byte)(data[idx] & 0xFF);
        }
        sb.delete(0, sb.length());
        start = end;
        end = start + 1;
        // Auth sits at 128 and channel at 129; each is a single unsigned byte.
        info.auth = data[start] & 0xFF;
        start = end;
        end = start + 1;
        info.channel = data[start] & 0xFF;
        return info;
    }
    
    /**
     * Decodes the STA block, which begins where the AP block ends: SSID 130..161, password
     * 162..225, static flag 226, IP 227..230, gateway 231..234, subnet 235..238, DNS A 239..242,
     * DNS B 243..246, MAC 247..252, channel 253. At least 254 bytes are needed.
     */
    public static NetConfigSTAModeInfo parseNetworkConfigSTAModeInfo(final byte[] data) {        
        NetConfigSTAModeInfo info = new NetConfigSTAModeInfo();
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int end = 0;
        start = SEARCH_RESPONSE_STA_OFFSET;
        end = start + 32;
        byte[] ssidBytes = StrUtil.copyOfRange(data, start, end);
        // Decoded like the AP SSID: default charset, with padding and surrounding spaces trimmed.
        info.ssid = (new String(ssidBytes)).trim();
        start = end;
        end = start + 64;
        byte[] passwdBytes = StrUtil.copyOfRange(data, start, end);        
        info.password = (new String(passwdBytes)).trim();
        start = end;
        end = start + 1;
        info.isStaticIP = data[start] & 0xFF;
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        info.ipAddress = sb.toString();
        sb.delete(0, sb.length());
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        info.gateway = sb.toString();
        sb.delete(0, sb.length());
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        info.subnet = sb.toString();
        sb.delete(0, sb.length());
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        // Unlike the AP block, STA carries two DNS addresses, each four bytes wide; they are
        // formatted the same way as the IP address.
        info.dnsA = sb.toString();
        sb.delete(0, sb.length());
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        info.dnsB = sb.toString();
        sb.delete(0, sb.length());
        start = end;
        end = start + SEARCH_RESPONSE_MAC_ADDRESS_BYTES;
        // Copies the MAC from 247..252 into the array that info already holds; the channel byte at
        // 253 follows it.
        for (int idx = start; idx < start + SEARCH_RESPONSE_MAC_ADDRESS_BYTES; idx++){
            info.macAddress[idx - start] = (byte)(data[idx] & 0xFF);
        }
        sb.delete(0, sb.length());
        start = end;
        end = start + 1;
        info.channel = data[start] & 0xFF;        
        return info;
    }
    
    /**
     * Decodes the Ethernet block starting at 8: flag 8, IP 9..12, gateway 13..16, subnet 17..20,
     * two skipped 2-byte DNS fields 21..24, MAC 25..30. At least 31 bytes are needed. No SSID or
     * password is read from the data.
     */
    public static NetConfigEthModeInfo parseNetworkConfigEthModeInfo(final byte[] data) {        
        NetConfigEthModeInfo info = new NetConfigEthModeInfo();
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int end = 0;
        // The name is a fixed literal rather than data from the reply; parseDeviceName returns the
        // same literal for mode 9 and above.
        info.ssid = "A8";
        start = SEARCH_RESPONSE_ETH_OFFSET;
        end = start + 1;
        // Reads byte 8, the same byte that parseNetworkConfigMode and the generic parser treat as
        // the mode.
        info.isDHCP = data[start] & 0xFF;
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        info.ipAddress = sb.toString();
        sb.delete(0, sb.length());
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        info.gateway = sb.toString();
        sb.delete(0, sb.length());
        start = end;
        end = start + SEARCH_RESPONSE_ADDRESS_BYTES;
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++){
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1){
                sb.append('.');
            }
        }
        info.subnet = sb.toString();
        sb.delete(0, sb.length());
        start = end;
        // The DNS fields in this block are two bytes each and are only stepped over, not read:
        // start moves 21 → 23 → 25, which is where the MAC begins.
        end = start + 2;//dnsA
        start = end;
        end = start + 2;//dnsB
        start = end;
        end = start + SEARCH_RESPONSE_MAC_ADDRESS_BYTES;
        // Copies 25..30 into the preallocated macAddress array.
        for (int idx = start; idx < start + SEARCH_RESPONSE_MAC_ADDRESS_BYTES; idx++){
            info.macAddress[idx - start] = (byte)(data[idx] & 0xFF);
        }
        sb.delete(0, sb.length());        
        return info;        
    }
    
    /**
     * Returns the byte at offset 8 as 0..255. The other parsers in this class treat 0, 1, 2 and 9
     * as meaningful values.
     */
    public static int parseNetworkConfigMode(final byte[] data) {
        return data[SEARCH_RESPONSE_GENERIC_OFFSET] & 0xFF;
    }
    
    /**
     * Works out the IP offset from the mode instead of parsing a whole block, so it must stay in
     * step with the layouts used by the three block parsers.
     */
    public static String parseNetworkIPAddress(final byte[] data, final int mode, final String netType) {
        StringBuffer sb = new StringBuffer();
        if (mode == 2) {
            sb.append('0');
            sb.append('.');
            sb.append('0');
            sb.append('.');
            sb.append('0');
            sb.append('.');
            sb.append('0');
            return sb.toString();
        }
        int start = 0;
        if (0 == mode) { //AP
            // 13 + 32 + 64 = 109, which points at the AP static flag, just past the SSID and
            // password.
            start = SEARCH_RESPONSE_AP_OFFSET;
            start = start + 32 + 64;
        } else if (1 == mode) { //STA
            // 130 + 96 = 226, which points at the STA static flag.
            start = SEARCH_RESPONSE_STA_OFFSET;
            start = start + 32 + 64;
        } else if (9 == mode) { //ETH
            start = SEARCH_RESPONSE_ETH_OFFSET;
        }
        // Steps over the one-byte flag to the first address byte: 110 for AP, 227 for STA and 9
        // for Ethernet, the same offsets the block parsers use. Any mode not listed above leaves
        // start at 0, so bytes 1..4 are read.
        start = start + 1;//is static IP/DHCP
        for (int idx = start; idx < start + SEARCH_RESPONSE_ADDRESS_BYTES; idx++) {
            sb.append(data[idx] & 0xFF);
            if (idx < start + SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
                sb.append('.');
            }
        }
        return sb.toString();
    }
    
    /**
     * Returns the trimmed SSID text for modes below 9 and the fixed name for 9 and above.
     */
    public static String parseDeviceName(final byte[] data, final int mode) {
        String name;
        // Every mode below 9, including STA mode 1 and negative values, reads the SSID at the AP
        // offset 13..44 and not the STA SSID at 130.
        if (mode < 9) {
            int start = SEARCH_RESPONSE_AP_OFFSET;
            int end = start + 32;
            byte[] ssidBytes = StrUtil.copyOfRange(data, start, end);
            name = new String(ssidBytes);
        } else {
            name = "A8";
        }
        return name.trim();
    }
    
    
    
    /**
     * From here on the constants are printer commands. Arrays that end right after their command
     * bytes hold no parameter, so any value the command needs is not included in them.
     */
    public static final byte[] HORIZONTAL_TAB                           = {0x09};

    
    public static final byte[] LINE_FEED                                = {0x0A};

       
    public static final byte[] FORM_FEED                                = {0x0C};

    
    public static final byte[] CARRIAGE_RETURN                          = {0x0D};

    
    public static final byte[] CANCEL                                   = {0x18};

 
    /**
     * The four real-time status queries differ only in their last byte, 0x01 to 0x04. The masks
     * below are tested against the single status byte a query gets back.
     */
    public static final byte[] REAL_TIME_PRINTER_STATUS                 = {0x10, 0x04, 0x01};


    public static final byte[] REAL_TIME_OFF_LINE_STATUS                = {0x10, 0x04, 0x02};

 
    public static final byte[] REAL_TIME_ERROR_STATUS                   = {0x10, 0x04, 0x03};


    public static final byte[] REAL_TIME_PAPER_ROLL_SENSOR_STATUS       = {0x10, 0x04, 0x04};

  
    /**
     * Several masks share a value: COVER_OPEN and TPH_OVER_HEATING are both 0x04, PRINTING_STOPPED
     * and LOW_VOLTAGE are both 0x20, ERROR_OCCURRED and SMPS_MODE are both 0x40. Which meaning
     * applies depends on which status query produced the byte.
     */
    public static final byte COVER_OPEN                                 = (byte)0x04;
    public static final byte PAPER_FED                                  = (byte)0x08;
    public static final byte PRINTING_STOPPED                           = (byte)0x20;
    public static final byte ERROR_OCCURRED                             = (byte)0x40;
    /**
     * These two masks cover two bits each (0x0C = 0x08 | 0x04, 0x60 = 0x40 | 0x20). (status &
     * mask) != 0 is true when either bit is set, while (status & mask) == mask needs both, so pick
     * the test deliberately. 0x0C also overlaps PAPER_FED and COVER_OPEN.
     */
    public static final byte PAPER_NEAR_END                             = (byte)0x0C; 
    public static final byte PAPER_NOT_PRESENT                          = (byte)0x60; 
    public static final byte TPH_OVER_HEATING                           = (byte)0x04;
    public static final byte SMPS_MODE                                  = (byte)0x40;    
    public static final byte LOW_VOLTAGE                                = (byte)0x20;

    
    public static final byte[] PRINT_IN_PAGE_MODE                       = {0x1B, 0x0C};


    public static final byte[] SET_RIGHT_SIDE_CH_SPACING                = {0x1B, 0x20};

   
    /**
     * Holds the same two bytes that open SELECT_FONT_A, B and C; those three add 0x00, 0x01 and
     * 0x02 respectively.
     */
    public static final byte[] PRINT_MODE                               = {0x1B, 0x21};


    public static final byte[] SELECT_FONT_A                            = {0x1B, 0x21, 0x00};


    public static final byte[] SELECT_FONT_B                            = {0x1B, 0x21, 0X01};


    public static final byte[] SELECT_FONT_C                            = {0x1B, 0x21, 0X02};

 
    /**
     * Holds only the two command bytes; the position bytes are not part of this array.
     */
    public static final byte[] ABSOLUTE_POSITION                        = {0x1B, 0x24};

  
    public static final byte[] SELECT_BIT_IMAGE_MODE                    = {0x1B, 0x2A};


    /**
     * The four bit-image modes share the prefix held in SELECT_BIT_IMAGE_MODE and differ only in
     * the third byte: 0x00, 0x01, 0x20 and 0x21.
     */
    public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_SINGLE_DENSITY   = {0x1B, 0x2A, 0x00};

 
    public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY   = {0x1B, 0x2A, 0x01};


    public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_SINGLE_DENSITY  = {0x1B, 0x2A, 0x20};


    public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY  = {0x1B, 0x2A, 0x21};


    public static final byte[] UNDERLINE_OFF                            = {0x1B, 0x2D, 0x30};

  
    public static final byte[] UNDERLINE_1DOT_THICK                     = {0x1B, 0x2D, 0x31};
  
    public static final byte[] UNDERLINE_2DOT_THICK                     = {0x1B, 0x2D, 0x32};

  
    /**
     * Holds the complete two-byte sequence with no value, while SET_LINE_SPACING below has the
     * same length and carries no spacing byte either.
     */
    public static final byte[] SET_LINE_SPACING_DEFAULT                 = {0x1B, 0x32};

    
    public static final byte[] SET_LINE_SPACING                         = {0x1B, 0x33};

   
    public static final byte[] ENABLE_PRINTER                           = {0x1B, 0x3D, 0x01};

   
    public static final byte[] DISABLE_PRINTER                          = {0x1B, 0x3D, 0x02};


    public static final byte[] INITIALIZATION                           = {0x1B, 0x40};

 
    public static final byte[] SET_HORIZONTAL_TAB                       = {0x1B, 0x44};

   
    public static final byte[] EMPHASIZED_OFF                           = {0x1B, 0x45, 0x00};

  
    public static final byte[] EMPHASIZED_ON                            = {0x1B, 0x45, 0x01};

  
    public static final byte[] DOUBLE_STRIKE_OFF                        = {0x1B, 0x47, 0x00};


    public static final byte[] DOUBLE_STRIKE_ON                         = {0x1B, 0x47, 0x01};

 
    public static final byte[] PRINT_AND_FEED                           = {0x1B, 0x4A};

 
    public static final byte[] PAGE_MODE                                = {0x1B, 0x4C};

 
    /**
     * The last byte, 0x00, equals INTERNATIONAL_CHARACTER_SET_USA. The sets below are numbered 0
     * to 15 without gaps.
     */
    public static final byte[] INTERNATIONAL_CHARACTER_SET              = {0x1B, 0x52, 0x00};
    
    public static final byte INTERNATIONAL_CHARACTER_SET_USA            = 0;
    public static final byte INTERNATIONAL_CHARACTER_SET_FRANCE         = 1;
    public static final byte INTERNATIONAL_CHARACTER_SET_GERMANY        = 2;
    public static final byte INTERNATIONAL_CHARACTER_SET_UK             = 3;
    public static final byte INTERNATIONAL_CHARACTER_SET_DENMARK1       = 4;
    public static final byte INTERNATIONAL_CHARACTER_SET_SWEDEN         = 5;
    public static final byte INTERNATIONAL_CHARACTER_SET_ITALY          = 6;
    public static final byte INTERNATIONAL_CHARACTER_SET_SPAIN1         = 7;
    public static final byte INTERNATIONAL_CHARACTER_SET_JAPAN          = 8;
    public static final byte INTERNATIONAL_CHARACTER_SET_NORWAY         = 9;
    public static final byte INTERNATIONAL_CHARACTER_SET_DENMARK2       = 10;
    public static final byte INTERNATIONAL_CHARACTER_SET_SPAIN2         = 11;
    public static final byte INTERNATIONAL_CHARACTER_SET_LATIN_AMERICA  = 12;
    public static final byte INTERNATIONAL_CHARACTER_SET_KOREA          = 13;
    public static final byte INTERNATIONAL_CHARACTER_SET_SLOVENIA_CROATIA = 14;
    public static final byte INTERNATIONAL_CHARACTER_SET_CHINA          = 15;
    

    public static final byte[] STANDARD_MODE                            = {0x1B, 0x53};

  
    public static final byte[] PRINT_DIRECION_LEFT_TO_RIGHT             = {0x1B, 0x54, 0x00};

    
    public static final byte[] PRINT_DIRECION_BOTTOM_TO_TOP             = {0x1B, 0x54, 0x01};


    public static final byte[] PRINT_DIRECION_RIGHT_TO_LEFT             = {0x1B, 0x54, 0x02};

  
    public static final byte[] PRINT_DIRECION_TOP_TO_BOTTOM             = {0x1B, 0x54, 0x03};


    public static final byte[] PRINT_AREA                               = {0x1B, 0x57};

    
    /**
     * Carries two zero bytes after the two command bytes, unlike the prefix-only position arrays.
     */
    public static final byte[] RELATIVE_PRINT_POSITION                  = {0x1B, 0x5C, 0x00, 0x00};

  
    public static final byte[] ALIGNMENT_LEFT                           = {0x1B, 0x61, 0x00};


    public static final byte[] ALIGNMENT_CENTER                         = {0x1B, 0x61, 0x01};

   
    public static final byte[] ALIGNMENT_RIGHT                          = {0x1B, 0x61, 0x02};


    /**
     * The trailing 0x00 is a filled-in count byte, not a separate command.
     */
    public static final byte[] PRINT_AND_FEED_N                         = {0x1B, 0x64, 0x00};

   
    public static final byte[] PARTIAL_CUT_NO_FEED                      = {0x1B, 0x69};

    
    /**
     * The pin 2 and pin 5 arrays differ only in the third byte, 0x00 or 0x01; their last two bytes
     * are the same.
     */
    public static final byte[] DRAWER_CONNECTOR_PIN2                    = {0x1b, 0x70, 0x00, 0x7f, 0x7f};
    
    
    public static final byte[] DRAWER_CONNECTOR_PIN5                    = {0x1b, 0x70, 0x01, 0x7f, 0x7f};

 
    /**
     * The real-time drawer arrays differ only in their last byte, 0x00 for pin 2 and 0x01 for pin
     * 5.
     */
    public static final byte[] DRAWER_CONNECTOR_PIN2_REALTIME           = {0x10, 0x14, 0x01, 0x00};

  
    public static final byte[] DRAWER_CONNECTOR_PIN5_REALTIME           = {0x10, 0x14, 0x01, 0x01};

  
    /**
     * Holds only the command bytes; a value from the list below is not included. The numbering has
     * gaps, for example 5 jumps to 16.
     */
    public static final byte[] CHARACTER_CODE_PAGE                      = {0x1B, 0x74};
    
    public static final byte CHARACTER_CODE_PAGE_437_USA                = 0;
    public static final byte CHARACTER_CODE_PAGE_KATAKANA               = 1;
    public static final byte CHARACTER_CODE_PAGE_850_MULTILINGUAL       = 2;
    public static final byte CHARACTER_CODE_PAGE_860_PORTUGUESE         = 3;
    public static final byte CHARACTER_CODE_PAGE_863_CANADIAN_FRENCH    = 4;
    public static final byte CHARACTER_CODE_PAGE_865_NORDIC             = 5;
    public static final byte CHARACTER_CODE_PAGE_1252_LATIN1            = 16;
    public static final byte CHARACTER_CODE_PAGE_866_CYRILLIC2          = 17;
    public static final byte CHARACTER_CODE_PAGE_852_LATIN2             = 18;
    public static final byte CHARACTER_CODE_PAGE_858_EURO               = 19;
    public static final byte CHARACTER_CODE_PAGE_862_HEBREW_DOS_CODE    = 21;
    public static final byte CHARACTER_CODE_PAGE_864_ARABIC             = 22;
    public static final byte CHARACTER_CODE_PAGE_THAI42                 = 23;
    public static final byte CHARACTER_CODE_PAGE_1253_GREEK             = 24;
    public static final byte CHARACTER_CODE_PAGE_1254_TURKISH           = 25;
    public static final byte CHARACTER_CODE_PAGE_1257_BALTIC            = 26;
    public static final byte CHARACTER_CODE_PAGE_FARSI                  = 27;
    public static final byte CHARACTER_CODE_PAGE_1251_CYRILLIC          = 28;
    public static final byte CHARACTER_CODE_PAGE_737_GREEK              = 29;
    public static final byte CHARACTER_CODE_PAGE_775_BALTIC             = 30;
    public static final byte CHARACTER_CODE_PAGE_THAI14                 = 31;
    public static final byte CHARACTER_CODE_PAGE_1255_HEBREW_NEW_CODE   = 33;
    public static final byte CHARACTER_CODE_PAGE_THAI11                 = 34;
    public static final byte CHARACTER_CODE_PAGE_THAI18                 = 35;
    public static final byte CHARACTER_CODE_PAGE_855_CYRILLIC           = 36;
    public static final byte CHARACTER_CODE_PAGE_857_TURKISH            = 37;
    public static final byte CHARACTER_CODE_PAGE_928_GREEK              = 38;
    public static final byte CHARACTER_CODE_PAGE_THAI16                 = 39;
    public static final byte CHARACTER_CODE_PAGE_1256_ARABIC            = 40;
    public static final byte CHARACTER_CODE_PAGE_1258_VIETNAM           = 41;
    public static final byte CHARACTER_CODE_PAGE_KHMER_CAMBODIA         = 42;
    public static final byte CHARACTER_CODE_PAGE_1250_CZECH             = 47;   
    /**
     * As Java bytes, 0xFE and 0xFF are -2 and -1; mask with 0xFF when widening to int, otherwise
     * comparisons against 254 or 255 fail.
     */
    public static final byte CHARACTER_CODE_PAGE_TCVN3                  = (byte)0xFE;   
    public static final byte USER_CODE_PAGE                             = (byte)0xFF;

    
    public static final byte[] UPSIDE_DOWN_OFF                          = {0x1B, 0x7B, 0x00};

 
    public static final byte[] UPSIDE_DOWN_ON                           = {0x1B, 0x7B, 0x01};

    
    /**
     * The four NV image print arrays differ only in the last byte, 0x30 to 0x33.
     */
    public static final byte[] FS_PRINT_NV_IMAGE_NORMAL                 = {0x1C, 0x70, 0x01, 0x30};

   
    public static final byte[] FS_PRINT_NV_IMAGE_DOUBLE_WIDTH           = {0x1C, 0x70, 0x01, 0x31};

    
    public static final byte[] FS_PRINT_NV_IMAGE_DOUBLE_HEIGHT          = {0x1C, 0x70, 0x01, 0x32};


    public static final byte[] FS_PRINT_NV_IMAGE_QUADRUPLE              = {0x1C, 0x70, 0x01, 0x33};

  
    public static final byte[] FS_DEFINE_NV_IMAGE                       = {0x1C, 0x71, 0x01};

 
    /**
     * The third byte, 0x00, equals CHARACTER_SIZE_VERTICCAL_1TIME |
     * CHARACTER_SIZE_HORIZONTAL_1TIME, the normal size.
     */
    public static final byte[] CHARACTER_SIZE                           = {0x1D, 0x21, 0x00};


    /**
     * Vertical factors occupy the low nibble and horizontal factors the high nibble, so one of
     * each is combined with OR: HORIZONTAL_2TIMES | VERTICCAL_3TIMES = 0x10 | 0x02 = 0x12.
     */
    public static final byte CHARACTER_SIZE_VERTICCAL_1TIME             = 0x00;
    public static final byte CHARACTER_SIZE_VERTICCAL_2TIMES            = 0x01;
    public static final byte CHARACTER_SIZE_VERTICCAL_3TIMES            = 0x02;
    public static final byte CHARACTER_SIZE_VERTICCAL_4TIMES            = 0x03;
    public static final byte CHARACTER_SIZE_VERTICCAL_5TIMES            = 0x04;
    public static final byte CHARACTER_SIZE_VERTICCAL_6TIMES            = 0x05;
    public static final byte CHARACTER_SIZE_VERTICCAL_7TIMES            = 0x06;
    public static final byte CHARACTER_SIZE_VERTICCAL_8TIMES            = 0x07;
    public static final byte CHARACTER_SIZE_HORIZONTAL_1TIME            = 0x00;
    public static final byte CHARACTER_SIZE_HORIZONTAL_2TIMES           = 0x10;
    public static final byte CHARACTER_SIZE_HORIZONTAL_3TIMES           = 0x20;
    public static final byte CHARACTER_SIZE_HORIZONTAL_4TIMES           = 0x30;
    public static final byte CHARACTER_SIZE_HORIZONTAL_5TIMES           = 0x40;
    public static final byte CHARACTER_SIZE_HORIZONTAL_6TIMES           = 0x50;
    public static final byte CHARACTER_SIZE_HORIZONTAL_7TIMES           = 0x60;
    public static final byte CHARACTER_SIZE_HORIZONTAL_8TIMES           = 0x70;

   
    public static final byte[] ABSOLUTE_VERTICAL_POSITION               = {0x1D, 0x24};

    
    /**
     * A complete command with no parameter left to fill in.
     */
    public static final byte[] SELF_TEST                                = {0x1D, 0x28, 0x41, 0x02, 0x00, 0x01, 0x02};

    
    /**
     * The PDF417 and QR arrays share the three leading bytes 0x1D 0x28 0x6B; the byte at index 5
     * separates PDF417 (0x30) from QR (0x31).
     */
    public static final byte[] PDF417_COLUMN_NUMBER_AUTO                = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x41, 0x00};

   
    public static final byte[] PDF417_ROW_NUMBER_AUTO                   = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x42, 0x00};

    
    /**
     * Width and height end right after their selector byte, 0x43 or 0x44, so the size value is not
     * part of these arrays.
     */
    public static final byte[] PDF417_WIDTH                             = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x43};

   
    public static final byte[] PDF417_HEIGHT                            = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x44};

    
    /**
     * Holds only the three shared leading bytes. PDF417_STORE_PARAMETER is a separate array, so
     * the complete store sequence is put together by the caller.
     */
    public static final byte[] PDF417_STORE                             = {0x1D, 0x28, 0x6B};
  
    public static final byte[] PDF417_STORE_PARAMETER                   = {0x30, 0x50, 0x30};

    
    public static final byte[] PDF417_PRINT                             = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x51, 0x30};

    
    /**
     * Differs from PDF417_PRINT only at index 5, 0x33 instead of 0x30.
     */
    public static final byte[] DATA_MATRIX_PRINT                        = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x33, 0x51, 0x30};

    
    /**
     * The two model arrays differ only at index 7, 0x31 or 0x32.
     */
    public static final byte[] QR_CODE_MODEL1                           = {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x31, 0x00};

    
    public static final byte[] QR_CODE_MODEL2                           = {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00};

  
    /**
     * Size and error correction end right after their selector byte, 0x43 or 0x45, so the value is
     * not included.
     */
    public static final byte[] QR_CODE_SIZE                             = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43};

  
    public static final byte[] QR_CODE_ERROR_CORRECTION_LEVEL           = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45};

    
    public static final byte[] QR_CODE_STORE                            = {0x1D, 0x28, 0x6B};
  
    public static final byte[] QR_CODE_STORE_PARAMETER                  = {0x31, 0x50, 0x30};

    
    public static final byte[] QR_CODE_PRINT                            = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};

    /**
     * Starts with 0x1F 0x1F, unlike the other QR arrays, which share 0x1D 0x28 0x6B.
     */
    public static final byte[] QR_CODE_VERSION                          = {0x1F, 0x1F, 0x62};

    /**
     * Reverse Off 
     */
    public static final byte[] REVERSE_OFF                              = {0x1D, 0x42, 0x00};

    /**
     * Reverse On
     */
    public static final byte[] REVERSE_ON                               = {0x1D, 0x42, 0x01};

    
    /**
     * The four HRI positions differ only in the last byte, 0x00 to 0x03.
     */
    public static final byte[] HRI_CHARACTERS_NOT_PRINTED               = {0x1D, 0x48, 0x00};

 
    public static final byte[] HRI_CHARACTERS_ABOVE_BAR_CODE            = {0x1D, 0x48, 0x01};

     
    public static final byte[] HRI_CHARACTERS_BELOW_BAR_CODE            = {0x1D, 0x48, 0x02};

    
    public static final byte[] HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE  = {0x1D, 0x48, 0x03};

    
    /**
     * These are queries; nothing in this class parses the printer's reply to them.
     */
    public static final byte[] PRINTER_ID_MODEL_ID                      = {0x1D, 0x49, 0x01};

    public static final byte[] PRINTER_ID_TYPE_ID                       = {0x1D, 0x49, 0x02};

    public static final byte[] PRINTER_ID_FEATURE_ID                    = {0x1D, 0x49, 0x03};

    public static final byte[] PRINTER_ID_FIRMWARE_VERSION              = {0x1D, 0x49, 0x41};

    public static final byte[] PRINTER_ID_MANUFACTURER                  = {0x1D, 0x49, 0x42};

    public static final byte[] PRINTER_ID_PRINTER_MODEL                 = {0x1D, 0x49, 0x43};
  
    public static final byte[] PRINTER_ID_CODE_PAGE                     = {0x1D, 0x49, 0x45};

    public static final byte[] PRINTER_ID_PRODUCT_SERIAL                = {0x1D, 0x49, 0x44};


    public static final byte[] SET_LEFT_MARGIN                          = {0x1D, 0x4C};


    /**
     * Three bytes long, whereas PARTIAL_CUT_NO_FEED has two bytes and a different first byte.
     */
    public static final byte[] PARTIAL_CUT                              = {0x1D, 0x56, 0x42};

 
    public static final byte[] DISABLE_ASB                              = {0x1D, 0x61, 0x00};

  
    /**
     * The last byte, 0x0F, equals ASB_FIXED.
     */
    public static final byte[] ENABLE_ASB                               = {0x1D, 0x61, 0x0F};

    /**
     * ASB masks also overlap: 0x20 is both ASB_COVER_OPEN and ASB_UNRECOVERABLE_ERROR, and 0x40 is
     * both ASB_PAPER_FED and ASB_AUTOMATICALLY_RECOVERABLE_ERROR, so the meaning depends on which
     * status byte is examined. ASB_NO_PAPER spans two bits.
     */
    public static final byte ASB_OFF_LINE                               = 0x08;
    public static final byte ASB_COVER_OPEN                             = 0x20;
    public static final byte ASB_PAPER_FED                              = 0x40;
    public static final byte ASB_UNRECOVERABLE_ERROR                    = 0x20;
    public static final byte ASB_AUTOMATICALLY_RECOVERABLE_ERROR        = 0x40;
    public static final byte ASB_NO_PAPER                               = 0x0C;
    public static final byte ASB_FIXED                                  = 0x0F;

    
    public static final byte[] BAR_CODE_HEIGHT                          = {0x1D, 0x68};


    /**
     * Barcode type arrays differ only in their third byte, 0x41 to 0x49 in order; the barcode data
     * is appended separately.
     */
    public static final byte[] BAR_CODE_UPC_A                           = {0x1D, 0x6B, 0x41};

    
    public static final byte[] BAR_CODE_UPC_E                           = {0x1D, 0x6B, 0x42};

    
    public static final byte[] BAR_CODE_EAN13                           = {0x1D, 0x6B, 0x43};

   
    public static final byte[] BAR_CODE_EAN8                            = {0x1D, 0x6B, 0x44};

   
    public static final byte[] BAR_CODE_CODE39                          = {0x1D, 0x6B, 0x45};

 
    public static final byte[] BAR_CODE_ITF                             = {0x1D, 0x6B, 0x46};

   
    public static final byte[] BAR_CODE_CODABAR                         = {0x1D, 0x6B, 0x47};

 
    public static final byte[] BAR_CODE_CODE93                          = {0x1D, 0x6B, 0x48};

  
    public static final byte[] BAR_CODE_CODE128                         = {0x1D, 0x6B, 0x49};


    /**
     * The reply byte is tested against DRAWER_PIN3_HIGH.
     */
    public static final byte[] DRAWER_CONNECTOR_STATUS                  = {0x1D, 0x72, 0x02};

   
    public static final byte DRAWER_PIN3_HIGH                           = 0x01;

    
    public static final byte[] BAR_CODE_WIDTH                           = {0x1D, 0x77};

    
    /**
     * The raster variants differ only in their last byte, 0x00 to 0x03, in the same normal, double
     * width, double height, quadruple order as the NV image arrays.
     */
    public static final byte[] RASTER_BIT_IMAGE_NORMAL                  = {0x1D, 0x76, 0x30, 0x00};

    
    public static final byte[] RASTER_BIT_IMAGE_DOUBLE_WIDTH            = {0x1D, 0x76, 0x30, 0x01};

    
    public static final byte[] RASTER_BIT_IMAGE_DOUBLE_HEIGHT           = {0x1D, 0x76, 0x30, 0x02};

    
    public static final byte[] RASTER_BIT_IMAGE_QUADRUPLE               = {0x1D, 0x76, 0x30, 0x03};

 
    /**
     * These three start with 0x08 0x4C and differ only in their last byte.
     */
    public static final byte[] AUTOMATIC_CALIBRATION                    = {0x08, 0x4C, 0x41};

   
    public static final byte[] LABEL_MODE                               = {0x08, 0x4C, 0x4C};

 
    public static final byte[] RECEIPT_MODE                             = {0x08, 0x4C, 0x52};

    /**
     * One Color/Two Color Command 
     */
    
    public static final byte[] PRINT_COLOR_BLACK                        = {0x1B, 0x72, 0x30};

  
    /**
     * Differs from PRINT_COLOR_BLACK only in its last byte, 0x31 instead of 0x30.
     */
    public static final byte[] PRINT_COLOR_RED                          = {0x1B, 0x72, 0x31};

    /**
     *Print Line Box 
     */
    
    public static final byte[] PRINT_LINE                               = {0x1C, 0x44, 0x4C, 0x49, 0x4E, 0x45};

   
    /**
     * Shares the two leading bytes 0x1C 0x44 with PRINT_LINE; neither array carries any
     * coordinates.
     */
    public static final byte[] PRINT_BOX                                = {0x1C, 0x44, 0x42, 0x4F, 0x58};

    
    /**
     * The starting and cutting adjustment arrays differ only at index 5, 0x01 or 0x02; the bytes
     * after it are zero.
     */
    public static final byte[] ADJUSTMENT_STARTING_POSITION             = {0x1D, 0x28, 0x46, 0x04, 0x00, 0x01, 0x00, 0x00, 0x00};

    public static final byte[] ADJUSTMENT_CUTTING_POSITION              = {0x1D, 0x28, 0x46, 0x04, 0x00, 0x02, 0x00, 0x00, 0x00};

    public static final byte[] BLACK_MARK_PAPER_FORMAT                  = {0x1D, 0x28, 0x46, 0x05, 0x00, 0x70, 0x00, 0x00, 0x00};
    
    /**
     * The old and new firmware download arrays share their first three bytes and differ in length
     * and in the bytes after that.
     */
    public static final byte[] BPP_100_FIRMWARE_DOWNLOAD_OLD            = {0x08, 0x23, 0x6D, 0x74, 0x6D, 0x73};

    public static final byte[] BPP_100_FIRMWARE_DOWNLOAD_NEW            = {0x08, 0x23, 0x6D, 0x50, 0x4F, 0x53, 0x30, 0x30, 0x32};
    
    /**
     * The disable and enable arrays share their first four bytes; disable appends 0x00 0x00, while
     * enable appends only 0x01.
     */
    public static final byte[] DISABLE_POWER_SAVING_TIME                = {0x08, 0x5E, 0x50, 0x30, 0x00, 0x00};   
   
    public static final byte[] ENABLE_POWER_SAVING_TIME                 = {0x08, 0x5E, 0x50, 0x30, 0x01};       
    
    public static final byte[] GET_POWER_SAVING_TIME_STATUS             = {0x08, 0x5E, 0x50, 0x31};    
    
    /**
     * The memory switch arrays share 0x08 0x5E 0x45, and index 5 selects the function, 0x01 to
     * 0x04. FUNCTION3 has 0x11 at index 3. The two FUNCTION4 arrays have 0x02 there and one extra
     * final byte, 0x02 or 0x08.
     */
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION1       = {0x08, 0x5E, 0x45, 0x01, 0x00, (byte)0x01};
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION2       = {0x08, 0x5E, 0x45, 0x01, 0x00, (byte)0x02};
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION3       = {0x08, 0x5E, 0x45, 0x11, 0x00, (byte)0x03};
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION4_2     = {0x08, 0x5E, 0x45, 0x02, 0x00, (byte)0x04, (byte)0x02};
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION4_8     = {0x08, 0x5E, 0x45, 0x02, 0x00, (byte)0x04, (byte)0x08};
}

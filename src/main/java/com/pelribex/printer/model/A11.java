package com.pelribex.printer.model;

/**
 * Every array here is public static final, but its elements can still be written. A change made by
 * one caller is seen by all others, so copy an array before filling in a parameter byte.
 */
public final class A11
{
	// ======================================================================
	// Network port
	// ======================================================================

	public static final int NETWORK_PORT = 9100;

	/**
	 * The WLAN search uses its own local and remote port pair, separate from the LAN pair below.
	 */
	public static final int WLAN_LOCAL_PORT = 9000;
	public static final int WLAN_REMOTE_PORT = 3337;

	public static final byte[] WLAN_SEARCH_REQUEST = {
		0x5F, 0x5F, 0x5B, 0x49, 0x5F, 0x46, 0x5D, 0x5F,
		0x5F, 0x5B, 0x50, 0x52, 0x54, 0x5F, 0x52, 0x45,
		0x47, 0x5D
	};
	public static final byte[] WLAN_SEARCH_RESPONSE = {
		0x5F, 0x5F, 0x5B, 0x49, 0x5F, 0x46, 0x5D, 0x5F,
		0x5F, 0x5B, 0x52, 0x45, 0x47, 0x5F, 0x52, 0x53,
		0x50, 0x5D
	};

	public static final int  LAN_LOCAL_PORT = 48780;
	public static final int  LAN_REMOTE_PORT = 48781;

	public static final byte[] LAN_SEARCH_REQUEST = { 0x46, 0x49, 0x4E, 0x44 };
	public static final byte[] LAN_SEARCH_RESPONSE = { 0x49, 0x4D, 0x49, 0x4E };

	/**
	 * Both offsets point at a four-byte address. A LAN response ends its address at byte 14 and a
	 * WLAN response at byte 28.
	 */
	private static final int SEARCH_RESPONSE_ADDRESS_LEN = 4;
	private static final int SEARCH_RESPONSE_LAN_ADDRESS_OFFSET = 10;
	private static final int SEARCH_RESPONSE_WLAN_ADDRESS_OFFSET = 24;

	/**
	 * Builds a dotted IPv4 string from four bytes of a search response. The offset comes from
	 * connectionType. A null connectionType throws NullPointerException. resp must hold at least
	 * 14 bytes for LAN and 28 for WLAN.
	 */
	public static String parseNetworkIPAddress(byte[] resp, int respLen, String connectionType)
	{
		StringBuffer ipAddress = new StringBuffer();

		// This offset is kept when connectionType starts with neither "LAN" nor "WLAN".
		int ipOffset = SEARCH_RESPONSE_LAN_ADDRESS_OFFSET;

		// "WLAN" does not start with "LAN", so these two tests cannot both match and their order
		// does not matter.
		if (connectionType.startsWith("LAN"))
			ipOffset = SEARCH_RESPONSE_LAN_ADDRESS_OFFSET;
		else if (connectionType.startsWith("WLAN"))
			ipOffset = SEARCH_RESPONSE_WLAN_ADDRESS_OFFSET;

		// Reads exactly four bytes. A resp shorter than ipOffset + 4 throws
		// ArrayIndexOutOfBoundsException.
		for (int j = ipOffset; j < (ipOffset + SEARCH_RESPONSE_ADDRESS_LEN); j++)
		{
			ipAddress.append((resp[j] & 0xFF));
			// The dot goes only between octets, so there is no trailing dot.
			if (j < (ipOffset + SEARCH_RESPONSE_ADDRESS_LEN) - 1)
				ipAddress.append('.');
		}

		return ipAddress.toString();
	}

	// ================================================================================
	// Device name of network printer
	// ================================================================================

	public static String parseDeviceName(byte[] str)
	{
		return "A11";
	}

	// ================================================================================
	// Send data to Printer
	// ================================================================================

	public static final byte[] HORIZONTAL_TAB = {0x09};
	public static final byte[] LINE_FEED = {0x0A};
	public static final byte[] FORM_FEED = {0x0C};
	public static final byte[] CARRIAGE_RETURN = {0x0D};
	public static final byte[] CANCEL = {0x18};

	// ================================================================================
	// Printer
	// ================================================================================

	public static final byte[] REAL_TIME_PRINTER_STATUS = {0x10, 0x04, 0x01};
	public static final byte[] REAL_TIME_OFF_LINE_STATUS = {0x10, 0x04, 0x02};
	public static final byte[] REAL_TIME_ERROR_STATUS = {0x10, 0x04, 0x03};
	public static final byte[] REAL_TIME_PAPER_ROLL_SENSOR_STATUS = {0x10, 0x04, 0x04};

	/**
	 * The same bit value is used under several names here (0x04, 0x20, 0x40). A mask means
	 * something only against the status byte of the request it belongs to.
	 */
	public static final byte COVER_OPEN = (byte) 0x04;
	public static final byte PAPER_FED = (byte) 0x08;
	public static final byte PRINTING_STOPPED = (byte) 0x20;
	public static final byte ERROR_OCCURRED = (byte) 0x40;
	/**
	 * This mask covers two bits (0x04 | 0x08). A test of (b & mask) != 0 is true when either bit
	 * is set. A test of == mask needs both, so the two forms give different results.
	 */
	public static final byte PAPER_NEAR_END = (byte) 0x0C;
	/**
	 * This mask is also two bits (0x20 | 0x40), the same bits as PRINTING_STOPPED and
	 * ERROR_OCCURRED combined.
	 */
	public static final byte PAPER_NOT_PRESENT = (byte) 0x60;
	public static final byte TPH_OVER_HEATING = (byte) 0x04;

	public static final byte SMPS_MODE = (byte) 0x40;
	public static final byte LOW_VOLTAGE =  (byte) 0x20;

	public static final byte[] PRINT_IN_PAGE_MODE = {0x1B, 0x0C};
	public static final byte[] SET_RIGHT_SIDE_CH_SPACING =  {0x1B, 0x20};

	public static final byte[] PRINT_MODE = {0x1B, 0x21};
	public static final byte[] SELECT_FONT_A = {0x1B, 0x21, 0x0};
	public static final byte[] SELECT_FONT_B = {0x1B, 0x21, 0x01};
	public static final byte[] SELECT_FONT_C = {0x1B, 0x21, 0x02};
	public static final byte[] DEVICE_FONT_A = {0x08, 0x4D, 0x00, 0x41};
	public static final byte[] DEVICE_FONT_B = {0x08, 0x4D, 0x00, 0x42};
	public static final byte[] DEVICE_FONT_C = {0x08, 0x4D, 0x00, 0x43};

	/**
	 * The position is appended as two bytes, low byte first. 300 dots gives 0x2C 0x01.
	 */
	public static final byte[] ABSOLUTE_POSITION = {0x1B, 0x24};
	public static final byte[] SELECT_BIT_IMAGE_MODE = {0x1B, 0x2A};
	public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_SINGLE_DENSITY = {0x1B, 0x2A, 0x0};
	public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY = {0x1B, 0x2A, 0x01};
	public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_SINGLE_DENSITY = {0x1B, 0x2A, 0x20};
	public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY = {0x1B, 0x2A, 0x21};

	public static final byte[] UNDERLINE_OFF = {0x1B, 0x2D, 0x30};
	public static final byte[] UNDERLINE_1DOT_THICK = {0x1B, 0x2D, 0x31};
	public static final byte[] UNDERLINE_2DOT_THICK = {0x1B, 0x2D, 0x32};

	public static final byte[] SET_LINE_SPACING_DEFAULT = {0x1B, 0x32};
	/**
	 * One spacing byte is appended.
	 */
	public static final byte[] SET_LINE_SPACING = {0x1B, 0x33};
	public static final byte[] ENABLE_PRINTER = {0x1B, 0x3D, 0x01};
	public static final byte[] DISABLE_PRINTER = {0x1B, 0x3D, 0x02};
	public static final byte[] INITIALIZATION = {0x1B, 0x40};
	public static final byte[] SET_HORIZONTAL_TAB = {0x1B, 0x44};
	public static final byte[] EMPHASIZED_OFF = {0x1B, 0x45, 0x00};
	public static final byte[] EMPHASIZED_ON = {0x1B, 0x45, 0x01};
	public static final byte[] DOUBLE_STRIKE_OFF = {0x1B, 0x47, 0x00};
	public static final byte[] DOUBLE_STRIKE_ON = {0x1B, 0x47, 0x01};
	public static final byte[] PRINT_AND_FEED = {0x1B, 0x4A};
	public static final byte[] PAGE_MODE = {0x1B, 0x4C};

	/**
	 * The last byte is where one of the following set values goes.
	 */
	public static final byte[] INTERNATIONAL_CHARACTER_SET = {0x1B, 0x52, 0x00};
	public static final byte INTERNATIONAL_CHARACTER_SET_USA = (byte) 0x00;
	public static final byte INTERNATIONAL_CHARACTER_SET_FRANCE = (byte) 0x01;
	public static final byte INTERNATIONAL_CHARACTER_SET_GERMANY = (byte) 0x02;
	public static final byte INTERNATIONAL_CHARACTER_SET_UK = (byte) 0x03;
	public static final byte INTERNATIONAL_CHARACTER_SET_DENMARK1 = (byte) 0x04;
	public static final byte INTERNATIONAL_CHARACTER_SET_SWEDEN = (byte) 0x05;
	public static final byte INTERNATIONAL_CHARACTER_SET_ITALY = (byte) 0x06;
	public static final byte INTERNATIONAL_CHARACTER_SET_SPAIN1 = (byte) 0x07;
	public static final byte INTERNATIONAL_CHARACTER_SET_JAPAN = (byte) 0x08;
	public static final byte INTERNATIONAL_CHARACTER_SET_NORWAY = (byte) 0x09;
	public static final byte INTERNATIONAL_CHARACTER_SET_DENMARK2 = (byte) 0x0A;
	public static final byte INTERNATIONAL_CHARACTER_SET_SPAIN2 = (byte) 0x0B;
	public static final byte INTERNATIONAL_CHARACTER_SET_LATIN_AMERICA = (byte) 0x0C;
	public static final byte INTERNATIONAL_CHARACTER_SET_KOREA = (byte) 0x0D;
	public static final byte INTERNATIONAL_CHARACTER_SET_SLOVENIA_CROATIA = (byte) 0x0E;
	public static final byte INTERNATIONAL_CHARACTER_SET_CHINA = (byte) 0x0F;
	public static final byte INTERNATIONAL_CHARACTER_SET_VIETNAM = (byte) 0x10;
	public static final byte INTERNATIONAL_CHARACTER_SET_ARABIA = (byte) 0x11;

	public static final byte[] STANDARD_MODE = {0x1B, 0x53};
	public static final byte[] PRINT_DIRECION_LEFT_TO_RIGHT = {0x1B, 0x54, 0x00};
	public static final byte[] PRINT_DIRECION_BOTTOM_TO_TOP = {0x1B, 0x54, 0x01};
	public static final byte[] PRINT_DIRECION_RIGHT_TO_LEFT = {0x1B, 0x54, 0x02};
	public static final byte[] PRINT_DIRECION_TOP_TO_BOTTOM = {0x1B, 0x54, 0x03};
	public static final byte[] PRINT_AREA = {0x1B, 0x57};
	/**
	 * The last two bytes take a signed low/high offset. +24 gives 0x18 0x00. -24 in two's
	 * complement gives 0xE8 0xFF.
	 */
	public static final byte[] RELATIVE_PRINT_POSITION = {0x1B, 0x5C, 0x00, 0x00};

	public static final byte[] ALIGNMENT_LEFT = {0x1B, 0x61, 0x00};
	public static final byte[] ALIGNMENT_CENTER = {0x1B, 0x61, 0x01};
	public static final byte[] ALIGNMENT_RIGHT = {0x1B, 0x61, 0x02};

	/**
	 * The third byte takes the line count.
	 */
	public static final byte[] PRINT_AND_FEED_N = {0x1B, 0x64, 0x00};
	public static final byte[] DRAWER_CONNECTOR_PIN2 = {0x1B, 0x70, 0x00, 0x7F, 0x7F};
	public static final byte[] DRAWER_CONNECTOR_PIN5 = {0x1B, 0x70, 0x01, 0x7F, 0x7F};
	public static final byte[] DRAWER_CONNECTOR_PIN2_REALTIME = {0x10, 0x14, 0x01, 0x00};	// real time
	public static final byte[] DRAWER_CONNECTOR_PIN5_REALTIME = {0x10, 0x14, 0x01, 0x01};

	/**
	 * One of the single-byte values below follows this two-byte prefix. The values are not
	 * contiguous, so they cannot be computed from an index.
	 */
	public static final byte[] CHARACTER_CODE_PAGE = {0x1B, 0x74};
	public static final byte CHARACTER_CODE_PAGE_437_USA = (byte) 0x00;
	public static final byte CHARACTER_CODE_PAGE_KATAKANA = (byte) 0x01;
	public static final byte CHARACTER_CODE_PAGE_850_MULTILINGUAL = (byte) 0x02;
	public static final byte CHARACTER_CODE_PAGE_860_PORTUGUESE = (byte) 0x03;
	public static final byte CHARACTER_CODE_PAGE_863_CANADIAN_FRENCH = (byte) 0x04;
	public static final byte CHARACTER_CODE_PAGE_865_NORDIC = (byte) 0x05;
	public static final byte CHARACTER_CODE_PAGE_1252_LATIN1 = (byte) 0x10;
	public static final byte CHARACTER_CODE_PAGE_866_CYRILLIC2 = (byte) 0x11;
	public static final byte CHARACTER_CODE_PAGE_852_LATIN2 = (byte) 0x12;
	public static final byte CHARACTER_CODE_PAGE_858_EURO = (byte) 0x13;
	public static final byte CHARACTER_CODE_PAGE_862_HEBREW_DOS_CODE = (byte) 0x15;
	public static final byte CHARACTER_CODE_PAGE_864_ARABIC = (byte) 0x16;
	public static final byte CHARACTER_CODE_PAGE_THAI42 = (byte) 0x17;
	public static final byte CHARACTER_CODE_PAGE_1253_GREEK = (byte) 0x18;
	public static final byte CHARACTER_CODE_PAGE_1254_TURKISH = (byte) 0x19;
	public static final byte CHARACTER_CODE_PAGE_1257_BALTIC = (byte) 0x1A;
	public static final byte CHARACTER_CODE_PAGE_FARSI = (byte) 0x1B;
	public static final byte CHARACTER_CODE_PAGE_1251_CYRILLIC = (byte) 0x1C;
	public static final byte CHARACTER_CODE_PAGE_737_GREEK = (byte) 0x1D;
	public static final byte CHARACTER_CODE_PAGE_775_BALTIC = (byte) 0x1E;
	public static final byte CHARACTER_CODE_PAGE_THAI14 = (byte) 0x1F;
	public static final byte CHARACTER_CODE_PAGE_1255_HEBREW_NEW_CODE = (byte) 0x21;
	public static final byte CHARACTER_CODE_PAGE_THAI11 = (byte) 0x22;
	public static final byte CHARACTER_CODE_PAGE_THAI18 = (byte) 0x23;
	public static final byte CHARACTER_CODE_PAGE_855_CYRILLIC = (byte) 0x24;
	public static final byte CHARACTER_CODE_PAGE_857_TURKISH = (byte) 0x25;
	public static final byte CHARACTER_CODE_PAGE_928_GREEK = (byte) 0x26;
	public static final byte CHARACTER_CODE_PAGE_THAI16 = (byte) 0x27;
	public static final byte CHARACTER_CODE_PAGE_1256_ARABIC = (byte) 0x28;
	public static final byte CHARACTER_CODE_PAGE_1258_VIETNAM = (byte) 0x29;
	public static final byte CHARACTER_CODE_PAGE_KHMER_CAMBODIA = (byte) 0x2A;
	public static final byte CHARACTER_CODE_PAGE_1250_CZECH = (byte) 0x2F;
	public static final byte CHARACTER_CODE_PAGE_TCVN3 = (byte) 0xFE;
	public static final byte USER_CODE_PAGE = (byte) 0xFF;

	public static final byte[] UPSIDE_DOWN_OFF = {0x1B, 0x7B, 0x00};
	public static final byte[] UPSIDE_DOWN_ON = {0x1B, 0x7B, 0x01};
	public static final byte[] REAL_TIME_TPH_POWER_STATUS = {0x10, 0x04, 0x05};	// real time
	public static final byte[] REAL_TIME_RECEIVE_BUFFER_DATA_SIZE = {0x10, 0x04, 0x06};	// real time
	/**
	 * The third byte is the size parameter. It is built by OR-ing one vertical and one horizontal
	 * value below. Twice as wide and three times as tall gives 0x10 | 0x02 = 0x12.
	 */
	public static final byte[] CHARACTER_SIZE = {0x1D, 0x21, 0x00};

	/**
	 * Vertical size uses the low nibble, with value n - 1 for n times the height.
	 */
	public static final byte  CHARACTER_SIZE_VERTICCAL_1TIME = (byte) 0x00;
	public static final byte  CHARACTER_SIZE_VERTICCAL_2TIMES = (byte) 0x01;
	public static final byte  CHARACTER_SIZE_VERTICCAL_3TIMES = (byte) 0x02;
	public static final byte  CHARACTER_SIZE_VERTICCAL_4TIMES = (byte) 0x03;
	public static final byte  CHARACTER_SIZE_VERTICCAL_5TIMES = (byte) 0x04;
	public static final byte  CHARACTER_SIZE_VERTICCAL_6TIMES = (byte) 0x05;
	public static final byte  CHARACTER_SIZE_VERTICCAL_7TIMES = (byte) 0x06;
	public static final byte  CHARACTER_SIZE_VERTICCAL_8TIMES = (byte) 0x07;

	/**
	 * Horizontal size uses the high nibble, with value (n - 1) << 4 for n times the width.
	 */
	public static final byte CHARACTER_SIZE_HORIZONTAL_1TIME = (byte) 0x00;
	public static final byte CHARACTER_SIZE_HORIZONTAL_2TIMES = (byte) 0x10;
	public static final byte CHARACTER_SIZE_HORIZONTAL_3TIMES = (byte) 0x20;
	public static final byte CHARACTER_SIZE_HORIZONTAL_4TIMES = (byte) 0x30;
	public static final byte CHARACTER_SIZE_HORIZONTAL_5TIMES = (byte) 0x40;
	public static final byte CHARACTER_SIZE_HORIZONTAL_6TIMES = (byte) 0x50;
	public static final byte CHARACTER_SIZE_HORIZONTAL_7TIMES = (byte) 0x60;
	public static final byte CHARACTER_SIZE_HORIZONTAL_8TIMES = (byte) 0x70;

	public static final byte[] ABSOLUTE_VERTICAL_POSITION = {0x1D, 0x24};
	/**
	 * In these GS ( commands, the two bytes after the three-byte prefix give the count of the
	 * bytes that follow, low byte first. Here 0x02 0x00 counts the two bytes present, so the
	 * command is complete as is.
	 */
	public static final byte[] SELF_TEST = {0x1D, 0x28, 0x41, 0x02, 0x00, 0x01, 0x02};
	public static final byte[] MEMORY_SWITCH_SETTING_FUNCTION1 = {0x1D, 0x28, 0x45, 0x03, 0x00, 0x01, 0x49, 0x4E};
	public static final byte[] MEMORY_SWITCH_SETTING_FUNCTION2 = {0x1D, 0x28, 0x45, 0x04, 0x00, 0x02, 0x4F, 0x55, 0x54};
	/**
	 * The count is 10, but only one byte follows it, so the caller appends nine more.
	 */
	public static final byte[] MEMORY_SWITCH_SETTING_FUNCTION3 = {0x1D, 0x28, 0x45, 0x0A, 0x00, 0x03};

	public static final byte[] DOUBLE_BYTE_FONT = {0x02, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31};
	public static final byte[] KS5601 = {0x0C, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31};

	public static final byte[] BIG5_GB2312 = {0x0C, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31, 0x30};
	public static final byte[] SHIFT_JIS = {0x0C, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31, 0x31};
	public static final byte[] SINGLE_BYTE_FONT = {0x0C, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};

	// ************************************************************************************************************
	// Normal (Single Byte) Font
	// ************************************************************************************************************

	public static final byte[] CODE_PAGE_437_USA = {0x02, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_KATAKANA = {0x02, 0x30, 0x30, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_850_MULTILINGUAL = {0x02, 0x30, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_860_PORTUGUESE = {0x02, 0x30, 0x30, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_863_CCANADIAN_FRENCH = {0x02, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_865_NORDIC = {0x02, 0x30, 0x30, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_1252_LATIN1 = {0x02, 0x30, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_866_CYRILLIC2 = {0x02, 0x30, 0x30, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_852_LATIN2 = {0x02, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_858_EURO = {0x02, 0x30, 0x31, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_862_HEBREW_DOS_CODE = {0x02, 0x30, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_864_ARABIC = {0x02, 0x30, 0x31, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_THAI42 = {0x02, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_1253_GREEK = {0x02, 0x30, 0x31, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_1254_TURKISH = {0x02, 0x30, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_1257_BALTIC = {0x02, 0x30, 0x31, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_FARSI = {0x02, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_1251_CYRILLIC = {0x02, 0x31, 0x30, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_737_GREEK = {0x02, 0x31, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_775_BALTIC = {0x02, 0x31, 0x30, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_THAI14 = {0x02, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_HEBREW_OLD_CODE = {0x02, 0x31, 0x30, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_1255_HEBREW_NEW_CODE = {0x02, 0x31, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_THAI11 = {0x02, 0x31, 0x30, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_THAI18 = {0x02, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_855_CYRILLIC = {0x02, 0x31, 0x31, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_857_TURKISH = {0x02, 0x31, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_928_GREEK = {0x02, 0x31, 0x31, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_THAI16 = {0x02, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_1256_ARB = {0x02, 0x31, 0x31, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_1258_VIETNAM = {0x02, 0x31, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_KHMER_CAMBODIA = {0x02, 0x31, 0x31, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30};
	public static final byte[] CODE_PAGE_1250_CZECH = {0x02, 0x30, 0x30, 0x31, 0x30, 0x30, 0x31, 0x30, 0x30};

	/**
	 * The count is 2 and one byte follows, so one byte is appended.
	 */
	public static final byte[] MEMORY_SWITCH_SETTING_FUNCTION4 = {0x1D, 0x28, 0x45, 0x02, 0x00, 0x04};

	// ************************************************************************************************************
	// NV image
	// ************************************************************************************************************
	public static final byte PRINT_SPEED_DENSITY = 0x01;
	/**
	 * 0x02 matches the first byte of DOUBLE_BYTE_FONT and of every CODE_PAGE_* array. 0x0C matches
	 * the first byte of KS5601, BIG5_GB2312, SHIFT_JIS and SINGLE_BYTE_FONT.
	 */
	public static final byte SELECT_SINGLE_BYTE_FONT = 0x02;
	public static final byte SELECT_DOUBLE_BYTE_FONT = 0x0C;

	/**
	 * The count 0x02 0x00 covers the two bytes after it, so this request is complete.
	 */
	public static final byte[] NV_IMAGE_REMAINING_CAPACITY = {0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x33};
	public static final byte[] NV_IMAGE_KEY_CODE_LIST = {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
	/**
	 * This is compared with a reply byte, not sent.
	 */
	public static final byte NV_IMAGE_KEY_CODE_LIST_ACK = 0x06;
	public static final byte[] NV_IMAGE_ALL_REMOVAL = {0x1D, 0x28, 0x4C, 0x05, 0x00, 0x30, 0x41, 0x43, 0x4C, 0x52};
	/**
	 * The count is 4 and two bytes follow, so the caller appends two key-code bytes.
	 */
	public static final byte[] NV_IMAGE_REMOVAL = {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x42};
	/**
	 * Only the prefix is present here. The caller writes a low/high count of everything that
	 * follows, then NV_IMAGE_DEFINITION_FUNCTION, the color count and the image data.
	 */
	public static final byte[] NV_IMAGE_DEFINITION = {0x1D, 0x28, 0x4C};
	public static final byte[] NV_IMAGE_DEFINITION_FUNCTION = {0x30, 0x43, 0x30};
	public static final byte NV_IMAGE_DEFINITION_COLORS_NUMBER = 0x01;
	public static final byte NV_IMAGE_DEFINITION_COLOR1 = 0x31;

	/**
	 * The count is 6. Two bytes follow here and NV_IMAGE_PRINT_FOOTER adds two more, so exactly
	 * two key-code bytes go between them.
	 */
	public static final byte[] NV_IMAGE_PRINT = {0x1D, 0x28, 0x4C, 0x06, 0x00, 0x30, 0x45};
	public static final byte[] NV_IMAGE_PRINT_FOOTER = {0x01, 0x01};

	// ************************************************************************************************************
	// Bar Code SYMBOL
	// ************************************************************************************************************
	public static final byte[] PDF417_COLUMN_NUMBER_AUTO = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x41,	// column
															0x00};
	/**
	 * The count 3 matches the three bytes present, with 0x00 as the parameter.
	 */
	public static final byte[] PDF417_ROW_NUMBER_AUTO = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x42,		// row
															0x00};

	/**
	 * The count is 3 and two bytes follow, so WIDTH and HEIGHT each need one value byte appended.
	 */
	public static final byte[] PDF417_WIDTH = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x43};				// width
	public static final byte[] PDF417_HEIGHT = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x44};				// height

	/**
	 * There is no count here. The caller writes a low/high count equal to PDF417_STORE_PARAMETER
	 * (3 bytes) plus the data length. For 20 data bytes that is 23, sent as 0x17 0x00.
	 */
	public static final byte[] PDF417_STORE = {0x1D, 0x28, 0x6B};										// PDF417 store
	public static final byte[] PDF417_STORE_PARAMETER = {0x30, 0x50, 0x30};
	public static final byte[] PDF417_PRINT = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x51, 0x30};		// PDF417 print

	public static final byte[] DATA_MATRIX_PRINT = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x33, 0x51, 0x30};

	/**
	 * Complete: the count 4 matches the four bytes present.
	 */
	public static final byte[] QR_CODE_MODEL1 = {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x31, 0x00};
	public static final byte[] QR_CODE_MODEL2 = {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00};
	/**
	 * The count is 3 and two bytes follow, so SIZE and ERROR_CORRECTION_LEVEL each need one value
	 * byte appended.
	 */
	public static final byte[] QR_CODE_SIZE = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43};
	public static final byte[] QR_CODE_ERROR_CORRECTION_LEVEL = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45};

	/**
	 * The store count works as for PDF417_STORE: 3 parameter bytes plus the data length, low byte
	 * first.
	 */
	public static final byte[] QR_CODE_STORE = {0x1D, 0x28, 0x6B};
	public static final byte[] QR_CODE_STORE_PARAMETER = {0x31, 0x50, 0x30};
	public static final byte[] QR_CODE_PRINT = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};
	public static final byte[] QR_CODE_VERSION = {0x1F, 0x1F, 0x62};

	// ************************************************************************************************************
	// Print enhance
	// ************************************************************************************************************
	public static final byte[] REVERSE_OFF = {0x1D, 0x42, 0x00};
	public static final byte[] REVERSE_ON = {0x1D, 0x42, 0x01};

	public static final byte[] HRI_CHARACTERS_NOT_PRINTED = {0x1D, 0x48, 0x00};
	public static final byte[] HRI_CHARACTERS_ABOVE_BAR_CODE = {0x1D, 0x48, 0x01};
	public static final byte[] HRI_CHARACTERS_BELOW_BAR_CODE = {0x1D, 0x48, 0x02};
	public static final byte[] HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE = {0x1D, 0x48, 0x03};

	// ************************************************************************************************************
	// Printer id
	// ************************************************************************************************************
	public static final byte[] PRINTER_ID_MODEL_ID = {0x1D, 0x49, 0x01};
	public static final byte[] PRINTER_ID_TYPE_ID = {0x1D, 0x49, 0x02};
	public static final byte[] PRINTER_ID_FEATURE_ID = {0x1D, 0x49, 0x03};
	public static final byte[] PRINTER_ID_FIRMWARE_VERSION = {0x1D, 0x49, 0x41};
	public static final byte[] PRINTER_ID_MANUFACTURER = {0x1D, 0x49, 0x42};
	public static final byte[] PRINTER_ID_PRINTER_MODEL = {0x1D, 0x49, 0x43};
	public static final byte[] PRINTER_ID_CODE_PAGE = {0x1D, 0x49, 0x45};
	public static final byte[] PRINTER_ID_PRODUCT_SERIAL = {0x1D, 0x49, 0x44};

	/**
	 * The margin is appended as two bytes, low byte first.
	 */
	public static final byte[] SET_LEFT_MARGIN = {0x1D, 0x4C};
	public static final byte[] PARTIAL_CUT = {0x1D, 0x56, 0x42};
	public static final byte[] DISABLE_ASB = {0x1D, 0x61, 0x00};
	public static final byte[] ENABLE_ASB = {0x1D, 0x61, 0x0F};

	/**
	 * ASB_COVER_OPEN and ASB_UNRECOVERABLE_ERROR share 0x20. ASB_PAPER_FED and
	 * ASB_AUTOMATICALLY_RECOVERABLE_ERROR share 0x40. So they must be tested against different
	 * bytes of the status reply.
	 */
	public static final byte ASB_OFF_LINE = (byte) 0x08;
	public static final byte ASB_COVER_OPEN = (byte) 0x20;
	public static final byte ASB_PAPER_FED = (byte) 0x40;
	public static final byte ASB_UNRECOVERABLE_ERROR = (byte) 0x20;
	public static final byte ASB_AUTOMATICALLY_RECOVERABLE_ERROR = (byte) 0x40;
	public static final byte ASB_NO_PAPER = (byte) 0x0C;
	public static final byte ASB_FIXED = (byte) 0x0F;

	// ************************************************************************************************************
	// Bar code
	// ************************************************************************************************************
	public static final byte[] BAR_CODE_HEIGHT = {0x1D, 0x68};
	/**
	 * These bar code types use the form where a data-length byte comes next, then the data. EAN13
	 * with 12 digits appends 0x0C and then the digits.
	 */
	public static final byte[] BAR_CODE_UPC_A = {0x1D, 0x6B, 0x41};
	public static final byte[] BAR_CODE_UPC_E = {0x1D, 0x6B, 0x42};
	public static final byte[] BAR_CODE_EAN13 = {0x1D, 0x6B, 0x43};
	public static final byte[] BAR_CODE_EAN8 = {0x1D, 0x6B, 0x44};
	public static final byte[] BAR_CODE_CODE39 = {0x1D, 0x6B, 0x45};
	public static final byte[] BAR_CODE_ITF = {0x1D, 0x6B, 0x46};
	public static final byte[] BAR_CODE_CODABAR = {0x1D, 0x6B, 0x47};
	public static final byte[] BAR_CODE_CODE93 = {0x1D, 0x6B, 0x48};
	public static final byte[] BAR_CODE_CODE128 = {0x1D, 0x6B, 0x49};

	public static final byte[] DRAWER_CONNECTOR_STATUS = {0x1D, 0x72, 0x02};
	public static final byte DRAWER_PIN3_HIGH = 0x01;
	/**
	 * One width byte is appended.
	 */
	public static final byte[] BAR_CODE_WIDTH = {0x1D, 0x77};

	// ************************************************************************************************************
	// Korean Character
	// ************************************************************************************************************
	public static final byte[] KANJI_CHATACTER_ON = {0x1C, 0x26};
	public static final byte[] KANJI_CHATACTER_OFF = {0x1C, 0x2E};

	// A-11 added command
	public static final byte[] PARTIAL_CUT_NO_FEED = {0x1B, 0x69};
	public static final byte[] FS_PRINT_NV_IMAGE_NORMAL = {0x1C, 0x70, 0x01, 0x30};
	public static final byte[] FS_PRINT_NV_IMAGE_DOUBLE_WIDTH = {0x1C, 0x70, 0x01, 0x31};
	public static final byte[] FS_PRINT_NV_IMAGE_DOUBLE_HEIGHT = {0x1C, 0x70, 0x01, 0x32};
	public static final byte[] FS_PRINT_NV_IMAGE_QUADRUPLE = {0x1C, 0x70, 0x01, 0x33};
	public static final byte[] FS_DEFINE_NV_IMAGE = {0x1C, 0x71, 0x01};

	/**
	 * The caller appends the width in bytes and the height in dots, each low byte first, and then
	 * the raster data. A 384-dot-wide image of 100 rows gives 48 (0x30 0x00), then 100 (0x64
	 * 0x00), then 4800 data bytes.
	 */
	public static final byte[] RASTER_BIT_IMAGE_NORMAL = {0x1D, 0x76, 0x30, 0x00};
	public static final byte[] RASTER_BIT_IMAGE_DOUBLE_WIDTH = {0x1D, 0x76, 0x30, 0x01};
	public static final byte[] RASTER_BIT_IMAGE_DOUBLE_HEIGHT = {0x1D, 0x76, 0x30, 0x02};
	public static final byte[] RASTER_BIT_IMAGE_QUADRUPLE = {0x1D, 0x76, 0x30, 0x03};

	//
	public static final byte[] AUTOMATIC_CALIBRATION = {0x08, 0x4C, 0x41};
	public static final byte[] LABEL_MODE = {0x08, 0x4C, 0x4C};
	public static final byte[] RECEIPT_MODE = {0x08, 0x4C, 0x52};

	public static final byte[] PRINT_COLOR_BLACK = {0x1B, 0x72, 0x30};	// 기본
	public static final byte[] PRINT_COLOR_RED = {0x1B, 0x72, 0x31};

	public static final byte[] PRINT_LINE = {0x1C, 0x44, 0x4C, 0x49, 0x4E, 0x45};
	public static final byte[] PRINT_BOX = {0x1C, 0x44, 0x42, 0x4F, 0x58};

	/**
	 * The count 4 matches the four bytes present, so the command is complete with zero values.
	 */
	public static final byte[] ADJUSTMENT_STARTING_POSITION = {0x1D, 0x28, 0x46, 0x04, 0x00, 0x01, 0x00, 0x00,
		0x00};
	public static final byte[] ADJUSTMENT_CUTTING_POSITION = {0x1D, 0x28, 0x46, 0x04, 0x00, 0x02, 0x00, 0x00,
		0x00};
	/**
	 * The count is 5 but four bytes follow, so the caller appends one.
	 */
	public static final byte[] BLACK_MARK_PAPER_FORMAT = {0x1D, 0x28, 0x46, 0x05, 0x00, 0x70, 0x00, 0x00,
		0x00};

	public static final byte[] BPP_100_FIRMWARE_DOWNLOAD_OLD = {0x08, 0x23, 0x6D, 0x74, 0x6D, 0x73};
	public static final byte[] BPP_100_FIRMWARE_DOWNLOAD_NEW = {0x08, 0x23, 0x6D, 0x50, 0x4F, 0x53,
		0x30, 0x30, 0x32};

	// ==============================================================================
	// 60. Disable Power Saving Time
	// ==============================================================================
	public static final byte[] DISABLE_POWER_SAVING_TIME = {0x08, 0x5E, 0x50, 0x30, 0x00, 0x00};
	public static final byte[] ENABLE_POWER_SAVING_TIME = {0x08, 0x5E, 0x50, 0x30, 0x01};

	public static final byte[] GET_POWER_SAVING_TIME_STATUS = {0x08, 0x5E, 0x50, 0x31};

	/**
	 * These use the same low/high count after the three-byte prefix. 0x01 0x00 counts the one byte
	 * present, so FUNCTION1 and FUNCTION2 are complete.
	 */
	public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION1 = {0x08, 0x5E, 0x45, 0x01, 0x00, 0x01};
	public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION2 = {0x08, 0x5E, 0x45, 0x01, 0x00, 0x02};
	/**
	 * The count is 17 and one byte follows, so the caller appends sixteen.
	 */
	public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION3 = {0x08, 0x5E, 0x45, 0x11, 0x00, 0x03};
	/**
	 * The count 2 matches the two bytes present in both FUNCTION4 variants.
	 */
	public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION4_2 = {0x08, 0x5E, 0x45, 0x02, 0x00, 0x04, 0x02};
	public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION4_8 = {0x08, 0x5E, 0x45, 0x02, 0x00, 0x04, 0x08};
}

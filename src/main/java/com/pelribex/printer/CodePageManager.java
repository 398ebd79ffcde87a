package com.pelribex.printer;

import com.pelribex.printer.command.Builder;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Code page commands of a model. A page number is the value of one of the model's
 * CHARACTER_CODE_PAGE_* bytes (0 = 437 USA ... 47 = 1250 Czech); 32 is the old Hebrew code, which
 * has a memory-switch value only. The double-byte pages are 124 KS5601, 125 and 126 BIG5/GB2312
 * and 127 SHIFT_JIS.
 */
public final class CodePageManager {
    private static final String MODEL_PACKAGE = "com.pelribex.printer.model.";

    /**
     * The names of the memory-switch values of pages 0..47, null where a page has none.
     */
    private static final String[] CODE_PAGES = {
        "CODE_PAGE_437_USA", "CODE_PAGE_KATAKANA", "CODE_PAGE_850_MULTILINGUAL", "CODE_PAGE_860_PORTUGUESE",
        "CODE_PAGE_863_CCANADIAN_FRENCH", "CODE_PAGE_865_NORDIC", null, null,
        null, null, null, null, null, null, null, null,
        "CODE_PAGE_1252_LATIN1", "CODE_PAGE_866_CYRILLIC2", "CODE_PAGE_852_LATIN2", "CODE_PAGE_858_EURO",
        null, "CODE_PAGE_862_HEBREW_DOS_CODE", "CODE_PAGE_864_ARABIC", "CODE_PAGE_THAI42",
        "CODE_PAGE_1253_GREEK", "CODE_PAGE_1254_TURKISH", "CODE_PAGE_1257_BALTIC", "CODE_PAGE_FARSI",
        "CODE_PAGE_1251_CYRILLIC", "CODE_PAGE_737_GREEK", "CODE_PAGE_775_BALTIC", "CODE_PAGE_THAI14",
        "CODE_PAGE_HEBREW_OLD_CODE", "CODE_PAGE_1255_HEBREW_NEW_CODE", "CODE_PAGE_THAI11", "CODE_PAGE_THAI18",
        "CODE_PAGE_855_CYRILLIC", "CODE_PAGE_857_TURKISH", "CODE_PAGE_928_GREEK", "CODE_PAGE_THAI16",
        "CODE_PAGE_1256_ARB", "CODE_PAGE_1258_VIETNAM", "CODE_PAGE_KHMER_CAMBODIA", null,
        null, null, null, "CODE_PAGE_1250_CZECH"
    };

    /**
     * With memorySwitch, the model's 9-byte memory-switch value for the page; without, ESC t with
     * the page byte after it. Null where the model or the page has none.
     */
    public static byte[] getCodePageCommand(String printerModel, int codePage, boolean memorySwitch) {
        if (memorySwitch) {
            String name = memorySwitchName(codePage);
            return (null == name) ? null : Builder.build(printerModel, name);
        }

        byte[] command = Builder.build(printerModel, "CHARACTER_CODE_PAGE");
        if (null == command || !hasCharacterCodePage(printerModel, codePage)) {
            return null;
        }
        byte[] result = Arrays.copyOf(command, command.length + 1);
        result[command.length] = (byte) codePage;
        return result;
    }

    private static String memorySwitchName(int codePage) {
        switch (codePage) {
            case 124:
                return "KS5601";
            case 125:
            case 126:
                return "BIG5_GB2312";
            case 127:
                return "SHIFT_JIS";
            default:
                return (codePage >= 0 && codePage < CODE_PAGES.length) ? CODE_PAGES[codePage] : null;
        }
    }

    private static boolean hasCharacterCodePage(String printerModel, int codePage) {
        try {
            for (Field field : Class.forName(MODEL_PACKAGE + printerModel).getFields()) {
                if (field.getName().startsWith("CHARACTER_CODE_PAGE_") && field.getType() == byte.class
                        && (field.getByte(null) & 0xFF) == codePage) {
                    return true;
                }
            }
        } catch (ReflectiveOperationException e) {
            return false;
        }
        return false;
    }
}

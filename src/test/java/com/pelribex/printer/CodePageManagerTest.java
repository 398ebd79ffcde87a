/*
 * Checks both forms that CodePageManager.getCodePageCommand returns against the A11 and A8 tables:
 * memory-switch values for single-byte, old-Hebrew and double-byte pages, and ESC t followed by
 * the page byte. It also checks null for pages and models that have no command.
 */
package com.pelribex.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.pelribex.printer.model.A11;

import org.junit.Test;

public class CodePageManagerTest {

    @Test
    public void memorySwitchValueOfEachKindOfPage() {
        // Pages 0, 40 and 47 index CODE_PAGES directly; 32 has a memory-switch value but no
        // CHARACTER_CODE_PAGE_ byte.
        assertArrayEquals(A11.CODE_PAGE_437_USA, CodePageManager.getCodePageCommand("A11", 0, true));
        assertArrayEquals(A11.CODE_PAGE_1256_ARB, CodePageManager.getCodePageCommand("A11", 40, true));
        assertArrayEquals(A11.CODE_PAGE_HEBREW_OLD_CODE, CodePageManager.getCodePageCommand("A11", 32, true));
        assertArrayEquals(A11.CODE_PAGE_1250_CZECH, CodePageManager.getCodePageCommand("A11", 47, true));
        // Pages 124..127 are handled by the switch in memorySwitchName and never reach CODE_PAGES;
        // 125 and 126 share BIG5_GB2312.
        assertArrayEquals(A11.KS5601, CodePageManager.getCodePageCommand("A11", 124, true));
        assertArrayEquals(A11.BIG5_GB2312, CodePageManager.getCodePageCommand("A11", 125, true));
        assertArrayEquals(A11.BIG5_GB2312, CodePageManager.getCodePageCommand("A11", 126, true));
        assertArrayEquals(A11.SHIFT_JIS, CodePageManager.getCodePageCommand("A11", 127, true));
        // pages with no value, and A8, whose table has none
        assertNull(CodePageManager.getCodePageCommand("A11", 6, true));
        // 128 matches no switch case and lies past the 48-entry array, so no name is found.
        assertNull(CodePageManager.getCodePageCommand("A11", 128, true));
        // The name resolves, but Builder.build finds no such field on A8 and returns null.
        assertNull(CodePageManager.getCodePageCommand("A8", 0, true));
    }

    @Test
    public void escTCarriesThePageByte() {
        // 0x1B 0x74 is ESC t; Arrays.copyOf adds one slot, which receives page 16 as 0x10.
        assertArrayEquals(new byte[] {0x1B, 0x74, 0x10}, CodePageManager.getCodePageCommand("A8", 16, false));
        assertArrayEquals(new byte[] {0x1B, 0x74, 0x2F}, CodePageManager.getCodePageCommand("A11", 47, false));
        // no CHARACTER_CODE_PAGE_* byte for these pages, and no table for A5
        assertNull(CodePageManager.getCodePageCommand("A11", 32, false));
        // No CHARACTER_CODE_PAGE_ byte equals 32 or 125, so hasCharacterCodePage fails even though
        // both pages have memory-switch values.
        assertNull(CodePageManager.getCodePageCommand("A11", 125, false));
        // Builder.build already gives null for A5, so hasCharacterCodePage is never consulted.
        assertNull(CodePageManager.getCodePageCommand("A5", 16, false));
    }
}

/*
 * Checks that Builder.build finds a model's byte[] command constant by name and returns a copy. It
 * also checks that build gives null for an unknown model, for a command the model lacks, and for a
 * constant that is not a byte[].
 */
package com.pelribex.printer.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.pelribex.printer.model.A11;

import org.junit.Test;

public class BuilderTest {

    @Test
    public void buildGivesACopyOfTheTablesCommand() {
        byte[] command = Builder.build("A11", "PRINT_AND_FEED_N");
        assertArrayEquals(new byte[] {0x1B, 0x64, 0x00}, command);

        // filling in the parameter leaves the table as it was
        command[2] = 5;
        // Both the table constant and a fresh build still hold 0x00, which shows the returned
        // array was separate from the table.
        assertArrayEquals(new byte[] {0x1B, 0x64, 0x00}, A11.PRINT_AND_FEED_N);
        assertArrayEquals(new byte[] {0x1B, 0x64, 0x00}, Builder.build("A11", "PRINT_AND_FEED_N"));
    }

    @Test
    public void unknownModelOrCommandGivesNull() {
        assertNull(Builder.build("A5", "PRINT_AND_FEED_N"));
        assertNull(Builder.build("A8", "NV_IMAGE_KEY_CODE_LIST"));
        // a constant that is no byte[]
        assertNull(Builder.build("A11", "NETWORK_PORT"));
    }
}

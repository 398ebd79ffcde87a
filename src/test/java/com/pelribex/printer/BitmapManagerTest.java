/*
 * Robolectric tests of BitmapManager.bitmapToPrinterData, run with native graphics so that Canvas
 * drawing really sets pixels. They cover bit-image bands, raster rows, dithering of a flat gray
 * and of an auto-levelled 2x2 bitmap, and null for a model with no command table. drawBitmap,
 * which NetworkPrinterTest also uses, builds each input as white with one black rectangle.
 */
package com.pelribex.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapManagerTest {

    /**
     * A white bitmap with a black rectangle from (left, top) to (right, bottom), exclusive.
     */
    static Bitmap drawBitmap(int width, int height, int left, int top, int right, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts fully transparent, so it is painted white before the
        // rectangle is drawn.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(left, top, right, bottom, paint);
        return bitmap;
    }

    /**
     * 30 rows need two 24-dot bands: rows 0..23 and rows 24..29 padded to 24, so every black row
     * lies in band 0.
     */
    @Test
    public void bitImageModeGivesBandsOf24Dots() {
        // black: columns 0..3, rows 8..15
        byte[] data = BitmapManager.bitmapToPrinterData("A11", drawBitmap(10, 30, 0, 8, 4, 16), 10, 50, 24, false);

        // two bands of a 5-byte header, 10 columns of 3 bytes and a 3-byte feed
        assertEquals(2 * (5 + 30 + 3), data.length);
        for (int band = 0; band < 2; band++) {
            // 38 is one band: 5 header bytes, 10 columns of 3 bytes and 3 feed bytes.
            int start = band * 38;
            assertArrayEquals(new byte[] {0x1B, 0x2A, 0x21, 10, 0}, Arrays.copyOfRange(data, start, start + 5));
            for (int column = 0; column < 10; column++) {
                // Rows 8..15 fill exactly the second of a column's three bytes, so that byte is
                // 0xFF whatever the bit order.
                byte[] expected = (band == 0 && column < 4) ? new byte[] {0, (byte) 0xFF, 0} : new byte[3];
                int at = start + 5 + column * 3;
                assertArrayEquals(expected, Arrays.copyOfRange(data, at, at + 3));
            }
            assertArrayEquals(new byte[] {0x1B, 0x4A, 24}, Arrays.copyOfRange(data, start + 35, start + 38));
        }
    }

    @Test
    public void rasterModeGivesRowsOfBytesOfWidth() {
        // black: columns 2..9, rows 1..2 of 12 x 4
        byte[] data = BitmapManager.bitmapToPrinterData("A11", drawBitmap(12, 4, 2, 1, 10, 3), 12, 50, 0, false);

        // Width 12 needs 2 bytes per row. In rows 1 and 2, columns 2..7 set the low six bits of
        // the first byte (0x3F) and columns 8..9 the top two bits of the second byte (0xC0). Rows
        // 0 and 3 are all zero, and no header is added.
        assertArrayEquals(new byte[] {0, 0, 0x3F, (byte) 0xC0, 0x3F, (byte) 0xC0, 0, 0}, data);
    }

    @Test
    public void ditherKeepsTheMeanOfAFlatGray() {
        Bitmap gray = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        gray.eraseColor(Color.rgb(32, 32, 32));

        // gray 34 lies between the levels 32 and 96; at level 30 only 96 is left blank
        byte[] data = BitmapManager.bitmapToPrinterData("A11", gray, 64, 30, 0, true);

        // A set bit is a black dot, as the raster test shows, so each byte adds 8 minus its set
        // bits to the blank count; error diffusion only approximates the ratio, hence the window
        // around 128.
        int blank = 0;
        for (byte b : data) {
            blank += 8 - Integer.bitCount(b & 0xFF);
        }
        // (34 - 32) / 64 of 4096 pixels
        assertTrue("blank " + blank, Math.abs(blank - 128) < 32);
    }

    @Test
    public void autoLevelDitherPassesErrorBelowLeftIntoColumnZero() {
        // two grays on a diagonal: auto level makes them 128 and 255
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.rgb(210, 210, 210));
        bitmap.setPixel(1, 1, Color.rgb(210, 210, 210));
        bitmap.setPixel(1, 0, Color.rgb(160, 160, 160));
        bitmap.setPixel(0, 1, Color.rgb(160, 160, 160));

        // Each 2-pixel row packs into one byte with column 0 in the high bit, so row 0 (all white)
        // is 0 and row 1, where only (0, 1) is black, is 0x80.
        byte[] data = BitmapManager.bitmapToPrinterData("A11", bitmap, 2, 10050, 0, true);

        // (1, 0) rounds 128 up to white; its error, passed below-left, makes (0, 1) black
        assertArrayEquals(new byte[] {0, (byte) 0x80}, data);
    }

    @Test
    public void modelWithoutTheCommandGivesNull() {
        // A5 has no command table, and the conversion gives null instead of data without commands.
        assertNull(BitmapManager.bitmapToPrinterData("A5", drawBitmap(8, 8, 0, 0, 4, 4), 8, 50, 24, false));
    }
}

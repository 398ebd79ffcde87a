/*
 * Turns an Android Bitmap into monochrome printer bytes. bitmapToPrinterData scales the image to
 * the requested width and renders it through RGB_565 into a 4-bytes-per-pixel array in R, G, B, A
 * order. When dithering is on, that array is converted to gray and Floyd–Steinberg diffused in
 * place. It is then thresholded either into column bands of m dots framed by Builder commands
 * (makeMonoImageData) or into packed raster rows (makeMonoGsvData). makeMonoBitmap stands apart
 * and returns a desaturated copy. The only shared state is the TAG and DEBUG pair used for logging
 * in bitmapToBytes.
 */
package com.pelribex.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;

import com.pelribex.printer.command.Builder;

import java.nio.ByteBuffer;

/**
 * static class for bitmap management
 */
public final class BitmapManager {
    private static final String TAG = BitmapManager.class.getSimpleName();
    /**
     * Gates the Log.d calls in bitmapToBytes; it is not tied to BuildConfig.DEBUG.
     */
    private static boolean DEBUG = false;

    /**
     * int round r
     */
    private static int colorR(int word) {
        // Takes the 5 red bits (11–15) into bits 3–7 (0..248) and adds 4 to sit mid-step, e.g.
        // 0xF800 gives 248 + 4 = 252.
        return ((word & 0xF800) >> 8) + 4;
    }

    /**
     * int round g
     */
    private static int colorG(int word) {
        // Takes the 6 green bits (5–10) into bits 2–7 (0..252) and adds 2, e.g. 0x07E0 gives 252 +
        // 2 = 254.
        return ((word & 0x07E0) >> 3) + 2;
    }

    /**
     * int round b
     */
    private static int colorB(int word) {
        // Moves the 5 blue bits up by 3 (0..248) and adds 4, e.g. 0x001F gives 248 + 4 = 252.
        return ((word & 0x001F) << 3) + 4;
    }

    /**
     * word little endian
     */
    private static int word(byte hi, byte lo) {
        // The masks drop the sign extension of negative bytes, e.g. hi (byte) 0xF8 and lo 0x00
        // give 0xF800, not a negative int.
        return (0x0000FF00 & (hi << 8)) | (0x000000FF & lo);
    }

    /**
     * get mono dot
     */
    private static byte getMonoDot(byte red, byte green, byte blue, int level) {
        // Returns 1 (print a dot) unless all three channels exceed level percent of 255; with
        // level 50 the bound is 127, so (200, 200, 100) still prints.
        byte dot = 1;
        int value = level * 255 / 100;
        if ((byteToInt(red) > value) && (byteToInt(green) > value) && (byteToInt(blue) > value)) {
            dot = 0;
        }
        return dot;
    }

    /**
     * convert byte to int. *NOT* signed
     */
    private static int byteToInt(byte n) {
        return n & 0xFF;
    }


    /**
     * Scales to the target size, composites onto a white RGB_565 bitmap, and expands the 16-bit
     * pixels into the RGBA byte layout the other methods index as 4 * (w + width * h).
     */
    private static byte[] bitmapToBytes(Bitmap bitmap, int widthOfImage, int heightOfImage, boolean filter) {
        if (DEBUG) {
            Log.d(TAG, "bitmap width=" + widthOfImage + ", height=" + heightOfImage);
        }
        Bitmap scaleImage = Bitmap.createScaledBitmap(bitmap, widthOfImage, heightOfImage, filter);
        int scaledWidth = scaleImage.getWidth();
        int scaledHeight = scaleImage.getHeight();
        if (DEBUG) {
            Log.d(TAG, "bitmap scaled width=" + scaledWidth + ", scaled height=" + scaledHeight);
        }

        Bitmap bitmapToSave = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);
        Paint paint = new Paint();
        paint.setDither(false);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmapToSave);
        // Painting white first means transparent parts of the source come out white once drawn
        // over it.
        canvas.drawRect(0, 0, widthOfImage, heightOfImage, backgroundPaint);
        canvas.drawBitmap(scaleImage, 0f, 0f, paint);

        // createScaledBitmap can hand back the source itself, so recycling only a different object
        // keeps the caller's bitmap usable.
        if (scaleImage.hashCode() != bitmap.hashCode()) {
            scaleImage.recycle();
            scaleImage = null;
        }

        // RGB_565 uses 2 bytes per pixel, so the buffer holds exactly width * height * 2 bytes.
        ByteBuffer bytesRgb = ByteBuffer.allocate(widthOfImage * heightOfImage * 2);
        bitmapToSave.copyPixelsToBuffer(bytesRgb);
        if (bitmapToSave.hashCode() != bitmap.hashCode()) {
            bitmapToSave.recycle();
            bitmapToSave = null;
        }

        // copyPixelsToBuffer leaves the position at the end; rewinding makes remaining() the full
        // pixel byte count.
        bytesRgb.position(0);
        byte[] bytesData = byteBufferToBytes(bytesRgb, bytesRgb.remaining(), widthOfImage, heightOfImage);
        bytesRgb.clear();

        return bytesData;
    }


    /**
     * To quantize image
     */
    private static int getNearest(int val, int depth) {
        // Depth 1 thresholds to 0 or 255; depth 2 gives 4 levels (100 becomes 64 + 32 = 96); depth
        // 3 gives 8 levels (100 becomes 96 + 16 = 112); other depths behave like 1.
        switch (depth) {
            case 1:
                return val < 128 ? 0 : 255;
            case 2:
                return ((val / 64) * 64) + 32;
            case 3:
                return ((val / 32) * 32) + 16;
            default:
                return val < 128 ? 0 : 255;
        }
    }


    /**
     * convert RGB565 buffer to RGBA bytes
     */
    private static byte[] byteBufferToBytes(ByteBuffer buffer, int size, int widthOfImage, int heightOfImage) {
        int r;
        int g;
        int b;
        int a;
        int word;
        int idx = 0;
        // Four output bytes per input pixel, alpha always 255.
        byte[] retData = new byte[widthOfImage * heightOfImage * 4];
        // start position with 0, *2
        for (int i = 0; i < size; i = i + 2) {
            // Each pixel's low byte is at i and its high byte at i + 1, so the word is rebuilt
            // from (i + 1, i).
            word = word(buffer.get(i + 1), buffer.get(i));
            r = colorR(word);
            g = colorG(word);
            b = colorB(word);
            a = 255;

            retData[idx++] = (byte) r;
            retData[idx++] = (byte) g;
            retData[idx++] = (byte) b;
            retData[idx++] = (byte) a;
        }
        return retData;
    }


    /**
     * convert to gray scale
     */
    private static void convertToGray(byte[] pixels, int widthOfImage, int heightOfImage, boolean autoLevel) {
        int r, g, b;
        int gray = 0;
        // Counts pixels per gray value for the optional auto-level pass.
        int colorHistogram[] = new int[256];

        for (int h = 0; h < heightOfImage; h++) {
            for (int w = 0; w < widthOfImage; w++) {
                r = pixels[4 * (w + widthOfImage * h) + 0];
                g = pixels[4 * (w + widthOfImage * h) + 1];
                b = pixels[4 * (w + widthOfImage * h) + 2];
                // Luma weights; pure red (255, 0, 0) gives gray 54, and the value is written to R,
                // G and B.
                gray = (int)((byteToInt((byte) r) * 0.2125) +
                    (byteToInt((byte) g) * 0.7154) +
                    (byteToInt((byte) b) * 0.0721));     // Y = 0.2125 R + 0.7154 G + 0.0721 B

                pixels[4 * (w + widthOfImage * h) + 0] = (byte) gray;
                pixels[4 * (w + widthOfImage * h) + 1] = (byte) gray;
                pixels[4 * (w + widthOfImage * h) + 2] = (byte) gray;

                colorHistogram[gray & 0xFF]++;
            }
        }
        if (autoLevel) {
            // Scales a cumulative count to 0..255; with 100 pixels it is 2.55, so a gray whose
            // cumulative count is 40 becomes 102.
            float coefficient = (float) (255.0 / (widthOfImage * heightOfImage));
            byte gray_auto = 0;

            // Prefix sums turn per-value counts into cumulative counts, i.e. histogram
            // equalization.
            for (int i = 1; i < 256; i++) {
                colorHistogram[i] += colorHistogram[i - 1];
            }
            for (int h = 0; h < heightOfImage; h++) {
                for (int w = 0; w < widthOfImage; w++) {
                    int gray_i = pixels[4 * (w + widthOfImage * h) + 0] & 255;
                    // The byte cast keeps the low 8 bits, which byteToInt reads back as 0..255,
                    // e.g. 255 is stored as -1.
                    gray_auto = (byte) Math.round(colorHistogram[gray_i] * coefficient);
                    pixels[4 * (w + widthOfImage *h) + 0] = gray_auto > 255 ? (byte) 255 : gray_auto;
                    // Green and blue copy the equalized red so the pixel stays gray.
                    pixels[4 * (w + widthOfImage * h) + 1] = pixels[4 * (w + widthOfImage * h) + 0];
                    pixels[4 * (w + widthOfImage * h) + 2] = pixels[4 * (w + widthOfImage * h) + 0];
                }
            }
        }
    }


    /** 
     * data matrix convert to floyd steinberg dithered
     */
    private static void makeDiffusionImageData(byte[] pixels, int widthOfImage, int heightOfImage, int depth) {
        // Error carried from the current pixel to its right and lower neighbours.
        double quantError;  // d
        double temp;
        int nearest;

        for (int h = 0; h < heightOfImage; h++) {
            for (int w = 0; w < widthOfImage; w++) {
                // Only channel 0 is diffused; channels 1 and 2 receive the final value at the end
                // of each step.
                int i = 0;  // gray value is taken from the first channel

                nearest = getNearest(byteToInt(pixels[4 * (w + widthOfImage * h) + i]), depth);   // s(x)
                quantError = byteToInt(pixels[4 * (w + widthOfImage * h) + i]) - nearest;   // d

                pixels[4 * (w + widthOfImage * h) + i] = (byte) nearest;

                if ((w + 1) < widthOfImage) {
                    // The four weights 0.4375, 0.1875, 0.3125 and 0.0625 sum to 1.0, so the whole
                    // quantization error is passed on to later pixels.
                    temp = byteToInt(pixels[4 * (w + 1 + widthOfImage * h) + i]) + (quantError * 0.4375);
                    // Clamps to 0..255 so the byte cast cannot wrap, e.g. 250 plus an error of 20
                    // * 0.4375 gives 258.75 and stores 0xFF.
                    if (temp < 0.0) {
                        pixels[4 * (w + 1 + widthOfImage * h) + i] = (byte) 0;
                    }
                    else if ((temp >= 0.0) && (temp < 255.0)) {
                        pixels[4 * (w + 1 + widthOfImage * h) + i] = (byte) Math.round(temp);
                    }
                    else {
                        pixels[4 * (w + 1 + widthOfImage * h) + i] = (byte) 0xFF;
                    }
                }
                // The lower-left neighbour exists only with a next row and a column to the left.
                if (((h + 1) < heightOfImage) && ((w - 1) >= 0)) {
                    temp = byteToInt(pixels[4 * (w - 1 + widthOfImage * (h + 1)) + i]) + (quantError * 0.1875);
                    if (temp < 0) {
                        pixels[4 * (w - 1 + widthOfImage * (h + 1)) + i] = (byte) 0;
                    }
                    else if (temp >= 0 && temp < 255) {
                        pixels[4 * (w - 1 + widthOfImage * (h + 1)) + i] = (byte) Math.round(temp);
                    }
                    else {
                        pixels[4 * (w - 1 + widthOfImage * (h + 1)) + i] = (byte) 0xFF;
                    }
                }
                if ((h + 1) < heightOfImage) {
                    temp = byteToInt(pixels[4 * (w + widthOfImage * (h + 1)) + i]) + (quantError * 0.3125);
                    if (temp < 0) {
                        pixels[4 * (w + widthOfImage * (h + 1)) + i] = (byte) 0;
                    }
                    else if (temp >= 0 && temp < 255) {
                        pixels[4 * (w + widthOfImage * (h + 1)) + i] = (byte) Math.round(temp);
                    }
                    else {
                        pixels[4 * (w + widthOfImage * (h + 1)) + i] = (byte) 0xFF;
                    }
                }
                if (((h + 1) < heightOfImage) && ((w + 1) < widthOfImage)) {
                    temp = byteToInt(pixels[4 * (w + 1 + widthOfImage * (h + 1)) + i]) + (quantError * 0.0625);
                    if (temp < 0) {
                        pixels[4 * (w + 1 + widthOfImage * (h + 1)) + i] = (byte) 0;
                    }
                    else if (temp >= 0 && temp < 255) {
                        pixels[4 * (w + 1 + widthOfImage * (h + 1)) + i] = (byte) Math.round(temp);
                    }
                    else {
                        pixels[4 * (w + 1 + widthOfImage * (h + 1)) + i] = (byte) 0xFF;
                    }
                }
                // Copying the quantized value into all three channels matters because getMonoDot
                // tests R, G and B together.
                pixels[4 * (w + widthOfImage * h) + i] = (byte) nearest;
                pixels[4 * (w + widthOfImage * h) + 1] = (byte) nearest;
                pixels[4 * (w + widthOfImage * h) + 2] = (byte) nearest;
            }
        }
    }


    /**
     * get bitmap height when setting width
     */
    public static int getBitmapHeight(Bitmap bitmap, int width) {
        int widthOfImage = bitmap.getWidth();
        int heightOfImage = bitmap.getHeight();
        // E.g. a 600x400 bitmap at width 384 gives ratio 0.64 and height 256; fractional heights
        // are truncated.
        double sizeRatio = width / (double) widthOfImage;

        return (int)(sizeRatio * heightOfImage);
    }


    /**
     * number of bytes needed for a row of the given dot width
     */
    public static int bytesOfWidth(int width) {
        // Rounds up to whole bytes, e.g. 385 dots need 48 + 1 = 49 bytes.
        return (width / 8) + ((width % 8 != 0) ? 1 : 0);
    }


    /**
     * make bit image mode mono dot matrix
     */
    public static byte[] makeMonoImageData(
        String printerModel, byte[] pixels, int widthOfImage, int heightOfImage, int level, int m) {

        // Number of m-dot bands, rounded up so a short last band is still emitted.
        int heightNbit = heightOfImage / m + ((heightOfImage % m != 0) ? 1 : 0);   // ceil(height/m)
        // Each band is 3 command bytes plus 2 width bytes, m/8 bytes per column, and 3 feed bytes;
        // width 384, m 24 and height 50 give 3 * (5 + 1152 + 3) = 3480.
        int totalBytes = (5 + widthOfImage * (m / 8) + 3) * heightNbit;
        byte[] result = new byte[totalBytes];

        byte cols[] = new byte[m];
        byte[] bytesBitImgMode = null;

        // Any m other than 8 selects the 24-dot command.
        switch (m) {
            case 8:
                bytesBitImgMode = Builder.build(printerModel, "SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY");
                break;
            case 24: 
                bytesBitImgMode = Builder.build(printerModel, "SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY");
                break;
            default:
                bytesBitImgMode = Builder.build(printerModel, "SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY");
                break;
        }
        // If Builder yields no bytes for a command, the whole conversion returns null.
        if (null == bytesBitImgMode) {
            return null;
        }
        byte[] bytesPrintNFeed = Builder.build(printerModel, "PRINT_AND_FEED");
        if (null == bytesPrintNFeed) {
            return null;
        }

        int resultIdx = 0;
        for (int h = 0; h < heightOfImage; h = h + m) {
            result[resultIdx++] = bytesBitImgMode[0];
            result[resultIdx++] = bytesBitImgMode[1];
            result[resultIdx++] = bytesBitImgMode[2];
            // Width as low byte then high byte, e.g. 384 becomes 128, 1.
            result[resultIdx++] = (byte) (widthOfImage % 256);
            result[resultIdx++] = (byte) (widthOfImage / 256);

            for (int w = 0; w < widthOfImage; w++) {
                for (int i = 0; i < m; i++) {
                    // Rows past the image bottom in the last band are padded with 0, i.e. no dot.
                    if (h + i < heightOfImage) {
                        cols[i] = getMonoDot(
                            pixels[4 * (w + widthOfImage * (h + i)) + 0],
                            pixels[4 * (w + widthOfImage * (h + i)) + 1],
                            pixels[4 * (w + widthOfImage * (h + i)) + 2],
                            level
                        );
                    }
                    else {
                        cols[i] = 0;
                    }
                }

                for (int i = 0; i < m / 8; i++) {
                    int byteToWrite = 0;
                    // The topmost dot of each 8-dot group goes to the most significant bit; i
                    // picks which group of the column.
                    if (cols[0 + i * 8] == 1) byteToWrite |= 0x80;
                    if (cols[1 + i * 8] == 1) byteToWrite |= 0x40;
                    if (cols[2 + i * 8] == 1) byteToWrite |= 0x20;
                    if (cols[3 + i * 8] == 1) byteToWrite |= 0x10;
                    if (cols[4 + i * 8] == 1) byteToWrite |= 0x08;
                    if (cols[5 + i * 8] == 1) byteToWrite |= 0x04;
                    if (cols[6 + i * 8] == 1) byteToWrite |= 0x02;
                    if (cols[7 + i * 8] == 1) byteToWrite |= 0x01;
                    result[resultIdx++] = (byte) byteToWrite;
                }
            }
            // Each band ends with the two PRINT_AND_FEED bytes followed by m.
            result[resultIdx++] = bytesPrintNFeed[0];
            result[resultIdx++] = bytesPrintNFeed[1];
            result[resultIdx++] = (byte) m;
        }

        return result;
    }


    /**
     * make gsv data
     */
    public static byte[] makeMonoGsvData(String printerModel, byte[] pixels, int widthOfImage, int heightOfImage, int level, boolean appendHeader) {
        int bytesOfWidth = bytesOfWidth(widthOfImage);
        int rsize;

        if (appendHeader) {
            // The header is 4 command bytes, width in bytes (low, high) and height in dots (low,
            // high).
            rsize = 8 + (bytesOfWidth * heightOfImage);
        } else {
            rsize = bytesOfWidth * heightOfImage;
        }
        byte[] result = new byte[rsize];

        int rhidx = 0;
        if (appendHeader) {
            byte[] bytes = Builder.build(printerModel, "RASTER_BIT_IMAGE_NORMAL");
            result[0] = bytes[0];
            result[1] = bytes[1];
            result[2] = bytes[2];
            result[3] = bytes[3];

            result[4] = (byte)(bytesOfWidth % 256);
            result[5] = (byte)(bytesOfWidth / 256);
            result[6] = (byte)(heightOfImage % 256);
            result[7] = (byte)(heightOfImage / 256);
            rhidx = 8;
        }

        byte dot;
        int r, g, b;

        for (int h = 0; h < heightOfImage; h++) {
            int bit = 0;
            for (int w = 0; w < widthOfImage; w++) {
                r = byteToInt(pixels[4 * (w + widthOfImage * h) + 0]);
                g = byteToInt(pixels[4 * (w + widthOfImage * h) + 1]);
                b = byteToInt(pixels[4 * (w + widthOfImage * h) + 2]);
                // A pixel prints if any channel is below level percent of 255 (level 50 gives
                // 127), or always when level is 0; this differs from getMonoDot, which needs all
                // channels above the bound to skip.
                int v = (int) (level * 255D / 100D);

                if (level == 0 || (r < v || g < v || b < v)) {
                    dot = 1;
                }
                else {
                    dot = 0;
                }

                // The leftmost pixel of each group of 8 lands in the most significant bit; the
                // zero-filled array lets OR set bits without clearing.
                int ptr = 7 - (w % 8);
                result[rhidx] |= dot << ptr;

                // bit counts pixels already placed in the current byte; after the eighth, output
                // moves to the next byte.
                if (bit == 7) {
                    rhidx++;
                    bit = 0;
                }
                else {
                    bit++;
                }
            }
            // A partly filled last byte is closed so every row starts on a byte boundary, matching
            // bytesOfWidth.
            if (bit != 0) {
                rhidx++;
            }
        }

        return result;
    }


    /**
     * make mono bitmap
     */
    public static Bitmap makeMonoBitmap(Bitmap bitmapSrc) {
        // Draws the source with saturation 0 into a new ARGB_8888 bitmap; the result is gray, not
        // thresholded, and the source is not changed.
        Bitmap bmpMonochrome = Bitmap.createBitmap(bitmapSrc.getWidth(), bitmapSrc.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpMonochrome);

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        Paint paint = new Paint();
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmapSrc, 0, 0, paint);

        return bmpMonochrome;
    }


    /**
     * convert bitmap to printer data
     */
    public static byte[] bitmapToPrinterData(
        String printerModel, Bitmap bitmap, int width, int level, int m, boolean dither) {
        byte[] bytesPrinterData = null;
        boolean autoLevel = false;
        // Dithering defaults to 4 gray levels; auto-level switches it to 2.
        byte depth = 2;

        // Adding 10000 to level is a flag, e.g. 10050 means level 50 with auto-level and depth 1.
        if (level >= 10000) {
            level = level - 10000;
            autoLevel = true;
            depth = 1;
        }

        // Turning 0 into 1 keeps makeMonoGsvData's level 0 case, which prints every pixel, from
        // being reached from here.
        if (0 == level) level = 1;

        int widthOfImage = width;
        int heightOfImage = getBitmapHeight(bitmap, widthOfImage);

        byte[] bytesData = null;
        if (dither) {
            bytesData = bitmapToBytes(bitmap, widthOfImage, heightOfImage, true);
            convertToGray(bytesData, widthOfImage, heightOfImage, autoLevel);
            makeDiffusionImageData(bytesData, widthOfImage, heightOfImage, depth);
        } else {
            // Without dithering the scaled colour pixels go straight to thresholding, with no gray
            // conversion.
            bytesData = bitmapToBytes(bitmap, widthOfImage, heightOfImage, false);
        }

        // m of 8 or 24 produces column bands; any other value produces headerless raster rows.
        switch (m) {
            case 8: case 24:
                // printer model, data, width, height, level, m
                bytesPrinterData = makeMonoImageData(printerModel, bytesData, widthOfImage, heightOfImage, level, m);
                break;
            default:
                // printer model, data, width, height, level, append header
                bytesPrinterData = makeMonoGsvData(printerModel, bytesData, widthOfImage, heightOfImage, level, false);
                break;
        }

        return bytesPrinterData;
    }

}

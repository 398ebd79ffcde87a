/*
 * Static helpers: a range copy through Arrays.copyOfRange, and a whole-asset read that logs an
 * IOException and returns null instead.
 */
package com.pelribex.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class StrUtil {
    private static final String TAG = StrUtil.class.getSimpleName();

    public static byte[] copyOfRange(byte[] original, int from, int to) {
        return Arrays.copyOfRange(original, from, to);
    }

    /**
     * The bytes of the asset at path, or null where it can't be read.
     */
    public static byte[] getBinary(Context context, String path) {
        // try-with-resources closes the asset stream on both the success path and the failure
        // path.
        try (InputStream in = context.getAssets().open(path)) {
            return in.readAllBytes();
        } catch (IOException e) {
            Log.e(TAG, "unable to read asset " + path, e);
            return null;
        }
    }
}

package com.pelribex.util;

/**
 * STAND-IN: the font tables under assets/nec are the maker's encrypted resources and are not part
 * of this project; their files here are placeholders. This stand-in returns the bytes unchanged and
 * decrypts nothing.
 */
public final class Encryptor {
    public static byte[] decrypt(byte[] data) {
        return data;
    }
}

package com.pelribex.printer.command;

/**
 * Reads commands by name from the command tables in com.pelribex.printer.model (A8, A11).
 */
public final class Builder {
    private static final String MODEL_PACKAGE = "com.pelribex.printer.model.";

    /**
     * ACK, the same byte as A11.NV_IMAGE_KEY_CODE_LIST_ACK.
     */
    public static final byte[] CMD_ACK = {0x06};

    /**
     * Returns a copy of the public static byte[] field named command of the model's class, so the
     * caller can fill in parameter bytes without changing the table. Null where the class or the
     * field is missing.
     */
    public static byte[] build(String printerModel, String command) {
        try {
            Object value = Class.forName(MODEL_PACKAGE + printerModel).getField(command).get(null);
            return (value instanceof byte[]) ? ((byte[]) value).clone() : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

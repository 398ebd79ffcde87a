package com.pelribex.printer;

/**
 * Printer models. Only A8 and A11 have command tables (com.pelribex.printer.model).
 */
public enum PrinterModel {
    PRINTER_MODEL_A5,
    PRINTER_MODEL_A6,
    PRINTER_MODEL_A7,
    PRINTER_MODEL_A8,
    PRINTER_MODEL_A11
}

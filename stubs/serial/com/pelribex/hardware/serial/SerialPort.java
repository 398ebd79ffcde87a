/*
 * STAND-IN for the serial port library (see SerialPortManager): an open port on a device file's
 * streams. Reads never wait: the caller asks available() first.
 */
package com.pelribex.hardware.serial;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wraps a device file's two streams as a port: available(), read and write pass straight to them,
 * rethrowing failures as SerialPortIOException, and close() marks it closed, then closes both.
 */
public class SerialPort {
    private final FileInputStream mInput;
    private final FileOutputStream mOutput;
    private volatile boolean mOpen = true;
    private SerialPortTimeout mTimeout = new SerialPortTimeout();

    SerialPort(FileInputStream input, FileOutputStream output) {
        mInput = input;
        mOutput = output;
    }

    public boolean isValid() {
        try {
            return mInput.getFD().valid() && mOutput.getFD().valid();
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isOpen() {
        return mOpen;
    }

    public int available() throws SerialPortIOException {
        try {
            return mInput.available();
        } catch (IOException e) {
            throw new SerialPortIOException(e);
        }
    }

    public int read(byte[] buffer, int offset, int length) throws SerialPortIOException {
        try {
            return mInput.read(buffer, offset, length);
        } catch (IOException e) {
            throw new SerialPortIOException(e);
        }
    }

    /**
     * Writes the first length bytes and returns the count written.
     */
    public int write(byte[] buffer, int length) throws SerialPortIOException {
        try {
            mOutput.write(buffer, 0, length);
            mOutput.flush();
            return length;
        } catch (IOException e) {
            throw new SerialPortIOException(e);
        }
    }

    public void close() throws IOException {
        mOpen = false;
        try {
            mInput.close();
        } finally {
            mOutput.close();
        }
    }

    public SerialPortTimeout getTimeout() {
        return mTimeout;
    }

    public void setTimeout(SerialPortTimeout timeout) {
        mTimeout = timeout;
    }
}

package com.pelribex.printer.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Base of the printer transports. It holds the connect and connected threads and reports
 * connection events to mHandler: 1 state (arg2: 0 none, 1 connecting, 2 connected), 2 connected,
 * 3 failed, 4 lost, 5 closed, 32 device name; each with the device name in its Bundle.
 */
public abstract class ConnectivityService
{
    protected final Handler mHandler;
    protected ConnectThread mConnectThread;
    protected ConnectedThread mConnectedThread;
    private volatile String mDeviceName;

    ConnectivityService(Handler handler) {
        mHandler = handler;
    }

    abstract static class ConnectThread extends Thread
    {
        abstract void cancel(boolean join);
    }

    abstract static class ConnectedThread extends Thread
    {
        abstract void cancel(boolean join);

        abstract void write(byte[] byteBuffer);
    }

    /**
     * Writes to the connected thread; nothing is sent while there is none.
     */
    public void write(byte[] byteBuffer) {
        ConnectedThread connectedThread = mConnectedThread;
        if (null != connectedThread) {
            connectedThread.write(byteBuffer);
        }
    }

    /**
     * Cancels the pending attempt and the live connection. The connected thread is joined before
     * its port is closed.
     */
    public synchronized void stop() {
        if (mConnectThread != null) {
            mConnectThread.cancel(false);
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel(true);
            mConnectedThread = null;
        }
    }

    void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
        sendMessage(32, -1);
    }

    void setState(int state) {
        sendMessage(1, state);
    }

    void connectionSucceeded() {
        sendMessage(2, -1);
    }

    /**
     * Synchronized like the success path, so a quick failure is reported only after connect() has
     * reported state 1, and state 0 comes last.
     */
    synchronized void connectionFailed() {
        sendMessage(3, -1);
        setState(0);
    }

    void connectionLost() {
        sendMessage(4, -1);
        setState(0);
    }

    void connectionClosed() {
        sendMessage(5, -1);
    }

    private void sendMessage(int what, int arg2) {
        Message msg = mHandler.obtainMessage(what, -1, arg2);
        Bundle bundle = new Bundle();
        bundle.putString("PRINTER.DEVICE.NAME", mDeviceName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}

/*
 * Keeps a serial-port link to a printer using the same two-thread pattern. A connect thread opens
 * either the given device or, when none is given, the first port from the manager's list that
 * opens, then passes the open port to runConnectedThread. The connected thread polls the port and
 * posts each chunk received to the shared handler. write() runs on the caller's thread, sending
 * the buffer in chunks of at most 1024 bytes and posting one result message. connect() and
 * runConnectedThread() are synchronized on the service and cancel any existing threads first.
 */
package com.pelribex.printer.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelribex.hardware.serial.SerialPort;
import com.pelribex.hardware.serial.SerialPortDevice;
import com.pelribex.hardware.serial.SerialPortIOException;
import com.pelribex.hardware.serial.SerialPortManager;
import com.pelribex.hardware.serial.SerialPortTimeout;
import com.pelribex.util.StrUtil;

import java.io.IOException;

public final class SerialPortService extends ConnectivityService
{
    private static final String TAG = SerialPortService.class.getSimpleName();
    private static final boolean DEBUG = false;

    public SerialPortService(Handler handler) {
        super(handler);
    }

    /**
     * Any pending attempt and any live connection are cancelled first. The threads here are not
     * given names. With a null device, the connect thread takes the first listed port that opens.
     */
    public synchronized void connect(SerialPortManager manager, SerialPortDevice device) {
        if (mConnectThread != null) {
            mConnectThread.cancel(false);
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel(false);
            mConnectedThread = null;
        }
        // When the port is chosen by scanning, the device name stays null. Nothing here updates it
        // once a port has been picked.
        setDeviceName(null == device ? null : device.getDeviceName());
        mConnectThread = new ConnectThread(manager, device);
        mConnectThread.start();
        // connecting
        setState(1);
    }

    /**
     * Called from the connect thread with a port that is open and valid.
     */
    synchronized void runConnectedThread(SerialPortDevice device, SerialPort conn) {
        if(mConnectThread != null) {
            mConnectThread.cancel(false);
            mConnectThread = null;
        }

        if(mConnectedThread != null) {
            mConnectedThread.cancel(false);
            mConnectedThread = null;
        }

        mConnectedThread = new ConnectedThread(device, conn);
        mConnectedThread.start();
        // connected
        setState(2);
    }

    private class ConnectThread extends ConnectivityService.ConnectThread
    {
        SerialPortManager mmManager;
        SerialPortDevice mmDevice;
        /**
         * setInterface sets and clears mmDevice and mmDeviceConn together, so they hold either an
         * opened port and its device, or null.
         */
        SerialPort mmDeviceConn;

        ConnectThread(SerialPortManager manager, SerialPortDevice device) {
            super();

            mmManager = manager;
            mmDevice = device;
            mmDeviceConn = null;
        }

        @Override
        public void run() {
            setName("ConnectThread");

            // Ports are tried in the order of the manager's map values, and the scan stops at the
            // first one that opens.
            if (null == mmDevice) {
                for (SerialPortDevice serialDevice : mmManager.getDeviceList().values()) {
                    if (setInterface(serialDevice)) {
                        break;
                    }
                }
            } else {
                setInterface(mmDevice);
            }

            // Both fields are still null here if no port opened, or if cancel() released the port
            // meanwhile. An opened port that is not valid and open is closed again through
            // setInterface(null).
            if (mmDevice != null && mmDeviceConn != null) {
                if (mmDeviceConn.isValid() && mmDeviceConn.isOpen()) {
                    // The field must be cleared before the hand-off. Otherwise runConnectedThread
                    // would cancel this thread, and cancel() closes the very port being handed
                    // over.
                    synchronized (SerialPortService.this) {
                        mConnectThread = null;
                    }

                    connectionSucceeded();

                    runConnectedThread(mmDevice, mmDeviceConn);
                } else {
                    setInterface(null);
                    connectionFailed();
                }
            } else {
                connectionFailed();
            }
        }

        @Override
        void cancel(boolean join) {
            // The join flag is ignored. Releasing goes through the synchronized setInterface so it
            // does not interleave with run() opening a port.
            setInterface(null);
        }

        /**
         * Any port already held is closed first, and close errors are ignored. A null device
         * therefore only releases. Otherwise the result is true only when the manager returns an
         * open port.
         */
        synchronized private boolean setInterface(SerialPortDevice device) {
            if (mmDeviceConn != null) {
                try {
                    mmDeviceConn.close();
                } catch (IOException ignored) {
                }

                mmDevice = null;
                mmDeviceConn = null;
            }

            if (null == device) {
                return false;
            }

            SerialPort conn = mmManager.openDevice(device);
            if (null == conn) {
                return false;
            }

            mmDevice = device;
            mmDeviceConn = conn;

            return true;
        }
    }

    private class ConnectedThread extends ConnectivityService.ConnectedThread
    {
        SerialPortDevice mmDevice;
        SerialPort mmDeviceConn;
        private final int BULK_TRANSFER_SIZE = 1024;
        private final int TIMEOUT = 1000;
        /**
         * Never reassigned in this class, so getSerialNumber() returns "0".
         */
        String mmSerialNumber = "0";
        private volatile boolean mmShutdown = false;

        ConnectedThread(SerialPortDevice device, SerialPort conn) {
            super();
            mmDevice = device;
            mmDeviceConn = conn;

            // Read and write constant timeouts are both forced to TIMEOUT and written back to
            // the port.
            SerialPortTimeout timeout = mmDeviceConn.getTimeout();
            if (timeout.read_timeout_constant != TIMEOUT) {
                timeout.read_timeout_constant = TIMEOUT;
            }
            if (timeout.write_timeout_constant != TIMEOUT) {
                timeout.write_timeout_constant = TIMEOUT;
            }
            mmDeviceConn.setTimeout(timeout);
        }

        String getSerialNumber() {
            return mmSerialNumber;
        }

        @Override
        public void run() {
            byte[] byteBuffer = new byte[1024];
            int nReceivedBytes = 0;
            int nAvailable = 0;
            boolean errorOccurred = false;
            try {
                while (!mmShutdown && null != mmDeviceConn) {
                    nAvailable = mmDeviceConn.available();
                    // A negative count ends the loop as an error. A count of 0 just loops and
                    // checks mmShutdown again.
                    if (nAvailable < 0) {
                        errorOccurred = true;
                        break;
                    }
                    if (nAvailable > 0) {
                        // Reads up to the full 1024-byte buffer, and only positive counts are
                        // posted.
                        nReceivedBytes = mmDeviceConn.read(byteBuffer, 0, byteBuffer.length);
                        if (nReceivedBytes > 0) {
                            // 16: data read
                            Message msg = mHandler.obtainMessage(16, -1, nReceivedBytes,
                                    StrUtil.copyOfRange(byteBuffer, 0, nReceivedBytes));
                            Bundle bundle = new Bundle();
                            bundle.putString("PRINTER.DEVICE.NAME", mmDevice.getDeviceName());
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            } catch (SerialPortIOException | NullPointerException e) {
                // cancel() closes and clears the port, so an exception after mmShutdown is set is
                // expected and is not reported as a lost connection.
                e.printStackTrace();
                errorOccurred = !mmShutdown;
            }

            if (errorOccurred) {
                connectionLost();
                Log.e(TAG, "connection lost");
            }
        }

        @Override
        void cancel(boolean join) {
            // Set first so the read loop stops. With join, the port is closed only after run() has
            // returned. Without it, the close may throw in run(), and that exception is not
            // reported as a lost connection.
            mmShutdown = true;
            if (join) {
                try {
                    join(); // waiting for finish
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (null != mmDeviceConn) {
                try {
                    mmDeviceConn.close();
                } catch (IOException ignored) {
                }
                mmDeviceConn = null;
            }

            // As in the network service, the connection is reported closed and the state set to 0
            // on every cancel.
            connectionClosed();

            // no connection
            setState(0);
        }

        @Override
        void write(byte[] byteBuffer)
        {
            // nTransfer counts only the bytes the port accepted. The result code and the count
            // posted below both come from it.
            int nBytes, nLength, nTransfer = 0;
            // 17: write succeeded, 18: write failed
            int nResult = 17;

            byte[] byteChunk;

            try {
                while (nTransfer < byteBuffer.length) {
                    // size of transfer endpoint
                    if (byteBuffer.length - nTransfer > BULK_TRANSFER_SIZE) {
                        nLength = BULK_TRANSFER_SIZE;
                    } else {
                        nLength = byteBuffer.length - nTransfer;
                    }

                    byteChunk = StrUtil.copyOfRange(byteBuffer, nTransfer, nTransfer + nLength);
                    // The chunk length is passed explicitly, and the return value is the number of
                    // bytes actually taken.
                    nBytes = mmDeviceConn.write(byteChunk, nLength);
                    if (nBytes < 0) {
                        // TODO : need to handle Exception during write.
                        Log.e(TAG, "Exception during write");
                        // A negative result reports a lost connection but still falls through to
                        // post a failed-write message with the count sent so far.
                        connectionLost();
                        break;
                    }

                    // After a short write the loop waits 100 ms. nTransfer advances only by the
                    // bytes actually written, so the next chunk resumes at the first unsent byte.
                    // A write of none has waited out the write timeout, and ends the transfer.
                    if (nBytes < nLength) {
                        // TODO : need to handle Buffer Full.
                        Log.d(TAG, "Buffer Full !!");
                        if (0 == nBytes) {
                            break;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    nTransfer += nBytes;
                }
            } catch (SerialPortIOException e) {
                // A failed write ends the transfer too, and is reported below.
                e.printStackTrace();
            }

            // Example: with 2500 bytes where the third chunk writes 0, nTransfer is 2048, so code
            // 18 is posted with arg2 = 2048.
            if (nTransfer == byteBuffer.length) {
                nResult = 17;
            } else {
                nResult = 18;
            }

            // The message carries the whole original buffer, while arg2 holds how many bytes of it
            // were sent.
            Message msg = mHandler.obtainMessage(nResult, -1, nTransfer, byteBuffer);
            Bundle bundle = new Bundle();
            bundle.putString("PRINTER.DEVICE.NAME", mmDevice.getDeviceName());
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }
}

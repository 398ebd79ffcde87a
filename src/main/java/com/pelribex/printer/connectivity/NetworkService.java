/*
 * Keeps a TCP link to a network printer on two worker threads. A connect thread opens the socket
 * within the device's timeout. On success it hands the socket to runConnectedThread, which starts
 * a connected thread that polls the input stream and posts each chunk received to the shared
 * handler. Writes run as an async task on the socket's output stream, and their outcome is posted
 * to the same handler. connect() and runConnectedThread() are synchronized on the service, cancel
 * whatever threads exist first, and share the mConnectThread and mConnectedThread fields with the
 * connect thread.
 */
package com.pelribex.printer.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelribex.printer.NetworkPrinterDevice;
import com.pelribex.util.StrUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class NetworkService extends ConnectivityService
{
    private static final String TAG = NetworkService.class.getSimpleName();
    private static final boolean DEBUG = false;

    public NetworkService(Handler handler)
    {
        super(handler);
    }

    /**
     * Cancelling both threads before starting a new one keeps at most one attempt or link per
     * service. The device address serves as the device name.
     */
    public synchronized void connect(NetworkPrinterDevice device) {
        if (mConnectThread != null) {
            mConnectThread.cancel(false);
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel(false);
            mConnectedThread = null;
        }

        setDeviceName(device.getAddress());
        mConnectThread = new ConnectThread(device);
        mConnectThread.setName("NetworkService.ConnectThread");
        mConnectThread.start();
        // connecting
        setState(1);
    }

    /**
     * Called from the connect thread once its socket is connected. Cancelling first closes any
     * connected thread still left from an earlier link before the new socket is used.
     */
    synchronized void runConnectedThread(NetworkPrinterDevice device, Socket socket) {
        if(mConnectThread != null) {
            mConnectThread.cancel(false);
            mConnectThread = null;
        }

        if(mConnectedThread != null) {
            mConnectedThread.cancel(false);
            mConnectedThread = null;
        }

        mConnectedThread = new ConnectedThread(device, socket);
        mConnectedThread.setName("NetworkService.ConnectedThread");
        mConnectedThread.start();
        // connected
        setState(2);
    }

    private class ConnectThread extends ConnectivityService.ConnectThread
    {
        /**
         * The socket is created unconnected in the constructor so cancel() has something to close
         * while connect() is still blocking in run().
         */
        Socket mmSocket;
        NetworkPrinterDevice mmDevice;

        ConnectThread(NetworkPrinterDevice device) {
            super();
            mmDevice = device;
            mmSocket = new Socket();
        }

        @Override
        public void run() {
            setName("ConnectThread" + mmDevice.getAddress());

            try {
                // The timeout comes from the device. An address that cannot be resolved or reached
                // surfaces as an IOException in the catch below.
                InetSocketAddress sockAddr = new InetSocketAddress(mmDevice.getAddress(), mmDevice.getPort());
                mmSocket.connect(sockAddr, mmDevice.getTimeout());
            } catch (NullPointerException | IOException e) {
                try {
                    e.printStackTrace();
                    mmSocket.close();
                } catch (NullPointerException | IOException e2) {
                    Log.e(TAG, "unable to close() " + mmDevice.getAddress() +
                            " socket during connection failure", e2);
                }
                connectionFailed();
                return;
            }

            // Reset the ConnectThread because we're done, unless connect() or stop() has cancelled
            // it in the meantime: cancel() has closed the socket then.
            synchronized (NetworkService.this) {
                if (mConnectThread != this) {
                    return;
                }
                mConnectThread = null;
            }

            // Success is reported before the connected thread exists, so the state is still the
            // connecting value at this point.
            connectionSucceeded();

            runConnectedThread(mmDevice, mmSocket);
        }

        @Override
        void cancel(boolean join) {
            try {
                mmSocket.close();
            } catch (NullPointerException | IOException e) {
                Log.e(TAG, "close() of connect " + mmSocket.getInetAddress() + "socket failed", e);
            }
            mmSocket = null;
        }
    }

    private class ConnectedThread extends ConnectivityService.ConnectedThread
    {
        Socket mmSocket;
        InputStream mmInStream;
        OutputStream mmOutStream;
        NetworkPrinterDevice mmDevice;
        /**
         * maxPacketSize is fixed to this value and handed to every write task.
         */
        private final int BULK_TRANSFER_SIZE = 1024;
        private final int maxPacketSize;
        /**
         * Both flags are volatile because cancel() and the write callback set them from other
         * threads, while run() reads them.
         */
        private volatile boolean mmShutdown;
        private volatile boolean mmErrorOccurred = false;

        ConnectedThread(NetworkPrinterDevice device, Socket socket)
        {
            super();
            mmDevice = device;
            mmSocket = socket;

            maxPacketSize = BULK_TRANSFER_SIZE;
            mmInStream = null;
            mmOutStream = null;
            mmShutdown = false;

            // If the streams cannot be obtained, the fields stay null. The first available() in
            // run() then throws NullPointerException, which is caught as a read error.
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the socket input and output streams
            try {
                tmpIn = mmSocket.getInputStream();
                tmpOut = mmSocket.getOutputStream();
            } catch (NullPointerException | IOException e) {
                Log.e(TAG, "temp sockets not created", e);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        @Override
        public void run()
        {
            int nReceivedBytes = 0;
            int nAvailable = 0;
            byte[] byteBuffer = new byte[2048];

            try {
                while (!mmShutdown && null != mmSocket) {
                    // read() is only called when available() reports waiting bytes. The loop
                    // therefore comes back to check mmShutdown without waiting on the stream.
                    nAvailable = mmInStream.available();
                    if (nAvailable <= 0) {
                        continue;
                    }

                    nReceivedBytes = mmInStream.read(byteBuffer);
                    // A negative count means the peer closed the stream, which is treated as a
                    // lost connection.
                    if (nReceivedBytes < 0) {
                        mmErrorOccurred = true;
                        break;
                    }
                    if (nReceivedBytes > 0) {
                        // 16: data read
                        Message msg = mHandler.obtainMessage(16, -1,
                                nReceivedBytes, StrUtil.copyOfRange(byteBuffer, 0, nReceivedBytes));
                        Bundle bundle = new Bundle();
                        bundle.putString("PRINTER.DEVICE.NAME", mmDevice.getDeviceName());
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }
                if (null != mmInStream) {
                    mmInStream.close();
                }
            } catch (NullPointerException | IOException e) {
                // cancel() sets mmShutdown before closing the stream, so an exception raised by
                // that close is logged as a closed read rather than an error.
                if (!mmShutdown) {
                    Log.e(TAG, "[" + mmDevice.getAddress() + "] Read error occurred");
                    mmErrorOccurred = true;
                } else {
                    Log.e(TAG, "[" + mmDevice.getAddress() + "] Read closed");
                }
            }

            if (mmErrorOccurred) {
                connectionLost();
                Log.e(TAG, "connection lost");
            }

            // Cleared so a later cancel() does not close the stream a second time.
            mmInStream = null;
        }

        @Override
        void cancel(boolean join)
        {
            // Set before anything is closed so run() treats the resulting exception as a shutdown.
            mmShutdown = true;
            if (null != mmSocket) {
                try {
                    // run() clears mmInStream once it has closed it
                    if (null != mmInStream) {
                        mmInStream.close();
                    }
                    mmOutStream.close();
                    mmSocket.close();
                } catch (NullPointerException | IOException e) {
                    Log.e(TAG, "close() of connect socket failed", e);
                }

                mmSocket = null;
                mmInStream = null;
                mmOutStream = null;
            }

            // Reported and set to state 0 even when the socket was already cleared, so every
            // cancel of this thread ends in the no-connection state.
            connectionClosed();

            // no connection
            setState(0);
        }

        @Override
        void write(byte[] byteBuffer)
        {
            // Returns at once. Each call creates a new task that writes in packets of at most
            // maxPacketSize bytes, and the result arrives through mDelegate.onPostExecute.
            NetworkSocketWriteAsyncTask writeTask = new NetworkSocketWriteAsyncTask(mDelegate);
            writeTask.setOutStream(mmOutStream);
            writeTask.setData(byteBuffer);
            writeTask.setMaxPacketSize(maxPacketSize);

            writeTask.execute();
        }

        private final NetworkSocketWriteEventDelegate mDelegate = new NetworkSocketWriteEventDelegate()
        {
            @Override
            public void onPreExecute()
            {
            }

            @Override
            public void onPostExecute(Boolean success, int written, byte[] buffer)
            {
                // 17: write succeeded, 18: write failed
                int nResult = 17;
                if (success) {
                    nResult = 17;
                } else {
                    nResult = 18;
                    // A failed write stops the read loop. run() then reports connectionLost()
                    // because mmErrorOccurred is set.
                    mmErrorOccurred = true;
                    mmShutdown = true;
                }

                Message msg = mHandler.obtainMessage(nResult, -1, written, buffer);
                Bundle bundle = new Bundle();
                // Results of writes are tagged with the device address, whereas data read in run()
                // is tagged with getDeviceName().
                bundle.putString("PRINTER.DEVICE.NAME", mmDevice.getAddress());
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onProgressUpdate(Integer... values)
            {
            }

            @Override
            public void onCancelled(Boolean s)
            {
            }
        };
    }
}

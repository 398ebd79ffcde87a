/*
 * STAND-IN for a receipt printer (a device), for the tests and the README's example. It serves on
 * a loopback TCP port that it picks, one connection at a time, or on a given pair of streams (the
 * far end of a pty). It answers each request that a caller registered when the request arrives,
 * keeps every byte it received, can send bytes unasked (an automatic status report) and can drop
 * the connection.
 */
package com.pelribex.printer.stub;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInPrinter implements Closeable {
    private final ServerSocket mServer;
    // requests are held as ISO-8859-1 text, one char a byte, to search the input for them
    private final Map<String, byte[]> mReplies = new ConcurrentHashMap<>();
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();
    private final StringBuilder mPending = new StringBuilder();
    private volatile OutputStream mOut;
    private volatile Closeable mConnection;
    private boolean mServing;

    /**
     * Serves on a loopback TCP port that it picks (getPort()).
     */
    public StandInPrinter() throws IOException {
        mServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        start(() -> {
            while (true) {
                Socket socket = mServer.accept();
                // closing resets the connection, as a printer that is switched off
                socket.setSoLinger(true, 0);
                mConnection = socket;
                try {
                    serve(socket.getInputStream(), socket.getOutputStream());
                } catch (IOException dropped) {
                    // the connection ended; wait for the next one
                }
            }
        });
    }

    /**
     * Serves on the given streams, e.g. those of a pty's far end.
     */
    public StandInPrinter(InputStream in, OutputStream out) {
        mServer = null;
        mConnection = () -> {
            in.close();
            out.close();
        };
        start(() -> serve(in, out));
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /**
     * From now on, each arrival of request is answered with reply.
     */
    public void answer(byte[] request, byte[] reply) {
        mReplies.put(new String(request, StandardCharsets.ISO_8859_1), reply);
    }

    /**
     * Every byte received so far, in order.
     */
    public synchronized byte[] received() {
        return mReceived.toByteArray();
    }

    /**
     * Sends bytes unasked.
     */
    public synchronized void send(byte[] data) throws IOException {
        mOut.write(data);
        mOut.flush();
    }

    /**
     * Drops the current connection, and returns once the printer has stopped serving it, so that
     * the connection is gone by then.
     */
    public synchronized void drop() throws IOException, InterruptedException {
        mConnection.close();
        while (mServing) {
            wait();
        }
    }

    @Override
    public void close() throws IOException {
        if (null != mServer) {
            mServer.close();
        }
        if (null != mConnection) {
            mConnection.close();
        }
    }

    private void serve(InputStream in, OutputStream out) throws IOException {
        synchronized (this) {
            mOut = out;
            mServing = true;
        }
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                synchronized (this) {
                    mReceived.write(buffer, 0, count);
                    mPending.append(new String(buffer, 0, count, StandardCharsets.ISO_8859_1));
                    answerPending();
                }
            }
        } finally {
            synchronized (this) {
                mServing = false;
                notifyAll();
            }
        }
    }

    /**
     * Answers the registered requests in the pending input, earliest first.
     */
    private void answerPending() throws IOException {
        while (true) {
            String first = null;
            int firstIndex = -1;
            for (String request : mReplies.keySet()) {
                int index = mPending.indexOf(request);
                if (index >= 0 && (null == first || index < firstIndex)) {
                    first = request;
                    firstIndex = index;
                }
            }
            if (null == first) {
                return;
            }
            mPending.delete(0, firstIndex + first.length());
            send(mReplies.get(first));
        }
    }

    private interface Body {
        void run() throws IOException;
    }

    private static void start(Body body) {
        Thread thread = new Thread(() -> {
            try {
                body.run();
            } catch (IOException closed) {
                // closed: the printer stops serving
            }
        }, "StandInPrinter");
        thread.setDaemon(true);
        thread.start();
    }
}

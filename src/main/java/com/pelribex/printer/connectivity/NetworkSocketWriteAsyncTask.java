/*
 * Sends one byte array to an OutputStream on an AsyncTask worker thread, in packets of at most
 * mMaxPacketSize bytes, flushing each packet and publishing the running total. The three setters
 * must be called before execute, because doInBackground reads the stream, data and packet size as
 * they were set. The delegate gets each lifecycle callback, and onPostExecute tells it how far the
 * write got.
 */
package com.pelribex.printer.connectivity;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes data to a socket's stream off the calling thread, in packets of at most the set size.
 * Each callback goes to the delegate; onPostExecute also gets the count written and the data.
 */
final class NetworkSocketWriteAsyncTask extends AsyncTask<Void, Integer, Boolean>
{
    private static final String TAG = NetworkSocketWriteAsyncTask.class.getSimpleName();

    private final NetworkSocketWriteEventDelegate mDelegate;
    private OutputStream mOutStream;
    private byte[] mData;
    /**
     * Must be positive: each packet is min(this, remaining) bytes, so a size of zero would never
     * advance mWritten.
     */
    private int mMaxPacketSize;
    /**
     * Bytes written so far, kept in a field so that both the failure log and onPostExecute can
     * report a partial count.
     */
    private int mWritten = 0;

    NetworkSocketWriteAsyncTask(NetworkSocketWriteEventDelegate delegate) {
        mDelegate = delegate;
    }

    void setOutStream(OutputStream outStream) {
        mOutStream = outStream;
    }

    void setData(byte[] data) {
        mData = data;
    }

    void setMaxPacketSize(int maxPacketSize) {
        mMaxPacketSize = maxPacketSize;
    }

    @Override
    protected void onPreExecute() {
        mDelegate.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            while (mWritten < mData.length) {
                // Example: 2500 bytes with packet size 1024 go out as 1024, 1024 and 452, and
                // publish 1024, 2048 and 2500.
                int nLength = Math.min(mMaxPacketSize, mData.length - mWritten);
                mOutStream.write(mData, mWritten, nLength);
                mOutStream.flush();
                mWritten += nLength;
                publishProgress(mWritten);
            }
            return true;
        } catch (NullPointerException | IOException e) {
            Log.e(TAG, "write failed after " + mWritten + " bytes", e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mDelegate.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // After a failure mWritten is below mData.length, which tells the delegate how much
        // reached the stream.
        mDelegate.onPostExecute(success, mWritten, mData);
    }

    @Override
    protected void onCancelled(Boolean success) {
        mDelegate.onCancelled(success);
    }
}

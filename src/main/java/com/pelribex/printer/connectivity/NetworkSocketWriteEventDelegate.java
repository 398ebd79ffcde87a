/*
 * Callbacks that a NetworkSocketWriteAsyncTask forwards, one for each AsyncTask stage; completion
 * also passes the written count and the data.
 */
package com.pelribex.printer.connectivity;

/**
 * Receives the callbacks of a NetworkSocketWriteAsyncTask.
 */
interface NetworkSocketWriteEventDelegate
{
    void onPreExecute();

    void onPostExecute(Boolean success, int written, byte[] buffer);

    void onProgressUpdate(Integer... values);

    void onCancelled(Boolean success);
}

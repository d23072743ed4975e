/*
 * Receives the running byte total, the expected length and an end-of-stream flag for each read.
 */
package com.zalnolia.anchuang.invest.api;

interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}

/*
 * Wraps an OkHttp response body so that every read reports progress. Content type and length pass
 * through from the wrapped body, and source() wraps the wrapped body's source once in a counting
 * ForwardingSource. Each read adds the bytes returned to a running total, then calls the listener
 * with that total, the wrapped body's length and whether the end was reached.
 */
package com.zalnolia.anchuang.invest.api;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override public long contentLength() {
        return responseBody.contentLength();
    }

    @Override public BufferedSource source() {
        // The source is built on first use and cached, so repeated source() calls share one buffer
        // and one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalRead = 0L;

            @Override  //把下载的字节放入buffer并返回读取的字节数以供累加计算进度
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalRead += bytesRead != -1 ? bytesRead : 0;       //阶梯计算已下载的文件长度
                listener.onProgress(totalRead, responseBody.contentLength(), bytesRead == -1);   //回调
                return bytesRead;
            }
        };
    }
}

/*
 * Downloads a URL into a file under external storage while showing percentage progress. download
 * creates the file, builds a one-off OkHttp client whose interceptor swaps each response body for
 * a ProgressResponseBody, and enqueues the request. writeStream then copies the body to the file
 * on the OkHttp thread, and every read during that copy drives the progress listener. The
 * destination is kept in the targetFile field between download and writeStream, so an instance
 * tracks one file at a time. DownloadCallback learns of completion through the handler.
 */
package com.zalnolia.anchuang.invest.api;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {

    private static final MediaType octetType = MediaType.parse("application/octet-stream");
    private Handler handler;
    File externalDir;
    File targetFile;
    public FileDownloader() {
        handler = AppUtil.getHandler();
        externalDir = Environment.getExternalStorageDirectory();
        targetFile = null;
    }

    public void download(ProgressBar pb,TextView textView,String url, final String fname, final DownloadCallback callback) {
        try {
            // createNewFile leaves an existing file as it is, so old content at this name is
            // truncated only when writeStream opens it. An exception here is only logged, and the
            // request still goes ahead.
            targetFile = new File(externalDir, fname);
            targetFile.createNewFile();
            targetFile.setWritable(true);
            // This check only chooses a log message. If the file still does not exist, one more
            // createNewFile attempt is made.
            if (targetFile.exists() && targetFile != null) {
                Log.e("devlog", "0有的");
            } else {
                Log.e("devlog", "0空哒");
                targetFile.createNewFile();
            }
        } catch (Exception e1) {
            Log.e("devlog", "kk..." + e1);
        }

        // Called on the reading thread inside writeStream's copy loop, once per read of the
        // wrapped source, including the final read that returns -1.
        final ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(final long bytesRead, final long contentLength, boolean done) {
                System.out.println(bytesRead);
                System.out.println(contentLength);
                System.out.println(done);
                // Integer math with the multiply first: 512 of 2048 bytes gives 100*512/2048 = 25.
                // Dividing first would give 0 until the last byte. With no length (-1) or an
                // empty body (0) there is no percentage to show.
                if (contentLength <= 0) {
                    return;
                }
                System.out.format("%d%% done\n", (100 * bytesRead) / contentLength);
                // The bar is set directly on the reading thread, while the text update below is
                // posted to the handler. Both use the same integer formula.
                pb.setProgress((int) (100 * bytesRead / contentLength));
                AppUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(100 * bytesRead / contentLength + "%");
                    }
                });

            }
        };
        // A new client is built for each download with OkHttp's default timeout and retry
        // settings, unlike ApiClient's shared client. Its application interceptor replaces only
        // the body and keeps the real response's status and headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {   //添加拦截器监听下载进度

                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }

                }).build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // On failure only a toast appears and the callback is not called. A non-2xx response calls
        // nothing either; its body is closed.
        client.newCall(request).enqueue(new Callback() {             //接受回调
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppUtil.getContext(),"网络不给力",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // The copy runs here on the OkHttp thread, so the progress callbacks fire
                    // during this call.
                    writeStream(body.byteStream(), call, callback);
                } else if (response != null) {
                    response.close();
                }
            }
        });
    }

    /**
     * Runs on the OkHttp thread. Bytes are written only when callback is non-null. After a read or
     * write error both streams are closed, the failure toast is shown and onDownloaded is not
     * posted.
     */
    private void writeStream(InputStream inputStream, Call call, final DownloadCallback callback) {
        FileOutputStream fos = null;
        if (callback != null) {
            try {
               fos = new FileOutputStream(targetFile);
                // Data is read in 2 KB chunks; each read pulls through ProgressResponseBody, which
                // reports the new total.
                byte buf[] = new byte[2 * 1024];
                int len = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                inputStream.close();
                fos.close();
            } catch (Exception e) {
                LogUtils.debug("devlog", "错误"+e);
                try {
                    inputStream.close();
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ignored) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppUtil.getContext(),"网络不给力",Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
        }

        // Reached only after a complete copy, or when callback is null. In the null case nothing
        // was written and the check below skips the call.
        handler.post(new Runnable() {
          @Override
          public void run() {
              if (callback != null) {
                  callback.onDownloaded(targetFile, call);
              }
          }
        });
    }

    /**
     * Receives the destination file and the finished Call once writing has completed.
     */
    public interface DownloadCallback {
        void onDownloaded(File file,Call call);
    }
}

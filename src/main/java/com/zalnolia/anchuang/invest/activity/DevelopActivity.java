/*
 * Screen that downloads an image from the server, shows it, and sends a request built from two
 * text fields. onResume starts initSession, which downloads the image, keeps the first Set-Cookie
 * value in the cookie field and writes the body to a file through saveStream. The image view loads
 * that file once onFileReady runs. A button tap calls requestAuthCode, which sends its JSON
 * through postForm with the cookie attached, so the request carries the session only after the
 * image response has arrived. Every network result comes back through the shared handler by way of
 * the notify helpers.
 */
package com.zalnolia.anchuang.invest.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.MesErrBean;
import com.zalnolia.anchuang.invest.bean.MsgBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DevelopActivity extends BaseActivity {
    String model;
    String sdkVersion;
    Button testButton;
    EditText userIdEdit;
    EditText authCodeEdit;
    ImageView imageView;
    /**
     * Holds the name=value part of the session cookie. It is written on the OkHttp thread by
     * initSession and read by postForm for the cookie header.
     */
    String cookie;
    /**
     * Built once per activity object in the constructor. With retryOnConnectionFailure off, a
     * failed connection goes straight to onFailure instead of being attempted again.
     */
    private final OkHttpClient httpClient;
    /**
     * Taken from AppUtil when the activity object is constructed; every callback result and toast
     * from this screen is posted through it.
     */
    private Handler handler;

    public DevelopActivity() {
        model = Build.MODEL;
        // Sent together with the model in initSession's User-Agent header, as
        // sdk:<value>;type:<model>;.
        sdkVersion = "" + Build.VERSION.SDK;
        httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)   //连接超时
                .writeTimeout(30L, TimeUnit.SECONDS)  //写超时
                .readTimeout(30L, TimeUnit.SECONDS)   //读超时
                .retryOnConnectionFailure(false)    //连接失败后是否重新连接
                .build();
        handler = AppUtil.getHandler();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.develop_layout);

        imageView = (ImageView) findViewById(R.id.iv_test1);
        userIdEdit = (EditText) findViewById(R.id.edt_userid);
        authCodeEdit = (EditText) findViewById(R.id.edt_authcode);
        testButton = (Button) findViewById(R.id.btn_test);

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestAuthCode(userIdEdit.getText().toString().trim(), "1");
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Wraps the whole JSON string as the single form field parameters, so the body goes out
     * form-urlencoded rather than as a JSON body.
     */
    private RequestBody buildParams(String postParamsJson) {
        FormBody.Builder builder = new FormBody.Builder().add("parameters", postParamsJson);
        return builder.build();
    }

    /**
     * Runs the callback's onFailure through the handler. A null callback is skipped, and an
     * exception thrown by the callback is logged and printed instead of escaping the posted
     * Runnable.
     */
    private void notifyFailure(final ApiClient.ResultCallback callback) {
        this.handler.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    try {
                        callback.onFailure();
                    } catch (Exception exception) {
                        LogUtils.debug("devlog", "" + exception);
                        exception.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Cancels the call, logs the error and shows its toast only while AppUtil reports a network.
     * When none is reported, postForm has already posted its own toast and cancelled the call, so
     * this check keeps a second message from appearing.
     */
    private void notifyError(final Exception error, final Call call) {
        this.handler.post(new Runnable() {
            public void run() {
                call.cancel();
                LogUtils.debug("devlog", "" + error);
                if (AppUtil.isNetworkAvailable()) {
                    ToastUtil.show("网络不给力");
                }
            }
        });
    }


    /**
     * Same pattern as notifyFailure, but it delivers the response text to onSuccess.
     */
    private void notifySuccess(final String resultString, final ApiClient.ResultCallback callback) {
        this.handler.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    try {
                        callback.onSuccess(resultString);
                    } catch (Exception e) {
                        LogUtils.debug("devlog", "" + e);
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Sends username, type and authCode as one JSON string to the identifying-code path. The reply
     * is first read as MsgBean: an end of ok is accepted silently, and any other value shows a
     * toast. If that parse throws, the text is read as MesErrBean and its message is shown. If
     * that also throws, a fixed toast is shown instead.
     */
    private void requestAuthCode(String userid, String AuthType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", userIdEdit.getText().toString().trim());
        params.put("type", "1");
        params.put("authCode", authCodeEdit.getText().toString());
        postForm("/User/getIdentifyingCode", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.info("apilog_r", "返回是" + result);
                try {

                    MsgBean msgBean = JsonUtil.fromJson(result, MsgBean.class);
                    String end = msgBean.getEnd();

                    // "ok".equals keeps a null end from throwing; a null end is treated like any
                    // other non-ok value.
                    if (!"ok".equals(end)) {
                        ToastUtil.show("1111");
                    }

                } catch (Exception e) {
                    try {
                        MesErrBean mesErrBean = JsonUtil.fromJson(result, MesErrBean.class);
                        String msg = mesErrBean.getMessage();
                        ToastUtil.show(msg);
                    } catch (Exception e1) {

                        ToastUtil.show("一天只能发5条");
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * Sends the JSON as a form post to BASE_URL plus the relative path, with the stored cookie in
     * the cookie header. Success passes the body text to notifySuccess. A non-2xx response toasts
     * its code, closes the response and calls notifyFailure. An IOException runs notifyError and
     * then notifyFailure.
     */
    public void postForm(String relativeUrl, final String postParamsJson, final ApiClient.ResultCallback callback) {
        Request request = new Request.Builder().url(ApiClient.BASE_URL + relativeUrl).header("cookie", this.cookie).post(this.buildParams(postParamsJson)).build();
        LogUtils.debug("apilog_r", request.headers().toString());
        final Call call = this.httpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                DevelopActivity.this.notifyError(e, call);
                DevelopActivity.this.notifyFailure(callback);
            }

            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    // string() reads the whole body and closes it, so this path needs no explicit
                    // close.
                    String result = response.body().string();
                    DevelopActivity.this.notifySuccess(result, callback);
                } else {
                    AppUtil.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("请求失败:" + response.code());
                        }
                    });
                    response.close();

                    DevelopActivity.this.notifyFailure(callback);
                }

            }
        });
        // The check runs after enqueue, so the call is already queued. Cancelling it normally ends
        // it in onFailure, which still reaches the callback through notifyFailure.
        if (!AppUtil.isNetworkAvailable()) {
            AppUtil.getHandler().post(new Runnable() {
                public void run() {
                    ToastUtil.show("网络未连接");
                }
            });
            call.cancel();
        }

    }


    /**
     * Copies the stream to the path in 2 KB chunks on the OkHttp thread, but only when a callback
     * is given. A copy error is logged and swallowed, and onFileReady is posted whether or not the
     * copy finished without an exception.
     */
    private void saveStream(InputStream inputStream,final String save, final ApiClient.FileCallback callback) {
        final File targetFile = new File(save);
        FileOutputStream fos = null;
        if (callback != null) {
            try {
                fos = new FileOutputStream(targetFile);
                byte buf[] = new byte[2 * 1024];
                int l = 0;
                while ((l = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, l);
                }
                inputStream.close();
                fos.close();
            } catch (Exception e) {
                LogUtils.debug("devlog", "" + e);
            }
        }

        handler. post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFileReady(targetFile);
                }
            }
        });
    }

    /**
     * Downloads url with a User-Agent built from sdkVersion and model. A 2xx response first
     * updates cookie and then saves the body through saveStream. An IOException only runs
     * notifyError, and a non-2xx response does nothing, so in neither case is the callback called.
     */
    public void initSession(String url, final String save, final ApiClient.FileCallback callback) {
        Request request = new Request.Builder().url(url).addHeader("haha", "yes").header("Authorization", "Client-ID ").header("User-Agent", "sdk:" + this.sdkVersion + ";type:" + this.model + ";").build();
        Call call = this.httpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                DevelopActivity.this.notifyError(e, call);
            }

            public void onResponse(Call call, Response response) {

                if (response != null && response.isSuccessful()) {
                    // Only the first Set-Cookie header is kept, cut at its first ';': "SID=abc;
                    // Path=/" becomes "SID=abc". A value without ';' is kept whole, and with no
                    // Set-Cookie header the cookie is empty.
                    List<String> cookies = response.headers().values("Set-Cookie");
                    DevelopActivity.this.cookie = cookies.isEmpty() ? "" : cookies.get(0);
                    if (DevelopActivity.this.cookie.contains(";")) {
                        DevelopActivity.this.cookie = DevelopActivity.this.cookie.substring(0, DevelopActivity.this.cookie.indexOf(";"));
                    }
                    DevelopActivity.this.saveStream(response.body().byteStream(), save, callback);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Math.random() gives each resume a different URL, so an earlier image is not reused.
        // Every resume writes to the same auth_img file under external storage, so the loader's
        // cache entry for that file is cleared before the file is loaded again.
        initSession(ApiClient.BASE_URL + "/common/authCode.do?abc=" + Math.random(), new File(Environment.getExternalStorageDirectory(), "auth_img").getAbsolutePath(), new ApiClient.FileCallback() {
            public void onFileReady(File targetFile) {
                LogUtils.debug("apilog_r", "图片下载完成");
                ImageLoader.clearCache(targetFile);
                ImageLoader.load(targetFile.getAbsolutePath(), imageView);
            }
        });
    }
}

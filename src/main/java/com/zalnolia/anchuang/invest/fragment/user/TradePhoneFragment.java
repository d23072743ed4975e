/*
 * Screen that checks the logged-in account's phone by SMS: the user types the phone, a 4-character
 * image code and a 6-character SMS code. One TextWatcher on all three fields decides when the send
 * and next buttons are enabled. The captcha image is fetched with the fragment's own OkHttpClient,
 * and the first Set-Cookie value of that response becomes cookie, which postRequest requires. So
 * the image must load before an SMS code can be requested. The SMS code is checked through
 * ApiClient, and on success verifyListener receives the phone and code.
 */
package com.zalnolia.anchuang.invest.fragment.user;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.MsgBean;
import com.zalnolia.anchuang.invest.bean.ResultBean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.listener.ViewCallbacks;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.MessageEvent;
import com.zalnolia.anchuang.invest.util.NameUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.SendCodeTimer;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.view.load_dialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TradePhoneFragment extends BaseFragment {

    @BindView(R.id.trade_phone_text)
    EditText tradePhoneText;
    @BindView(R.id.trade_phone_clean_img)
    ImageView tradePhoneCleanImg;
    @BindView(R.id.trade_auth_code)
    EditText tradeAuthCode;
    @BindView(R.id.trade_send_code_btn)
    TextView tradeSendCodeBtn;
    @BindView(R.id.trade_next_btn)
    TextView tradenextBtn;
    @BindView(R.id.user_phone_img_auth)
    EditText edtImgAuth;
    @BindView(R.id.regist_phone_img_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_img_auth)
    ImageView ivAuthCode;
    /**
     * Shared by the phone, SMS-code and image-code fields, so typing in any of them re-evaluates
     * both buttons.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            // An empty phone only hides the clear icon. Button states stay as they were.
            if (tradePhoneText.length() > 0) {
                tradePhoneCleanImg.setVisibility(View.VISIBLE);
                // Both buttons need a valid phone and exactly 4 image-code characters. Otherwise
                // both are disabled.
                if (NameUtils.isValidPhone(tradePhoneText.getText().toString()) && edtImgAuth.getText().toString().length() == 4) {
                    // Send is re-enabled only while the button shows the idle label that the
                    // failure paths restore. During a countdown, typing does not re-enable it.
                    if ("获取验证码".equals(tradeSendCodeBtn.getText().toString())) {
                        tradeSendCodeBtn.setEnabled(true);
                    }
                    // Next also needs exactly 6 SMS-code characters. For example, 5 characters
                    // keep it disabled.
                    if (tradeAuthCode.length() == 6) {
                        tradenextBtn.setEnabled(true);
                    } else {
                        tradenextBtn.setEnabled(false);
                    }
                } else {
                    tradeSendCodeBtn.setEnabled(false);
                    tradenextBtn.setEnabled(false);
                }
            } else {
                tradePhoneCleanImg.setVisibility(View.INVISIBLE);

            }
        }
    };

    private SendCodeTimer sendCodeTimer;

    private ViewCallbacks.ViewActionListener verifyListener;

    /**
     * Device model and SDK level are sent only in the captcha request's User-Agent.
     */
    String phoneModel = Build.MODEL; // 手机型号
    String sdkVersion = Build.VERSION.SDK + "";

    private OkHttpClient httpClient;

    private Handler handler = AppUtil.getHandler();
    /**
     * Written on the OkHttp callback thread in fetchAuthImage and read in postRequest. It stays
     * null until a captcha response carries Set-Cookie.
     */
    String cookie;

    load_dialog loadDialog;


    /**
     * Connect timeout is 10 s, read and write timeouts are 30 s, and failed connections are not
     * retried.
     */
    public TradePhoneFragment() {
        httpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.trade_phone_fragment, null);
        ButterKnife.bind(this, view);
        tradePhoneText.addTextChangedListener(phoneWatcher);
        tradeAuthCode.addTextChangedListener(phoneWatcher);
        edtImgAuth.addTextChangedListener(phoneWatcher);
        // The watchers are attached before this prefill, so setting the saved username already
        // runs the button checks.
        tradePhoneText.setText(PrefsUtil.getString("anc", "username"));
        tradeAuthCode.requestFocus();
        loadDialog = new load_dialog(getActivity()).builder();
        loadDialog.setCancelable(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The captcha is reloaded on every resume, which also replaces cookie with the newest
        // session value.
        loadAuthImage();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    public void setVerifyListener(ViewCallbacks.ViewActionListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    @OnClick({R.id.regist_phone_img_refresh, R.id.trade_phone_clean_img, R.id.trade_send_code_btn, R.id.trade_next_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trade_phone_clean_img: {
                tradePhoneText.setText("");
            }
            break;
            case R.id.regist_phone_img_refresh: {
                loadAuthImage();
            }
            break;
            case R.id.trade_send_code_btn: {
                LogUtils.debug("dev", "1");
                // The button is disabled first, then a 60 000 ms countdown with 1 000 ms ticks
                // starts before the request is sent.
                tradeSendCodeBtn.setEnabled(false);
                sendCodeTimer = new SendCodeTimer(60 * 1000, 1000, tradeSendCodeBtn);
                sendCodeTimer.start();
                // Type "3" is used for both the send and the verify request on this screen.
                requestSmsCode(tradePhoneText.getText().toString(), "3");
                tradeAuthCode.requestFocus();
            }
            break;
            case R.id.trade_next_btn: {
                if (!NameUtils.isValidPhone(tradePhoneText.getText().toString())) {
                    ToastUtil.show("请输入正确的手机号码");
                } else if (!tradePhoneText.getText().toString().equals(PrefsUtil.getString("anc", "username"))) {
                    ToastUtil.show("只能使用该帐号手机号进行验证");
                } else {
                    // Next stays disabled and the dialog stays up until verifySmsCode's callback
                    // dismisses or re-enables them.
                    tradenextBtn.setEnabled(false);
                    loadDialog.show();
                    verifySmsCode(tradePhoneText.getText().toString(), tradeAuthCode.getText().toString(), "3");
                }
            }
            break;
        }
    }

    private void loadAuthImage() {
        // Math.random makes every captcha URL unique, so no cached image is returned. The file
        // path is fixed and overwritten on each load.
        fetchAuthImage(ApiClient.BASE_URL + "/common/authCode.do?abc=" + Math.random(), new File(Environment.getExternalStorageDirectory(), "auth_img").getAbsolutePath(), new ApiClient.FileCallback() {
            @Override
            public void onFileReady(File file) {
                // The cache is cleared because the path never changes, so the loader would
                // otherwise show the old image.
                ImageLoader.clearCache(file);
                ImageLoader.load(file.getAbsolutePath(), ivAuthCode);
            }
        });
    }

    public void postRequest(String url, String json, final ApiClient.ResultCallback resultCallback) {
        // The cookie is set only by a successful captcha response. Until then, every request is
        // refused here, and the caller gets onFailure.
        if (cookie == null) {
            ToastUtil.show("请求失败");
            postFailure(resultCallback);
            return;
        }
        // The session cookie ties this request to the captcha that was just shown.
        final Request request = new Request.Builder()
                .url(ApiClient.BASE_URL + url)
                .header("cookie", cookie)
                .post(buildFormBody(json))
                .build();
        LogUtils.debug("yinqmre", request.headers().toString());
        final okhttp3.Call call = httpClient.newCall(request);
        // The call is enqueued before the network check. When offline, cancel makes the pending
        // call fail, which ends in onFailure and postFailure.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                handleFailure(e, call);
                postFailure(resultCallback);
            }

            @Override
            public void onResponse(final okhttp3.Call call, final Response response) throws IOException {
                if (response == null || !response.isSuccessful()) {
                    AppUtil.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("请求失败:" + response.code());
                        }
                    });
                    response.close();
                    postFailure(resultCallback);
                    return;
                }

                // The body is read on the OkHttp thread, and only the string is handed to the main
                // handler.
                String content = response.body().string();
                postSuccess(content, resultCallback);

            }
        });
        if (!AppUtil.isNetworkAvailable()) {
            AppUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("网络未连接");
                }
            });
            call.cancel();
        }
    }

    public void fetchAuthImage(String url, final String local, final ApiClient.FileCallback fileCallback) {
        // This request carries no cookie. Its response is what creates one.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("haha", "yes")
                .header("Authorization", "Client-ID ")
                .header("User-Agent", "sdk:" + sdkVersion + ";type:" + phoneModel + ";")
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                handleFailure(e, call);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                if (response != null && response.isSuccessful()) {

                    List<String> lists = response.headers().values("Set-Cookie");
                    // Only the first Set-Cookie header is used, cut at the first ';'. Example:
                    // "SID=42; Path=/" becomes "SID=42". Without the header there is no cookie.
                    cookie = lists.isEmpty() ? null : lists.get(0).split(";")[0];
                    // The image is written to disk on the callback thread. Only the completion is
                    // posted to the main handler.
                    saveStreamToFile(response.body().byteStream(), local, fileCallback);
                } else if (response != null) {
                    response.close();
                }
            }
        });
    }

    /**
     * 发起验证码的请求
     *
     * @param phone
     * @param type
     */
    private void requestSmsCode(String phone, String type) {
        // The image-code text is sent with the phone, so the server can check it against the
        // captcha tied to cookie.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("username", phone);
        maps.put("authCode", edtImgAuth.getText().toString());
        maps.put("type", type);

        postRequest("/User/getIdentifyingCode", AppUtil.toJson(maps), new ApiClient.ResultCallback() {

            @Override
            public void onFailure() {

                // Stops the countdown and restores the idle label, so the watcher's label check
                // can enable the button again.
                sendCodeTimer.cancel();
                tradeSendCodeBtn.setText("获取验证码");
                tradeSendCodeBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(String data) {

                try {
                    MsgBean bean = JsonUtil.fromJson(data, MsgBean.class);
                    // An "ok" end posts an EventBus MessageEvent carrying the phone. The timer
                    // keeps running.
                    if ("ok".equals(bean.getEnd())) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("修改交易密码", tradePhoneText.getText().toString()));
                    } else {
                        // "error" results show getMessage, other non-ok results show getMsg.
                        // Either way a new captcha is loaded and the button is reset, because the
                        // old image code is considered used.
                        if ("error".equals(bean.getEnd())) {
                            ToastUtil.show(bean.getMessage());
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                        loadAuthImage();
                        sendCodeTimer.cancel();
                        tradeSendCodeBtn.setText("获取验证码");
                        tradeSendCodeBtn.setEnabled(true);
                    }
                } catch (Exception e) {
                    // If data does not parse as MsgBean, ResultBean is tried next. If that also
                    // fails, a fixed daily-limit message is shown. The finally block resets the
                    // captcha and button in both cases.
                    try {
                        ResultBean resultBean = JsonUtil.fromJson(data, ResultBean.class);
                        ToastUtil.show(resultBean.getMsg());
                    } catch (Exception e1) {
                        ToastUtil.show("一天只能发5条");
                    } finally {
                        loadAuthImage();
                        sendCodeTimer.cancel();
                        tradeSendCodeBtn.setText("获取验证码");
                        tradeSendCodeBtn.setEnabled(true);
                    }
                }
            }
        });
    }


    /**
     * 验证验证码
     *
     * @param username
     * @param code
     * @param type
     */
    private void verifySmsCode(String username, String code, String type) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("username", username);
        maps.put("code", code);
        maps.put("type", type);

        String json = AppUtil.toJson(maps);
        // Verification goes through the shared ApiClient and does not use this fragment's cookie.
        ApiClient.getInstance().postJson("/User/checkIdentifyingCode", json, new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                loadDialog.dismiss();
                tradenextBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(String data) {
                loadDialog.dismiss();
                MsgBean bean = JsonUtil.fromJson(data, MsgBean.class);
                // On "ok" the listener gets tradenextBtn as the source view plus the phone and
                // code. The button is left disabled.
                if ("ok".equals(bean.getEnd())) {
                    if (verifyListener != null) {
                        verifyListener.onViewAction(tradenextBtn, tradePhoneText.getText().toString(), tradeAuthCode.getText().toString());
                    }
                } else {
                    tradenextBtn.setEnabled(true);
                    ToastUtil.show(bean.getMessage());
                }
            }
        });

    }


    /**
     * The whole JSON string travels as a single form field named "parameters".
     */
    private RequestBody buildFormBody(String json) {
        return new FormBody.Builder()
                .add("parameters", json)
                .build();
    }

    /**
     * Posted to the main handler so the callback can touch views. Exceptions it throws are logged,
     * not rethrown.
     */
    private void postFailure(final ApiClient.ResultCallback resultCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null)
                    try {
                        resultCallback.onFailure();
                    } catch (Exception e) {
                        LogUtils.debug("dev", e + "");
                        e.printStackTrace();
                    }
            }
        });
    }

    /**
     * The cancel is done on the handler thread. The exception argument is not used.
     */
    private void handleFailure(Exception e, final okhttp3.Call call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                call.cancel();
            }
        });
    }

    private void saveStreamToFile(InputStream is, String local, final ApiClient.FileCallback fileCallback) {
        final File file = new File(local);
        // With a null callback nothing is written, and the posted runnable does nothing.
        if (fileCallback != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Copies in 2048-byte chunks until read returns -1.
                byte[] byteArray = new byte[2048];
                int len;
                while ((len = is.read(byteArray)) != -1) {
                    fos.write(byteArray, 0, len);
                }

                is.close();
                fos.close();
            } catch (Exception e) {
                LogUtils.debug("dev", e + "");
                try {
                    is.close();
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }

        // The callback is posted even after a failed copy, so the image loader then reads whatever
        // the file holds.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fileCallback != null)
                    fileCallback.onFileReady(file);
            }
        });
    }

    /**
     * Success is delivered on the main handler. A callback exception is logged and does not reach
     * OkHttp's thread.
     */
    private void postSuccess(final String content, final ApiClient.ResultCallback resultCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null)
                    try {
                        resultCallback.onSuccess(content);
                    } catch (Exception e) {
                        LogUtils.debug("dev", e + "");
                        e.printStackTrace();
                    }
            }
        });
    }

}

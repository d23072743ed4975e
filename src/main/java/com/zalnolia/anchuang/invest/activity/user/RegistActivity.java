/*
 * Runs the phone registration screen, where the user enters a phone number, an image captcha, an
 * SMS code and a password. onResume downloads the captcha image through fetchCookieAndDownload,
 * which also captures the cookie that requestApi needs, so sending the SMS code works only after a
 * captcha download has succeeded. A shared text watcher enables the send-code and next buttons
 * from the field lengths. The next button reads the device ID, after asking for the phone-state
 * permission if needed, then validates the input and calls register. On success, register stores
 * the login state, fetches user info and offers bank card binding. OkHttp callbacks pass their
 * results to the shared handler instead of calling back directly.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.MsgBean;
import com.zalnolia.anchuang.invest.bean.ResultBean;
import com.zalnolia.anchuang.invest.bean.user;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.MessageEvent;
import com.zalnolia.anchuang.invest.util.NameUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.SendCodeTimer;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.view.ADialog;
import com.zalnolia.anchuang.invest.view.load_dialog;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;
import okhttp3.FormBody;

import pub.devrel.easypermissions.EasyPermissions;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.user_phone_text)
    EditText userPhoneText;
    @BindView(R.id.regist_phone_clean_img)
    ImageView registPhoneCleanImg;
    @BindView(R.id.user_auth_code)
    EditText userAuthCode;
    @BindView(R.id.send_code_btn)
    TextView sendCodeBtn;
    @BindView(R.id.next_btn)
    TextView nextBtn;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.user_phone_img_auth)
    EditText edtImgAuth;
    @BindView(R.id.iv_img_auth)
    ImageView ivAuthCode;
    @BindView(R.id.regist_phone_img_refresh)
    ImageView ivRefresh;
    @BindView(R.id.first_pwd)
    EditText firstPwd;
    @BindView(R.id.first_clean_img)
    ImageView firstCleanImg;
    @BindView(R.id.tv_gotologin)
    TextView tvGotoLogin;
    /**
     * A new timer is created on each valid send-code click. The failure paths in sendIdentifyCode
     * cancel it, so they rely on that click having set it.
     */
    private SendCodeTimer countDownTimer;
    /**
     * Built in onCreate, shown by submitRegistration and dismissed in both register callbacks.
     */
    private load_dialog loadDialog;

    /*下载图片验证码时服务器返回的会话cookie*/
    String cookie;
    /*设备号*/
    String deviceId = "";
    /**
     * One watcher is attached to four fields, so each callback checks every field instead of the
     * changed text s.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // INVISIBLE rather than GONE keeps each clear icon's space in the layout when its
            // field is empty.
            if (userPhoneText.length() > 0) {
                registPhoneCleanImg.setVisibility(View.VISIBLE);
            } else {
                registPhoneCleanImg.setVisibility(View.INVISIBLE);
            }
            if (firstPwd.length() > 0) {
                firstCleanImg.setVisibility(View.VISIBLE);
            } else {
                firstCleanImg.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Send-code needs exactly 11 phone characters and 4 captcha characters. Next also
            // needs a 6-character SMS code and a 6 to 16 character password. For example, with the
            // phone and captcha filled, code "123456" and a 5-character password, next stays
            // disabled.
            if (userPhoneText.getText().toString().length() == 11 && edtImgAuth.getText().toString().length() == 4) {
                // The button is enabled only while it shows the idle label. Under any other label
                // its enabled state is left as it is.
                if (sendCodeBtn.getText().toString().equals("获取验证码")) {
                    sendCodeBtn.setEnabled(true);
                }
                if (userAuthCode.length() == 6) {
                    if(firstPwd.length()>=6 && firstPwd.length() <=16){
                        nextBtn.setEnabled(true);
                    }else {
                        nextBtn.setEnabled(false);
                    }

                } else {
                    nextBtn.setEnabled(false);
                }
            } else {
                nextBtn.setEnabled(false);
                sendCodeBtn.setEnabled(false);
            }
        }
    };

    /**
     * Every network callback in this class posts its work through this handler.
     */
    private Handler handler = AppUtil.getHandler();
    /**
     * The model and SDK values form the User-Agent sent with the captcha download.
     */
    String deviceModel = Build.MODEL;
    String sdkVersion = "" + android.os.Build.VERSION.SDK_INT;
    /**
     * A client separate from ApiClient, used by both requestApi and fetchCookieAndDownload. It has
     * a 10-second connect timeout and 30-second read and write timeouts, and a failed connection
     * is not retried.
     */
    private OkHttpClient httpClient = new OkHttpClient()
            .newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build();


    /**
     * Wraps the JSON string as a single url-encoded form field named "parameters".
     */
    private RequestBody buildRequestBody(String parames) {
        return new FormBody.Builder()
                .add("parameters", parames)
                .build();
    }




    /**
     * Exceptions thrown by the callback are logged, not rethrown, so they do not escape the
     * handler's runnable.
     */
    private void postFailure(final ApiClient.ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        callback.onFailure();
                    } catch (Exception e) {
                        LogUtils.info("lisi", "" + e);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Copies the stream in 2048-byte chunks, and only when a callback exists. An exception during
     * the copy is only logged, and onFileReady is still posted afterwards.
     */
    private void saveStream(InputStream inputStream, String outfile, final ApiClient.FileCallback callback) {
        File file = new File(outfile);
        if (callback != null) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[2048];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                inputStream.close();
                fileOutputStream.close();
            } catch (Exception e) {
                LogUtils.info("lisi", "" + e);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFileReady(file);
                }
            }
        });
    }

    /**
     * Only cancels the call on the handler. No callback is told about the error.
     */
    private void postError(final Exception e, final Call call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                call.cancel();
            }
        });
    }


    /**
     * Runs onSuccess on the handler, logging any exception it throws in the same way postFailure
     * does.
     */
    private void postSuccess(final String result, final ApiClient.ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        LogUtils.info("lisi", "" + e);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /*发送验证码*/
    private void sendIdentifyCode(String phone, String type) {
        // Goes through requestApi so the request carries the cookie captured with the captcha
        // image, together with the typed captcha text.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("type", type);
        params.put("authCode", edtImgAuth.getText().toString());
        requestApi("/User/getIdentifyingCode", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String string) {
                LogUtils.info("zhangsan",string);
                MsgBean bean = null;
                try {
                    bean = JsonUtil.fromJson(string, MsgBean.class);
                    // On "ok", an event carrying the phone number is posted. Otherwise the message
                    // comes from getMessage when end is "error" and from getMsg otherwise. A fresh
                    // captcha is then loaded, the countdown is stopped and the button is restored.
                    if ("ok".equals(bean.getEnd())) {
                        EventBus.getDefault().post(new MessageEvent("显示发送验证码的通知", userPhoneText.getText().toString()));
                    }else {
                        if("error".equals(bean.getEnd())){
                            ToastUtil.show(bean.getMessage());
                        }else {
                            ToastUtil.show(bean.getMsg());
                        }
                        refreshAuthCode();
                        countDownTimer.cancel();
                        sendCodeBtn.setText("获取验证码");
                        sendCodeBtn.setEnabled(true);
                    }
                } catch (Exception e) {
                    /* 有可能返回的是请求失败*/
                    try {
                        // If handling the body as a MsgBean throws, it is read as a ResultBean. If
                        // that also fails, a fixed daily-limit message is shown, and finally the
                        // same reset as above runs.
                        ResultBean resultBean = JsonUtil.fromJson(string, ResultBean.class);
                        ToastUtil.show(resultBean.getMsg());
                    } catch (Exception e1) {
                        ToastUtil.show("一天只能发5条");
                    }finally {
                        refreshAuthCode();
                        countDownTimer.cancel();
                        sendCodeBtn.setText("获取验证码");
                        sendCodeBtn.setEnabled(true);
                    }
                }
            }
        });
    }

    /*注册*/
    private void register(String phone, String pwd, String deviceId, String identifyCode, String registPlatform, String channel, String inviteId, String type) {
        // Uses ApiClient.postJson rather than requestApi, so this request does not send the
        // captcha cookie.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", pwd);
        params.put("phoneId", deviceId);
        params.put("code", identifyCode);
        params.put("registPlatform", registPlatform);
        params.put("channel", channel);
        params.put("inviteId", inviteId);
        params.put("type", type);

        String requestJson = AppUtil.toJson(params);
        ApiClient.getInstance().postJson("/User/register", requestJson, new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                // Re-enables the button that submitRegistration disabled, so the user can retry.
                nextBtn.setEnabled(true);
                loadDialog.dismiss();
            }

            @Override
            public void onSuccess(String string) {

                loadDialog.dismiss();

                MsgBean bean = JsonUtil.fromJson(string, MsgBean.class);

                LogUtils.info("zhangsan", "注册返回: " + bean.getEnd());

                if ("ok".equals(bean.getEnd())) {

                    /*talking data的注册*/
                    TalkingDataAppCpa.onRegister(phone);

                    // Username and authorization are saved before fetchUserInfo because that
                    // method reads both back from prefs.
                    BaseApplication.smartTokenPending = true;
                    BaseApplication.bidTokenPending = true;
                    BaseApplication.isLoggedIn = true;
                    PrefsUtil.put("anc", "username", phone);
                    PrefsUtil.put("anc", "authorization", bean.getAuthorization());
                    fetchUserInfo();

                    /* 收起键盘 */
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(firstPwd.getWindowToken(), 0);



                    new ADialog(RegistActivity.this)
                        .builder()
                        .setTitle("提示")
                        .setMessage("是否进行绑卡操作")
                        .setPositiveButton("去绑卡", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseApplication.returnPage = 1;
                                // A missing or "0" isbank value means no card is bound, so
                                // bank-card binding opens. Any other value opens the existing card
                                // list. Both choices finish this screen.
                                if (PrefsUtil.getString("anc", "isbank").equals("") || PrefsUtil.getString("anc", "isbank").equals("0")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("ha", "zc");
                                    intent.putExtra("iszc", "zc");
                                    intent.setClass(AppUtil.getContext(), BindBankCardActivity.class);
                                    startActivity(intent);

                                } else {
                                    // 如果绑过银行卡 跳转到 我的银行卡 页面
                                    Intent intent = new Intent();
                                    intent.setClass(AppUtil.getContext(), MyBankActivity.class);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        })
                        .setNegativeButton("否", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining goes to the main screen with the "wby" extra set and
                                // also finishes this activity.
                                Intent intent = new Intent(AppUtil.getContext(), MainActivity.class);
                                intent.putExtra("wby", "shouye");
                                startActivity(intent);
                                finish();
                            }
                        }).show();

                } else {
                    // The server rejected the registration, so its message is shown and the button
                    // is enabled again.
                    nextBtn.setEnabled(true);
                    ToastUtil.show(bean.getMessage());
                }

            }
        });
    }


    /*注册后请求一次用户信息*/
    private void fetchUserInfo() {
        // Reads the credentials that register just saved, then stores each balance figure from the
        // response as a string under the "anc" prefs file.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", PrefsUtil.getString("anc", "username"));
        params.put("authorization", PrefsUtil.getString("anc", "authorization"));
        ApiClient.getInstance().postJson("/User/getUserInfo", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String string) {
                LogUtils.debug("zhangsan", "用户信息：" + string);
                user userBean = JsonUtil.fromJson(string, user.class);
                PrefsUtil.put("anc", "usersId", String.valueOf(userBean.getUsersInfo().getUsersId()));
                PrefsUtil.put("anc", "leftmoney", userBean.getUsersInfo().getLeftMoney() + "");
                PrefsUtil.put("anc", "totalinvestwant", userBean.getUsersInfo().getTotalInvestWant() + "");
                PrefsUtil.put("anc", "totalmoney", userBean.getUsersInfo().getTotalMoney() + "");
                PrefsUtil.put("anc", "totalinvest", userBean.getUsersInfo().getTotalInvest() + "");
                PrefsUtil.put("anc", "totalprofit", userBean.getUsersInfo().getTotalProfit() + "");
                PrefsUtil.put("anc", "totalprofitwant", userBean.getUsersInfo().getTotalProfitWant() + "");
                PrefsUtil.put("anc", "freezemoney", userBean.getUsersInfo().getFreezeMoney() + "");
                PrefsUtil.put("anc", "freezemoneywant", userBean.getUsersInfo().getFreezeMoneyWant() + "");
            }
        });
    }

    private void refreshAuthCode() {
        // The random abc parameter makes each URL different, for example "?abc=0.42", so no cached
        // response is reused. The image is always written to the same auth_img file, so clearCache
        // is needed before loading that path again.
        fetchCookieAndDownload(ApiClient.BASE_URL + "/common/authCode.do" + "?abc=" + Math.random(), new File(Environment.getExternalStorageDirectory(), "auth_img").getAbsolutePath(), new ApiClient.FileCallback() {
            @Override
            public void onFileReady(File file) {
                ImageLoader.clearCache(file);
                ImageLoader.load(file.getAbsolutePath(), ivAuthCode);
            }
        });
    }


    /*检查数据完整性*/
    public void submitRegistration() {
        // Returns at the first failed check, showing a toast, without disabling the button or
        // showing the dialog.
        if (!NameUtils.isValidPhone(userPhoneText.getText().toString())) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }

        // Allows 6 to 16 characters from letters, digits and '+', because the '+' sits inside the
        // class. For example, "abc123" passes, while "abc-123" and "abc12" fail.
        if (!(firstPwd.getText().toString()).matches("[a-zA-Z\\d+]{6,16}")) {
            ToastUtil.show("密码格式错误");
            return;
        }
        /*上传注册*/
        nextBtn.setEnabled(false);
        loadDialog.show();
        // Platform "1", an empty invite id and type "0" are fixed for this screen.
        register(userPhoneText.getText().toString(), firstPwd.getText().toString(), deviceId, userAuthCode.getText().toString(), "1", AppUtil.getChannel(), "", "0");


    }


    /**
     * With no cookie yet, meaning no captcha download has succeeded, it shows a toast and returns
     * without calling the callback.
     */
    public void requestApi(String url, String parames, final ApiClient.ResultCallback callback) {
        if (cookie == null) {
            ToastUtil.show("请求失败");
            return;
        }
        final Request request = new Request.Builder()
                .url(ApiClient.BASE_URL + url)
                .header("cookie", cookie)
                .post(buildRequestBody(parames))
                .build();

        LogUtils.info("zhangsanre", request.headers().toString());
        final Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                postError(e, call);
                postFailure(callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // Anything other than a successful response shows a toast, then runs the
                // callback's onFailure through postFailure.
                if (response != null && response.isSuccessful() == true) {
                    // The body is read on the OkHttp thread, because string() consumes the stream,
                    // and only the resulting text is posted.
                    String body = response.body().string();
                    postSuccess(body, callback);
                } else {
                    // A non-2xx response shows its status code, for example "请求失败:500", and then
                    // onFailure runs.
                    AppUtil.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("请求失败:" + response.code());
                        }
                    });
                    postFailure(callback);
                }

            }
        });

        // The network check runs after enqueue. An offline call is cancelled, and OkHttp then
        // reports it through onFailure, which reaches postFailure.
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

    /**
     * On success, the first Set-Cookie value is kept up to its first ';', so only the name=value
     * pair is sent later. For example, "sid=abc; Path=/" becomes "sid=abc". Network errors go only
     * to postError, and the file callback is not called.
     */
    public void fetchCookieAndDownload(String url, final String outfile, final ApiClient.FileCallback callback) {
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("haha", "yes")
                .header("Authorization", "Client-ID ")
                .header("User-Agent", "sdk:" + sdkVersion + ";type:" + deviceModel + ";")
                .build();
        // The cookie field is written from the OkHttp thread, so requestApi uses whatever the
        // latest successful download set.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(e, call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // An unsuccessful response leaves the cookie unchanged and never reaches the
                // callback.
                if (response != null && response.isSuccessful()) {

                    List<String> cookies = response.headers().values("Set-Cookie");
                    cookie = cookies.get(0);
                    cookie = cookie.substring(0, cookie.indexOf(";"));
                    saveStream(response.body().byteStream(), outfile, callback);
                }
            }
        });
    }

    /**
     * On API 21 and above, content is laid out behind a transparent status bar. On 19 and 20 the
     * translucent flag is used, and older versions are left as they are. onCreate calls this
     * before setContentView.
     */
    public void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    @OnClick({R.id.regist_phone_clean_img, R.id.title_back, R.id.send_code_btn, R.id.next_btn, R.id.regist_phone_img_refresh, R.id.first_clean_img, R.id.tv_gotologin, R.id.zhenghao_user_agreement})
    public void onClick(View view) {

        // Every click bound in the view binder arrives here and is dispatched by view id.
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.regist_phone_clean_img:
                userPhoneText.setText("");
                break;
            case R.id.regist_phone_img_refresh:
                refreshAuthCode();
                break;
            case R.id.send_code_btn:
                if (!NameUtils.isValidPhone(userPhoneText.getText().toString())) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                }
                // The button is disabled before the 60-second countdown, which ticks once a
                // second, so it cannot fire again. If the request fails, sendIdentifyCode enables
                // it again.
                sendCodeBtn.setEnabled(false);
                countDownTimer = new SendCodeTimer(60000, 1000, sendCodeBtn);
                countDownTimer.start();
                sendIdentifyCode(userPhoneText.getText().toString(), "1");
                userAuthCode.requestFocus();

                break;
            case R.id.first_clean_img:
                firstPwd.setText("");
                break;
            case R.id.next_btn:
                // Without the phone-state permission, the request uses code 10000. Its answer
                // arrives in onPermissionsGranted or onPermissionsDenied, and both go on to
                // submitRegistration.
                if (EasyPermissions.hasPermissions(RegistActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager tm = (TelephonyManager) AppUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                    /* 获得设备ID */
                    deviceId = tm.getDeviceId();
                    submitRegistration();
                } else {
                    //进行权限请求
                    EasyPermissions.requestPermissions(RegistActivity.this, "APP运行所需权限", 10000, Manifest.permission.READ_PHONE_STATE);
                }

                break;
            case R.id.zhenghao_user_agreement:
                AppUtil.openUrl("www.service.example/events/servicenote/index.html");
                break;
            case R.id.tv_gotologin:
                // This is the last case, so it has no break. The "entry" extra marks that login
                // was opened from registration.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("entry", "reg");
                startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle();
        // setContentView must run before ButterKnife.bind, and the watchers are added after bind,
        // because the fields are null until then.
        setContentView(R.layout.register_layout);

        ButterKnife.bind(this);

        userPhoneText.addTextChangedListener(textWatcher);
        userAuthCode.addTextChangedListener(textWatcher);
        edtImgAuth.addTextChangedListener(textWatcher);
        firstPwd.addTextChangedListener(textWatcher);

        loadDialog = new load_dialog(this).builder();
        // Not cancelable, so the user cannot dismiss the dialog while register is running.
        loadDialog.setCancelable(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 10000) {
            submitRegistration();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 10000) {
            TelephonyManager tm = (TelephonyManager) AppUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            /* 获得设备ID */
            deviceId = tm.getDeviceId();
            submitRegistration();
        }
    }


    /*
     刷新了能获取到最新的验证码
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshAuthCode();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

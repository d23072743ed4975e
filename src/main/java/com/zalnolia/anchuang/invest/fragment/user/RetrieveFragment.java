/*
 * Runs the first step of recovering a login password. The user enters a phone number, a
 * four-character image code and a six-digit SMS code, and the fragment makes three server calls in
 * order. loadAuthImage fetches the image and records the session cookie from its response.
 * requestSmsCode depends on that cookie and sends it together with the image code. verifySmsCode
 * checks the SMS code and, on an "ok" answer, passes the phone and code to the view action
 * listener. One text watcher on all three fields enables each button only when the inputs it needs
 * are complete.
 */
package com.zalnolia.anchuang.invest.fragment.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.MsgBean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.listener.ViewCallbacks;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.NameUtils;
import com.zalnolia.anchuang.invest.util.SendCodeTimer;
import com.zalnolia.anchuang.invest.util.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 找回登录密码第一步：手机号、图形验证码、短信验证码（type "2"）。和交易密码的验证页一样，
 * 图形验证码的应答带来会话 cookie，发短信时带上它；验证码通过后交给 onViewAction(view, 手机号, 验证码)。
 */
public class RetrieveFragment extends BaseFragment implements View.OnClickListener {

    private EditText phoneText, imgCodeText, smsCodeText;
    private ImageView authImage;
    private TextView sendBtn, nextBtn;
    private SendCodeTimer sendCodeTimer;
    private ViewCallbacks.ViewActionListener viewActionListener;
    /**
     * Used directly for the image and SMS requests so that the Set-Cookie header of one response
     * can be read and sent by hand on the next request. Connecting gives up after 10 s and reading
     * after 30 s.
     */
    private OkHttpClient httpClient = new OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Session cookie in name=value form, taken from the image code response. It is null until an
     * image loads, and requestSmsCode does not send without it.
     */
    private String cookie;

    private TextWatcher watcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The send button needs a phone number that NameUtils accepts and exactly four
            // characters of image code. The next button also needs six characters of SMS code.
            // Example: 13900000000 with image code ab12 enables send, and typing 123456 then
            // enables next.
            boolean ready = NameUtils.isValidPhone(phoneText.getText().toString()) && imgCodeText.length() == 4;
            // 倒计时中不重新启用发送按钮
            if ("获取验证码".equals(sendBtn.getText().toString())) {
                sendBtn.setEnabled(ready);
            }
            nextBtn.setEnabled(ready && smsCodeText.length() == 6);
        }
    };

    public void setViewActionListener(ViewCallbacks.ViewActionListener viewActionListener) {
        this.viewActionListener = viewActionListener;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.retrieve_fragment, container, false);
        phoneText = (EditText) view.findViewById(R.id.retrieve_phone);
        imgCodeText = (EditText) view.findViewById(R.id.retrieve_img_code);
        smsCodeText = (EditText) view.findViewById(R.id.retrieve_sms_code);
        authImage = (ImageView) view.findViewById(R.id.retrieve_img);
        sendBtn = (TextView) view.findViewById(R.id.retrieve_send_btn);
        nextBtn = (TextView) view.findViewById(R.id.retrieve_next_btn);
        // The same watcher sits on all three fields, so any edit re-evaluates both buttons from
        // the current contents of every field.
        phoneText.addTextChangedListener(watcher);
        imgCodeText.addTextChangedListener(watcher);
        smsCodeText.addTextChangedListener(watcher);
        authImage.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Loads the first image code as soon as the view exists, so a cookie is normally in place
        // before send can be pressed.
        loadAuthImage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retrieve_img:
                loadAuthImage();
                break;
            case R.id.retrieve_send_btn:
                // The button is disabled and the 60-second countdown started before the request
                // goes out, so repeated taps cannot send twice. A failed request cancels the
                // countdown early through resetSendBtn.
                sendBtn.setEnabled(false);
                sendCodeTimer = new SendCodeTimer(60 * 1000, 1000, sendBtn);
                sendCodeTimer.start();
                requestSmsCode();
                smsCodeText.requestFocus();
                break;
            case R.id.retrieve_next_btn:
                // Stays disabled until the verification answers; both callbacks enable it again.
                nextBtn.setEnabled(false);
                verifySmsCode();
                break;
        }
    }

    /** 取图形验证码，记下应答的第一个 Set-Cookie（到第一个 ';' 为止） */
    private void loadAuthImage() {
        // The random query value makes each URL unique, so no cached image is returned and each
        // tap gets a fresh code and cookie.
        Request request = new Request.Builder()
                .url(ApiClient.BASE_URL + "/common/authCode.do?abc=" + Math.random())
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.debug("dev", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String setCookie = response.header("Set-Cookie");
                // A failed response, or one without a cookie, leaves the previous image and cookie
                // in place.
                if (!response.isSuccessful() || setCookie == null) {
                    response.close();
                    return;
                }
                // Only the part before the first ';' is kept. For example, "sid=abc; Path=/"
                // becomes "sid=abc", which is the form a Cookie request header takes.
                cookie = setCookie.split(";")[0];
                // The image is decoded on the OkHttp worker thread. Only the call to
                // setImageBitmap is posted to the main thread, because views may only be changed
                // there.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                AppUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        authImage.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private void resetSendBtn() {
        // Stops the countdown so a later onTick cannot overwrite the label. sendCodeTimer is
        // always created by the send click before requestSmsCode can run.
        sendCodeTimer.cancel();
        sendBtn.setText("获取验证码");
        sendBtn.setEnabled(true);
    }

    /** 带着图形验证码的 cookie 发短信验证码 */
    private void requestSmsCode() {
        // Without a cookie the image code cannot be tied to a session, so nothing is sent and the
        // button is released at once.
        if (cookie == null) {
            ToastUtil.show("请求失败");
            resetSendBtn();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", phoneText.getText().toString());
        params.put("authCode", imgCodeText.getText().toString());
        // verifySmsCode sends the same type value when the code is checked.
        params.put("type", "2");
        Request request = new Request.Builder()
                .url(ApiClient.BASE_URL + "/User/getIdentifyingCode")
                .header("cookie", cookie)
                .post(new FormBody.Builder().add("parameters", AppUtil.toJson(params)).build())
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onSmsAnswer(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Network errors and non-2xx responses both become null, which onSmsAnswer treats
                // as a failed request.
                onSmsAnswer(response.isSuccessful() ? response.body().string() : null);
            }
        });
    }

    /**
     * Posts to the main thread because it shows toasts and changes the send button. An "ok" answer
     * leaves the countdown running. Any other end value shows the server text, reloads the image
     * code so the next attempt gets a new image and cookie, and frees the button.
     */
    private void onSmsAnswer(final String data) {
        AppUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    ToastUtil.show("请求失败");
                    resetSendBtn();
                    return;
                }
                MsgBean bean = JsonUtil.fromJson(data, MsgBean.class);
                if (!"ok".equals(bean.getEnd())) {
                    // An "error" answer carries its text in message; other answers that are not
                    // "ok" carry it in msg.
                    ToastUtil.show("error".equals(bean.getEnd()) ? bean.getMessage() : bean.getMsg());
                    loadAuthImage();
                    resetSendBtn();
                }
            }
        });
    }

    private void verifySmsCode() {
        final String phone = phoneText.getText().toString();
        final String code = smsCodeText.getText().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("code", code);
        params.put("type", "2");
        // This request goes through ApiClient without the cookie and carries only the phone, the
        // code and the type.
        ApiClient.getInstance().postJson("/User/checkIdentifyingCode", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                nextBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(String data) {
                nextBtn.setEnabled(true);
                MsgBean bean = JsonUtil.fromJson(data, MsgBean.class);
                if ("ok".equals(bean.getEnd())) {
                    if (viewActionListener != null) {
                        // Passes on the phone and code captured when next was tapped, even if the
                        // fields have been edited since.
                        viewActionListener.onViewAction(nextBtn, phone, code);
                    }
                } else {
                    ToastUtil.show(bean.getMessage());
                }
            }
        });
    }
}

/*
 * Signs the user in. onClick validates the phone and password locally, disables the login button,
 * and posts them to /User/login. When the reply's end is "ok", the phone and the reply's
 * authorization are saved in prefs, the login flags in BaseApplication are set, the alias is set,
 * and fetchUsersId runs. The entry extra then decides where to go before the screen finishes. The
 * same screen also routes to password reset and, behind a storage permission request, to
 * registration.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.MsgBean;
import com.zalnolia.anchuang.invest.bean.user;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.NameUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 登录。extra "entry"："reg" 来自注册页，登录后回首页；"invite" 来自邀请入口，登录后打开邀请页；
 * 没有时登录后回到打开它的页面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Storage read and write permissions that must both be granted before RegistActivity is opened
     * from here.
     */
    private static final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private EditText phoneText;
    private EditText pwdText;
    private TextView loginBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        phoneText = (EditText) findViewById(R.id.login_phone);
        pwdText = (EditText) findViewById(R.id.login_pwd);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        // Prefills the phone field with the last username saved in prefs.
        phoneText.setText(PrefsUtil.getString("anc", "username"));
        findViewById(R.id.login_back).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        findViewById(R.id.login_regist).setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_btn:
                String phone = phoneText.getText().toString();
                String pwd = pwdText.getText().toString();
                // 与注册页相同的检查
                if (!NameUtils.isValidPhone(phone)) {
                    ToastUtil.show("请输入正确的手机号码");
                } else if (!pwd.matches("[a-zA-Z\\d+]{6,16}")) {
                    ToastUtil.show("密码格式错误");
                } else {
                    // Disabled so repeated taps cannot send parallel login requests. The callbacks
                    // re-enable it on failure or rejection; on success the screen finishes
                    // instead.
                    loginBtn.setEnabled(false);
                    login(phone, pwd);
                }
                break;
            case R.id.login_regist:
                // 注册页把图形验证码存到存储卡，和我的页面一样先要权限
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    startActivity(new Intent(this, RegistActivity.class));
                } else {
                    // Request code 10007 ties the permission result callbacks below to this
                    // request.
                    EasyPermissions.requestPermissions(this, "必要的权限,用于获取验证所需要的图形验证码", 10007, permissions);
                }
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only this registration request opens RegistActivity; other request codes are left to the
        // base class.
        if (requestCode == 10007) {
            startActivity(new Intent(this, RegistActivity.class));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 10007) {
            ToastUtil.show("权限不足");
        }
    }

    private void login(final String phone, String pwd) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", pwd);
        ApiClient.getInstance().postJson("/User/login", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                // A network failure only re-enables the button; no message is shown here.
                loginBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                MsgBean bean = JsonUtil.fromJson(result, MsgBean.class);
                LogUtils.info("zhangsan", "登录返回: " + bean.getEnd());
                // Any end value other than "ok", including null, counts as a rejection and shows
                // the server's message.
                if (!"ok".equals(bean.getEnd())) {
                    loginBtn.setEnabled(true);
                    ToastUtil.show(bean.getMessage());
                    return;
                }
                // The phone and token must be saved before fetchUsersId runs, because that method
                // reads them back from prefs.
                PrefsUtil.put("anc", "username", phone);
                PrefsUtil.put("anc", "authorization", bean.getAuthorization());
                BaseApplication.isLoggedIn = true;
                BaseApplication.loginExpired = false;
                ApiClient.getInstance().setAlias(phone);
                fetchUsersId();
                ToastUtil.show("登录成功");
                String entry = getIntent().getStringExtra("entry");
                // With entry "reg" the user goes to MainActivity with an extra that activity
                // reads. With no entry, the screen just finishes and the page that opened it
                // reappears.
                if ("reg".equals(entry)) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("wby", "shouye");
                    startActivity(intent);
                } else if ("invite".equals(entry)) {
                    AppUtil.openUrl("www.platform.example/events/new_register/invite-friend.html?u="
                            + phone + "&a=" + bean.getAuthorization());
                }
                // Reached on every successful login, whatever the entry.
                finish();
            }
        });
    }

    /** usersId 用于分享注册链接，登录应答里没有，和注册后一样取一次用户信息 */
    private void fetchUsersId() {
        // Reads the credentials from prefs rather than taking them as parameters, so it depends on
        // login having stored them first.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", PrefsUtil.getString("anc", "username"));
        params.put("authorization", PrefsUtil.getString("anc", "authorization"));
        ApiClient.getInstance().postJson("/User/getUserInfo", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String result) {
                user userBean = JsonUtil.fromJson(result, user.class);
                // The id is stored in prefs as a string.
                PrefsUtil.put("anc", "usersId", String.valueOf(userBean.getUsersInfo().getUsersId()));
            }
        });
    }
}

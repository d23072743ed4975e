/*
 * Lets the logged-in user change their password. onCreate binds the views, reads the stored
 * username and authorization token, builds a loading dialog and attaches a PasswordWatcher to each
 * of the three fields; the watchers enable the complete button only while every field holds 6 to
 * 16 characters. Tapping complete checks that the new and confirmation fields match, then disables
 * the button, shows the dialog and posts to /User/updatePwd. On success the app is marked logged
 * out and the login screen opens; on failure, or on a reply other than "ok", the button is
 * re-enabled for another try.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.view.load_dialog;

import java.util.HashMap;

public class ModifyPwdActivity extends BaseActivity {

	
	@BindView(R.id.modification_exit_btn)
    ImageView modificationExitBtn;
	@BindView(R.id.old_pwd)
    EditText oldPwd;
    @BindView(R.id.new_pwd)
    EditText newPwd;
    @BindView(R.id.affirm_pwd)
    EditText affirmPwd;
    @BindView(R.id.modification_complete_btn)
    TextView modificationCompleteBtn;
    
    /**
     * Both values are read once in onCreate from the "anc" preferences and sent with every update
     * request.
     */
    private String authorization;
    private String username;
    
    /**
     * Shown before each request and dismissed by both the failure and the success callback.
     */
    load_dialog loadingDialog;
   
    @OnClick({R.id.modification_exit_btn, R.id.modification_complete_btn})
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.modification_exit_btn :
                finish();
                break;
            case R.id.modification_complete_btn :
            	// Only the new and confirmation fields are compared; the old password goes out as
            	// typed, and the confirmation text, equal to newPwd at this point, is sent as the
            	// new password.
            	if(newPwd.getText().toString().equals(affirmPwd.getText().toString())){
            		// Disabling before the request blocks a second submit while one is pending;
            		// the callbacks re-enable it unless the change succeeded.
            		modificationCompleteBtn.setEnabled(false);
                	loadingDialog.show();
            		updatePassword(username, oldPwd.getText().toString(), affirmPwd.getText().toString(), authorization);
            	}
            	else
            	{
            		ToastUtil.show("两次密码输入不一致");
            	}
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modification_activity);
        ButterKnife.bind(this);
        
        username = PrefsUtil.getString("anc", "username");
        authorization = PrefsUtil.getString("anc", "authorization");
        loadingDialog = new load_dialog(this).builder();
        loadingDialog.setCancelable(false);
        // Each field gets its own watcher, but every watcher checks all three fields, so editing
        // any one re-evaluates the button.
        oldPwd.addTextChangedListener(new PasswordWatcher());
        newPwd.addTextChangedListener(new PasswordWatcher());
        affirmPwd.addTextChangedListener(new PasswordWatcher());

    }
    
    
    /***********************************
     * @Description: 修改密码
     * @param username
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param authorization
     **********************************/
    
    private void updatePassword(String username, String oldPassword, String newPassword, String authorization) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("authorization", authorization);
        params.put("oldPwd", oldPassword);
        params.put("newPwd", newPassword);
        // The map becomes the JSON body with keys username, authorization, oldPwd and newPwd.
        String requestJson = AppUtil.toJson(params);
        ApiClient.getInstance().postJson("/User/updatePwd", requestJson, new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
            	loadingDialog.dismiss();
            	modificationCompleteBtn.setEnabled(true);
            }
            
            @Override
            public void onSuccess(String responseJson) {
            	loadingDialog.dismiss();
                MsgBean msgBean = JsonUtil.fromJson(responseJson, MsgBean.class);
                // Only an end value of "ok" counts as success; any other value, including null,
                // takes the else branch and shows the server's message.
                if ("ok".equals(msgBean.getEnd())) {
                	// Clearing the login flag means the old session no longer counts as logged in
                	// after the password change.
                	BaseApplication.isLoggedIn = false;
                    ToastUtil.show(msgBean.getMessage());

                    //跳主页
                    Intent intent = new Intent(ModifyPwdActivity.this, MainActivity.class);
                    startActivity(intent);
                    
                    Intent loginIntent = new Intent(ModifyPwdActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                    
                } else {
                	modificationCompleteBtn.setEnabled(true);
                	ToastUtil.show(msgBean.getMessage());
                }
            }
        });
    }


    class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length bounds are inclusive: 5 characters fails, 6 and 16 pass, 17 fails.
            boolean oldPwdValid = oldPwd.length() >= 6 && oldPwd.length() <= 16;
            boolean newPwdValid = newPwd.length() >= 6 && newPwd.length() <= 16;
            boolean affirmPwdValid = affirmPwd.length() >= 6 && affirmPwd.length() <= 16;
            // All three must pass; a single field out of range disables the button even when the
            // other two are valid.
            if (oldPwdValid && newPwdValid && affirmPwdValid)
                modificationCompleteBtn.setEnabled(true);
            else
            	modificationCompleteBtn.setEnabled(false);
        }
    }
}

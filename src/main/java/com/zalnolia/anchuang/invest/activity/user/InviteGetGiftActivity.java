/*
 * Shows the invite-reward page. A single click handler finishes the screen on back. On the invite
 * button it either opens the invite-friend web page with the stored username and authorization as
 * query parameters or, when BaseApplication.isLoggedIn is false, starts LoginActivity with entry
 * "invite".
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

/**
 * 邀请有礼：说明邀请奖励，"立即邀请"打开邀请好友页（与首页、发现页的邀请入口相同），未登录先去登录。
 */
public class InviteGetGiftActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_gift_activity);
        findViewById(R.id.invite_back).setOnClickListener(this);
        findViewById(R.id.invite_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.invite_back) {
            finish();
        } else if (BaseApplication.isLoggedIn) {
            AppUtil.openUrl("www.platform.example/events/new_register/invite-friend.html?u="
                    + PrefsUtil.getString("anc", "username") + "&a=" + PrefsUtil.getString("anc", "authorization"));
        } else {
            // With entry "invite", LoginActivity opens the same invite page itself after a
            // successful login.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("entry", "invite");
            startActivity(intent);
        }
    }
}

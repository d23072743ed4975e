/*
 * Shows one promotional picture per list item and decides what tapping it does. The constructor
 * sizes the image to the full screen width at half that height. setData loads the item's title
 * image and attaches a click handler that branches on the item's HdUrl. Two fixed keywords either
 * join a QQ group or open the invite page, which sends the user to login when signed out. Image
 * links open directly, and any other link opens with username and authorization appended only for
 * a logged-in user on the site prefix.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.HotPicBean;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.QqGroupHelper;

public class ResultViewHolder extends BaseViewHolder<HotPicBean.InfoBean> {

    ImageView img;


    public ResultViewHolder(ViewGroup parent) {
        super(parent, R.layout.earn_success_item);
        img = $(R.id.img);

        // The aspect ratio is 2:1; for example, a screen 1080 wide gives a 1080 by 540 image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtil.getScreenWidth(), AppUtil.getScreenWidth() / 2);
        // These margins are raw pixel values and are not scaled by AutoUtils.
        params.setMargins(24,0,24,20);
        img.setLayoutParams(params);


    }

    @Override
    public void setData(final HotPicBean.InfoBean infoBean) {

        ImageLoader.load(infoBean.getTitleUrl(), img);

        // The listener closes over this call's infoBean, so rebinding a recycled holder replaces
        // it with one for the new item.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty HdUrl makes the tap do nothing.
                if (infoBean.getHdUrl() == null || "".equals(infoBean.getHdUrl())) {

                } else {
                    //跳出QQ群
                    if (infoBean.getHdUrl().equals("joinQQGroup")) {
                        QqGroupHelper.joinQqGroup(getContext(), "");
                    } else if (infoBean.getHdUrl().equals("inviteFriend")) {
                        // Login state is read when the tap happens, not when the item is bound.
                        if (BaseApplication.isLoggedIn) {
                            // The username and authorization come from the "anc" preferences and
                            // default to empty strings when absent.
                            AppUtil.openUrl("www.invest.example/events/new_register/invite-friend.html?" + "u=" + PrefsUtil.getString("anc", "username", "") + "&a=" + PrefsUtil.getString("anc", "authorization", ""));
                        } else {
                            Intent i = new Intent(getContext(), LoginActivity.class);
                            getContext().startActivity(i);
                        }

                    } else if (infoBean.getHdUrl().contains(".png") || infoBean.getHdUrl().contains(".jpeg") || infoBean.getHdUrl().contains(".Jpeg") || infoBean.getHdUrl().contains("jpg")) {
                        //加载一张图片
                        AppUtil.openUrl(infoBean.getHdUrl());
                    } else{
                        //加载页面，登录信息只带给本站的页面

                        if (BaseApplication.isLoggedIn && infoBean.getHdUrl().startsWith("www.platform.example/")) {

                            // The query is built by plain concatenation after the link.
                            AppUtil.openUrl(infoBean.getHdUrl() + "?" + "u=" + PrefsUtil.getString("anc", "username") + "&a=" + PrefsUtil.getString("anc", "authorization"));
                        } else {
                            AppUtil.openUrl(infoBean.getHdUrl());
                        }
                    }
                }
            }
        });


    }
}

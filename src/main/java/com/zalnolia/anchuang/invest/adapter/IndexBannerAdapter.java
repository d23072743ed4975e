/*
 * Supplies the pages of a looping banner. images holds image addresses without a scheme, and
 * actions maps each address to what a tap on that image does. getView inflates a page, sizes its
 * image to the screen width with half that height, and loads the image over https with Picasso,
 * hiding the spinner once it loads. It also wires a click handler that looks up the action for its
 * position. getRealCount reports one page per image address.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.QqGroupHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexBannerAdapter extends LoopPagerAdapter {

    private ArrayList<String> images;
    /**
     * The constructor replaces this empty map with the caller's own map object, so later changes
     * the caller makes to that map are seen on tap.
     */
    private HashMap<String, String> actions = new HashMap<>();
    private Context context;

    public IndexBannerAdapter(Context context, RollPagerView viewPager, ArrayList<String> images, HashMap<String, String> actions) {
        super(viewPager);
        this.images = images;
        this.actions = actions;
        this.context = context;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.view);
        // 宽为屏幕宽度，高为宽的一半
        ViewGroup.LayoutParams linearParams = imageView.getLayoutParams();
        // For example, a screen 1080 pixels wide gives an image of 1080 by 540 pixels.
        linearParams.width = AppUtil.getScreenWidth();
        linearParams.height = AppUtil.getScreenWidth()/2;
        imageView.setLayoutParams(linearParams);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.op);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an image whose action is missing or empty does nothing.
                if (actions.get(images.get(position)) != null && !"".equals(actions.get(images.get(position)))) {
                    // Actions are checked in this order: joining a QQ group, the invite page, an
                    // image address, then any other address.
                    if (actions.get(images.get(position)).equals("joinQQGroup")) {
                        QqGroupHelper.joinQqGroup(context, "");
                    } else if (actions.get(images.get(position)).equals("inviteFriend")){
                        // The invite page is opened with the stored username and authorization as
                        // query parameters; a user who is not logged in is sent to LoginActivity
                        // instead.
                        if (BaseApplication.isLoggedIn){
                            AppUtil.openUrl("www.invest-portal.example/events/new_register/invite-friend.html?u="+ PrefsUtil.getString("anc", "username","")+"&a="+PrefsUtil.getString("anc", "authorization", ""));
                        } else{
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }else if(actions.get(images.get(position)).contains(".png") || actions.get(images.get(position)).contains(".jpeg") || actions.get(images.get(position)).contains(".Jpeg") || actions.get(images.get(position)).contains("jpg")){
                        AppUtil.openUrl(actions.get(images.get(position)));
                        LogUtils.debug("YW",actions.get(images.get(position)));
                    } else {
                        // 登录信息只带给本站的页面
                        if (BaseApplication.isLoggedIn && actions.get(images.get(position)).startsWith("www.platform.example/")){
                            AppUtil.openUrl(actions.get(images.get(position)) + "?u=" + PrefsUtil.getString("anc", "username") + "&a=" + PrefsUtil.getString("anc", "authorization"));
                        }else{
                            AppUtil.openUrl(actions.get(images.get(position)));
                            LogUtils.debug("yw",actions.get(images.get(position)));
                        }
                    }
                }
            }
        });

        // The scheme is added here because image entries are stored without one; the progress bar
        // stays visible if loading fails, since onError does nothing.
        Picasso.with(AppUtil.getContext())
                .load("https://"+images.get(position))
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
        return view;
    }


    @Override
    public int getRealCount() {
        return images.size();
    }
}

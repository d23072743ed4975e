/*
 * Renders one message detail screen from a Parcelable passed as extra "bean", which may be any of
 * five bean types. An instanceof chain copies the title, content and time, plus an image URL for
 * the two news types, into locals. Shared code after the chain fills the views from those locals.
 * A bean of any other type, or no bean, leaves the title and content empty and the time at 0.
 */
package com.zalnolia.anchuang.invest.activity.index;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.bean.DiscoverBean;
import com.zalnolia.anchuang.invest.bean.NewsBean;
import com.zalnolia.anchuang.invest.bean.UserOwnMessagesBean;
import com.zalnolia.anchuang.invest.bean.notice_bean;
import com.zalnolia.anchuang.invest.bean.notice_mess_bean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息详情：extra "bean" 可以是平台动态、资源公告、个人消息、投资简报或发现页的简报，显示其标题、时间和内容。
 */
public class MessageDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_activity);
        findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Parcelable bean = getIntent().getParcelableExtra("bean");
        // These defaults apply when a field has no source: empty text, no image, and time 0, which
        // leaves the time view unset.
        String title = "";
        String content = "";
        String image = null;
        long time = 0;
        if (bean instanceof notice_bean.InfoBean.PublicNoticeOpenListBean) {
            // Declared final because the link click listener below captures it.
            final notice_bean.InfoBean.PublicNoticeOpenListBean notice = (notice_bean.InfoBean.PublicNoticeOpenListBean) bean;
            title = notice.getTitle();
            content = notice.getContent();
            time = notice.getInsertTime();
            // The link view is shown only for notices with a non-empty HdUrl; otherwise it keeps
            // its layout visibility.
            if (notice.getHdUrl() != null && !notice.getHdUrl().isEmpty()) {
                View link = findViewById(R.id.detail_link);
                link.setVisibility(View.VISIBLE);
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtil.openUrl(notice.getHdUrl());
                    }
                });
            }
        } else if (bean instanceof notice_mess_bean.InfoBean.PushMessageOpenListBean) {
            notice_mess_bean.InfoBean.PushMessageOpenListBean message = (notice_mess_bean.InfoBean.PushMessageOpenListBean) bean;
            title = message.getTitle();
            // Push messages give their body through getConnet rather than getContent.
            content = message.getConnet();
            time = message.getInsertTime();
        } else if (bean instanceof UserOwnMessagesBean.UserOwnMessage) {
            UserOwnMessagesBean.UserOwnMessage message = (UserOwnMessagesBean.UserOwnMessage) bean;
            title = message.getTitle();
            content = message.getDescription();
            time = message.getInsertTime();
        } else if (bean instanceof NewsBean.InfoBean) {
            NewsBean.InfoBean news = (NewsBean.InfoBean) bean;
            title = news.getTitle();
            content = news.getContent();
            // Only the two news-type beans carry an image, which is taken from the title URL.
            image = news.getTitleUrl();
            time = news.getInsertTime();
        } else if (bean instanceof DiscoverBean.FinancialAdvisorysBean) {
            DiscoverBean.FinancialAdvisorysBean news = (DiscoverBean.FinancialAdvisorysBean) bean;
            title = news.getTitle();
            content = news.getContent();
            image = news.getTitleUrl();
            time = news.getInsertTime();
        }

        ((TextView) findViewById(R.id.detail_title)).setText(title);
        // Times are treated as epoch milliseconds. A value of 0 or less skips formatting, so 0
        // leaves the time view as laid out.
        if (time > 0) {
            ((TextView) findViewById(R.id.detail_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        }
        ((TextView) findViewById(R.id.detail_content)).setText(content == null ? "" : Html.fromHtml(content));
        // The image view is made visible and loaded only when a non-empty URL was found.
        if (image != null && !image.isEmpty()) {
            ImageView imageView = (ImageView) findViewById(R.id.detail_image);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(image, imageView);
        }
    }
}

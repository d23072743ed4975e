/*
 * Binds one platform notice row and keeps its read state only on the device. Ids of read notices
 * are kept in the AncCache preference cacheid, and setData picks the read or unread icon from that
 * list. A tap opens MessageDetailActivity, appends the id when it is new, lowers the notice badge
 * count once, and rebinds so the icon updates. All read tracking is skipped when
 * BaseApplication.readCacheEnabled is false.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MessageDetailActivity;
import com.zalnolia.anchuang.invest.activity.index.NoticeActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.notice_bean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticePtdtHolder extends BaseViewHolder<notice_bean.InfoBean.PublicNoticeOpenListBean> {

    ImageView iconView;
    TextView timeView, titleView, contentView;
    notice_bean.InfoBean.PublicNoticeOpenListBean notice;


    public NoticePtdtHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_notice_item);
        AutoUtils.autoSize(itemView);
        iconView = (ImageView) $(R.id.icon1);
        titleView = (TextView) $(R.id.title1);
        contentView = (TextView) $(R.id.detal1);
        timeView = (TextView) $(R.id.time1);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug("ClickLog", "点击");
                Intent intent = new Intent();
                intent.putExtra("bean", notice);
                intent.setClass(AppUtil.getContext(), MessageDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtil.getContext().startActivity(intent);

                if (BaseApplication.readCacheEnabled) {
                    // cacheid is a comma-joined list of read ids, and each new id is appended with
                    // a leading comma, so a whole id is looked up between commas.
                    String localid = PrefsUtil.getString("AncCache", "cacheid", "");
                    // With cacheid ",12,7", the probe ",1," is not found inside ",12,7," even
                    // though 12 begins with 1, while ",7," is found. An empty list becomes "," and
                    // matches nothing.
                    if (!(localid + ",").contains("," + notice.getId() + ",")) {
                        // The id is appended only when absent, so a second tap on the same notice
                        // neither grows the list nor lowers the count again.
                        localid += "," + notice.getId();
                        PrefsUtil.put("AncCache", "cacheid", localid);
                        // 减小消息数量角标
                        NoticeActivity.subtractNoticeCount(1);
                        // 重新绑定以刷新已读图标
                        setData(notice);
                    }
                }
            }
        });

    }

    /**
     * @param model 平台动态对象
     */
    @Override
    public void setData(final notice_bean.InfoBean.PublicNoticeOpenListBean model) {
        notice = model;
        // When the cache is off, no icon is set here, so the icon comes from the layout or an
        // earlier bind.
        if (BaseApplication.readCacheEnabled) {
            String localid = PrefsUtil.getString("AncCache", "cacheid", "");
            if ((localid + ",").contains("," + notice.getId() + ",")) {
                iconView.setImageResource(R.drawable.yd_ptdtai_icon);
            } else {
                iconView.setImageResource(R.drawable.ptdtai_icon);
            }
        }
        titleView.setText(model.getTitle());
        // The content is HTML and is shown as styled text through Html.fromHtml.
        contentView.setText(Html.fromHtml(model.getContent()));
        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");

        Date date = new Date(model.getInsertTime());

        // Notices from today show only the time; older ones show only month and day.
        if (isToday(date)) {
            timeView.setText(format2.format(date));
        } else {
            timeView.setText(format1.format(date));
        }

    }

    /**
     * Matches when both dates give the same yyyy-MM-dd string in the default time zone.
     */
    public boolean isToday(Date target) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");// 定义要获取今天的范围格式
        String today = format.format(new Date());// 取当日日期
        String temp = format.format(target);// 取参数日期
        return temp.toString().equals(today.toString());// 格式化后比对
    }

}

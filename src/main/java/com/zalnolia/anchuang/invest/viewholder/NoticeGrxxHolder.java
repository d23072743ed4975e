/*
 * Binds one personal message row and reports it as read to the server when an unread one is
 * tapped. setData stores the bound message and picks the icon by status. It shows the insert time
 * as HH:mm when it falls on today and as MM-dd otherwise. The click listener opens
 * MessageDetailActivity with the message and, only for status "0", calls markRead. The success
 * callback of markRead lowers the stored unread count.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MessageDetailActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.ResultBean;
import com.zalnolia.anchuang.invest.bean.UserOwnMessagesBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class NoticeGrxxHolder extends BaseViewHolder<UserOwnMessagesBean.UserOwnMessage> {

    ImageView iconView;
    TextView timeView, titleView, detailView;

    /**
     * Set by setData and read by the click listener, so a tap always acts on the item shown now.
     */
    UserOwnMessagesBean.UserOwnMessage message;

    public NoticeGrxxHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_notice_item);

        iconView = (ImageView) $(R.id.icon1);
        titleView = (TextView) $(R.id.title1);
        detailView = (TextView) $(R.id.detal1);
        timeView = (TextView) $(R.id.time1);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppUtil.getContext(), MessageDetailActivity.class);
                intent.putExtra("bean", message);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtil.getContext().startActivity(intent);
                // The detail screen opens first. The read request follows only for status "0".
                if (message.getStatus().equals("0")) {
                    // 标为已读
                    markRead(message.getId());
                }
            }
        });
    }


    /**
     * Posts username, authorization and the bound message's id, encoded by AppUtil.toJson, to
     * /User/readUserMsg.
     */
    public void markRead(long id) {
        HashMap params = new HashMap<>();
        params.put("username", PrefsUtil.getString("anc", "username"));
        params.put("authorization", PrefsUtil.getString("anc", "authorization"));
        params.put("id", message.getId() + "");

        ApiClient.getInstance().postJson("/User/readUserMsg", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                ResultBean bean = JsonUtil.fromJson(data, ResultBean.class);
                // Only a reply with code "success" lowers the count. The stored userMessageCount
                // string is parsed as a Long, reduced by one and stored back as a string, so "5"
                // becomes "4". A non-numeric stored value makes Long.valueOf throw
                // NumberFormatException.
                if ("success".equals(bean.getCode())) {
                    PrefsUtil.put("anc", "userMessageCount",
                            String.valueOf(Long.valueOf(PrefsUtil.getString("anc", "userMessageCount")) - 1L));
                }
            }

            // A failed request changes nothing locally, so the stored count is left as it was.
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * @param model 用户消息对象
     */
    @Override
    public void setData(final UserOwnMessagesBean.UserOwnMessage model) {
        message = model;

        // 0未读，1已读
        if (model.getStatus().equals("1")){
            iconView.setImageResource(R.drawable.grxxi_icon);
        }else{
            iconView.setImageResource(R.drawable.wd_grxxi_icon);
        }
        titleView.setText(model.getTitle());
        detailView.setText(model.getDescription());

        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        Date date = new Date(model.getInsertTime());


        // Messages from today show only the time; older ones show only month and day.
        if (isToday(date)){
            timeView.setText(format2.format(date));
        }else{
            timeView.setText(format1.format(date));
        }



    }

    /**
     * Compares the two dates as yyyy-MM-dd strings in the default time zone, so any two instants
     * on the same calendar day match, for example 00:01 and 23:59.
     */
    public boolean isToday(Date target) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");// 定义要获取今天的范围格式
        String today = format.format(new Date());// 取当日日期
        String temp = format.format(target);// 取参数日期
        return temp.toString().equals(today.toString());// 格式化后比对
    }
}

/*
 * Binds one news row with its title, cover image and time, and opens MessageDetailActivity for it
 * on tap. setData stores the bound item in info. The click listener, set once in the constructor,
 * reads that field, so a recycled holder always opens the item it currently shows.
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
import com.zalnolia.anchuang.invest.bean.NewsBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsViewHolder extends BaseViewHolder<NewsBean.InfoBean> {

    TextView timeView, titleView;
    ImageView imageView;
    NewsBean.InfoBean info;

    public NewsViewHolder(ViewGroup parent) {
        super(parent, R.layout.include_fragment_4_item);

        imageView = (ImageView) $(R.id.image4);
        timeView = (TextView) $(R.id.time);
        titleView = (TextView) $(R.id.text1);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started from the application context rather than an activity,
                // which is why FLAG_ACTIVITY_NEW_TASK is added. The item travels in the extra
                // "bean".
                Intent intent = new Intent();
                intent.putExtra("bean",info);
                intent.setClass(AppUtil.getContext(), MessageDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtil.getContext().startActivity(intent);
            }
        });

    }

    /**
     * @param model 新闻列表对象
     */
    @Override
    public void setData(final NewsBean.InfoBean model) {
       info = model;

        titleView.setText(model.getTitle());

        ImageLoader.load(model.getTitleUrl(), imageView);

        // Shows month-day and hour:minute, separated by two spaces, in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd  HH:mm");
        Date date = new Date(model.getInsertTime());
        timeView.setText(format.format(date));

    }
}

package com.zalnolia.anchuang.invest.fragment.homepage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.NoticeActivity;
import com.zalnolia.anchuang.invest.adapter.ComplexRecyclerAdapterZygg;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.notice_mess_bean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows push messages, 10 per page, and keeps NoticeActivity's message unread count in step with
 * what has been loaded.
 */
public class NoticeZyggFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private ComplexRecyclerAdapterZygg adapter;
    private EasyRecyclerView recyclerView;
    private int page;

    private String signTime;
    private long signTimestamp;
    private String signDate;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private HashMap params = new HashMap();


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // With plainPrefs set, the current-time default is read but never stored. The other branch
        // writes the default back.
        if (BaseApplication.plainPrefs) {
            signTime = PrefsUtil.getString("anc","signtime",System.currentTimeMillis()+"");
        } else {
            String now = "" + System.currentTimeMillis();
            signTime = PrefsUtil.getString("anc", "signtime", now);

            // nothing stored yet: persist the current time
            if (now.equals(signTime)) {
                PrefsUtil.put("anc", "signtime", signTime);
            }
        }



        // The stored value must parse as a long or Long.valueOf throws. It is formatted as
        // yyyy-MM-dd in the default time zone; for example, 0 gives 1970-01-01 in UTC.
        signTimestamp = Long.valueOf(signTime);
        signDate = dateFormat.format(Long.valueOf(signTimestamp));
        recyclerView = (EasyRecyclerView) View.inflate(AppUtil.getContext(), R.layout.earn_rcv_layout, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));


        adapter = new ComplexRecyclerAdapterZygg();
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        DividerDecoration itemDecoration = new DividerDecoration(AppUtil.getColor(R.color.line), 1);
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(R.color.main_color);

        recyclerView.setAdapterWithProgress(adapter);


        return recyclerView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        onRefresh();
    }

    /**
     * Sends no user credentials. type "0" and systemType "1" are the same as for public notices,
     * but the page size is 10.
     */
    private HashMap buildParams() {
        params.clear();
        params.put("pageSize", "10");
        params.put("currentPage", "" + page);
        params.put("type", "0");
        params.put("systemType", "1");
        return params;
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPushMessages(1);
    }

    @Override
    public void onLoadMore() {
        page++;
        loadPushMessages(0);
    }



    private void loadPushMessages(final int isRefresh){

        ApiClient.getInstance().postJson("/Notice/getPushMessage", AppUtil.toJson(buildParams()), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("zhangsan","推送"+result);


                notice_mess_bean message = JsonUtil.fromJson(result, notice_mess_bean.class);

                ArrayList notices = new ArrayList();

                // The unread count for this page is all - yd, computed the same way as for public
                // notices.
                int all=0;
                int yd =0;

                for (int i=0;i<message.getInfo().size();i++){

                    for (int j=0;j<message.getInfo().get(i).getPushMessageOpenList().size();j++){
                        notices.add(message.getInfo().get(i).getPushMessageOpenList().get(j));
                        all++;

                        // Read state for push messages is kept under "cacheid2", apart from the
                        // public notices' "cacheid".
                        String cacheid = PrefsUtil.getString("AncCache", "cacheid2", "");


                        // The id is matched whole, between the commas that join the cached ids.
                        if ((cacheid + ",").contains("," + message.getInfo().get(i).getPushMessageOpenList().get(j).getId() + ",")) {
                            yd++;
                        }


                    }
                }

                // Load-more adds to the message count; refresh clears the list and sets the count
                // to this page's unread total.
                if (isRefresh==0){
                /*增加未读数量*/
                    NoticeActivity.addMessageCount(all-yd);
                }else{
                    adapter.clear();

                    /*设置未读数量*/
                    NoticeActivity.setMessageCount(all-yd);
                }

                adapter.addAll(notices);
                adapter.notifyDataSetChanged();



            }

            @Override
            public void onFailure() {
                recyclerView.setRefreshing(false);
            }
        });
    }
}

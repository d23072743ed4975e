/*
 * Lists banks fetched from the server and, in one launch mode, lets the user pick one and returns
 * it to the caller. The "hehe" string extra chooses the mode: "9" and "10" each set their own
 * title, and only "10" makes rows selectable. Any other value, or no extra, keeps the layout's
 * title and gives a read-only list.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.adapter.RecyclerAdapter;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.BankListBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;

public class BankListActivity extends BaseActivity {
    private Intent launchIntent;
    private EasyRecyclerView bankListView;
    private RecyclerAdapter bankAdapter;
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_list);
        launchIntent = getIntent();

        final TextView titleText = (TextView) findViewById(R.id.he);
        ImageButton backButton = (ImageButton) findViewById(R.id.earn_detail_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (launchIntent != null && "9".equals(launchIntent.getStringExtra("hehe"))) {
            titleText.setText("查看限额");
        } else if (launchIntent != null && "10".equals(launchIntent.getStringExtra("hehe"))) {
            titleText.setText("选择银行");
        }

        bankListView = (EasyRecyclerView) findViewById(R.id.bank_list);
        bankListView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
        bankAdapter = new RecyclerAdapter(12);
        // The divider uses the line color at a thickness of 1 and is not drawn after the last row;
        // setAdapterWithProgress shows a progress view until data arrives.
        DividerDecoration dividerDecoration = new DividerDecoration(AppUtil.getColor(R.color.line), 1);
        dividerDecoration.setDrawLastItem(false);
        bankListView.addItemDecoration(dividerDecoration);
        bankListView.setAdapterWithProgress(bankAdapter);
        //请求网络加载数据
        ApiClient.getInstance().postJson("/Views/getBankList", "", new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(final String result) {
                LogUtils.info("jdoe", "银行信息:" + result);

                final BankListBean bankList = JsonUtil.fromJson(result, BankListBean.class);

                // addAll appends, so adapter positions match bankList.getBanks() only because the
                // adapter starts empty; the click handler below indexes that list directly by
                // position.
                bankAdapter.addAll(bankList.getBanks());
                bankAdapter.notifyDataSetChanged();

                // The listener is attached only after data arrives and only in mode "10", so taps
                // before loading or in other modes are not handled here.
                if (launchIntent != null && "10".equals(launchIntent.getStringExtra("hehe"))) {
                    bankAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent();
                            intent.putExtra("yh", bankList.getBanks().get(position).getBankName());
                            intent.putExtra("id", "" + bankList.getBanks().get(position).getId());
                            intent.putExtra("icon", bankList.getBanks().get(position).getBankUri());
                            // Returns the bank name, the id as a string and the icon Uri under
                            // result code 211, then closes, which delivers them to a caller that
                            // started this screen for a result.
                            setResult(211, intent);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                bankListView.showEmpty();
            }

        });

    }
}

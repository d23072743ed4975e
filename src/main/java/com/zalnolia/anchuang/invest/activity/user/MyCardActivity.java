/*
 * Shows the user's cards in three tabs (unused, used and expired), each backed by its own fragment
 * that receives the tab name under "key". onCreate sets up the tab host in a static field so that
 * other code can switch tabs through selectTab while the screen is open, and onDestroy releases
 * it. The back icon goes through onBackPressed, and the "use" text opens the card explanation
 * screen.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.function.CardExplainActivity;
import com.zalnolia.anchuang.invest.fragment.homepage.MyCardUnusedFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.MyCardUsedFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.MyCardExpiredFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.view.MyFragmentTabHost;

public class MyCardActivity extends BaseActivity {
	/**
	 * Static so selectTab can switch tabs without an instance. It points to the host of the most
	 * recently created instance until that instance is destroyed.
	 */
	private static MyFragmentTabHost tabHost;

	/**
	 * tabFlag must equal one of the tab tags added in onCreate. A null or empty tag, or no
	 * instance open, does nothing.
	 */
	public static void selectTab(String tabFlag){
		// Checked before the host, so an empty tag returns early even when a screen is open.
		if(tabFlag == null || "".equals(tabFlag)){
			return ;
		}
		if(tabHost == null){
			return;
		}
		tabHost.setCurrentTabByTag(tabFlag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_mycard);
		TextView useTextView = (TextView) findViewById(R.id.use);
		ImageView exitImageView = (ImageView) findViewById(R.id.back);

		// Assigning the static here replaces any earlier instance's host, so selectTab targets
		// this screen from now on.
		tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.zanwei);

		exitImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		Bundle mb1 = new Bundle();
		mb1.putString("key", "未使用");
		View tabview1 = AppUtil.inflate(R.layout.tab_item);
		TextView tv1 = (TextView) tabview1.findViewById(R.id.name);
		tv1.setText("未使用");
		// The tab tag, the label and the fragment's "key" argument are the same string, and
		// selectTab must be passed exactly this tag.
		tabHost.addTab(tabHost.newTabSpec("未使用").setIndicator(tabview1),
				MyCardUnusedFragment.class, mb1);

		Bundle mb2 = new Bundle();
		mb2.putString("key", "已使用");
		View tabview2 = AppUtil.inflate(R.layout.tab_item);
		TextView tv2 = (TextView) tabview2.findViewById(R.id.name);
		tv2.setText("已使用");
		tabHost.addTab(tabHost.newTabSpec("已使用").setIndicator(tabview2),
				MyCardUsedFragment.class, mb2);

		Bundle mb3 = new Bundle();
		mb3.putString("key", "已失效");
		View tabview3 = AppUtil.inflate(R.layout.tab_item);
		TextView tv3 = (TextView) tabview3.findViewById(R.id.name);
		tv3.setText("已失效");
		// Tabs appear in the order they are added: unused, used, expired.
		tabHost.addTab(tabHost.newTabSpec("已失效").setIndicator(tabview3),
				MyCardExpiredFragment.class, mb3);

		useTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent explainIntent = new Intent();
				explainIntent.setClass(AppUtil.getContext(),
						CardExplainActivity.class);
				startActivity(explainIntent);

			}
		});

	}
	@Override
	protected void onDestroy() {
		// 放开本页的标签栏，不让静态字段留住已关闭的页面；较新的一页的不动
		if (tabHost == findViewById(android.R.id.tabhost)) {
			tabHost = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Defers entirely to the parent's back handling; the back icon reaches this same path.
		super.onBackPressed();
	}
}

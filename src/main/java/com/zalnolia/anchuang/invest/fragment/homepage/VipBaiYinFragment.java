/*
 * Fills one membership-level page from the Parcelable "bean" argument: its title, its content, and
 * its privileges as a bulleted list. Subclasses add nothing, so every level page that extends it
 * shows the same way.
 */
package com.zalnolia.anchuang.invest.fragment.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.VipDesBean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;

/**
 * 会员等级第 1 页：白银会员。显示参数 "bean"（VipDesBean.InfoBean）的名称、说明和特权；
 * 黄金、铂金、钻石三页与它相同，只是拿到的 bean 不同。
 */
public class VipBaiYinFragment extends BaseFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vip_privilege_fragment, container, false);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // The arguments must hold "bean" before initViews runs.
        VipDesBean.InfoBean info = getArguments().getParcelable("bean");
        ((TextView) rootView.findViewById(R.id.vip_page_title)).setText(info.getTitle());
        ((TextView) rootView.findViewById(R.id.vip_page_content)).setText(info.getContent());
        StringBuilder privileges = new StringBuilder();
        // A null privilege list leaves the privileges text empty.
        if (info.getPrivileges() != null) {
            for (String privilege : info.getPrivileges()) {
                // A newline goes only between entries, so ["A","B"] gives "· A\n· B".
                privileges.append(privileges.length() > 0 ? "\n" : "").append("· ").append(privilege);
            }
        }
        ((TextView) rootView.findViewById(R.id.vip_page_privileges)).setText(privileges);
    }
}

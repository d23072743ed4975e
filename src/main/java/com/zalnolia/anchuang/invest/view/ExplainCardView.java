/*
 * Inflates the card explanation layout, fills in the title, description and rules title, and
 * appends one numbered TextView per rule.
 */
package com.zalnolia.anchuang.invest.view;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.util.AppUtil;

import java.util.ArrayList;

/**
 * 生成一张卡券说明：标题、介绍、规则标题和按顺序编号的规则。
 */
public class ExplainCardView {

    public View build(String title, String desc, String rulesTitle, ArrayList<String> rules) {
        View view = AppUtil.inflate(R.layout.view_explain_card);
        ((TextView) view.findViewById(R.id.explain_title)).setText(title);
        ((TextView) view.findViewById(R.id.explain_desc)).setText(desc);
        ((TextView) view.findViewById(R.id.explain_rules_title)).setText(rulesTitle);
        LinearLayout rulesLayout = (LinearLayout) view.findViewById(R.id.explain_rules);
        for (int i = 0; i < rules.size(); i++) {
            TextView rule = new TextView(view.getContext());
            // Numbering starts at 1: rules ["A", "B"] give "1、A" and "2、B", and an empty list adds
            // no rows.
            rule.setText((i + 1) + "、" + rules.get(i));
            rule.setTextColor(Color.parseColor("#666666"));
            rule.setTextSize(13);
            // Top padding of 6 dp, converted with the display density (9 px at density 1.5) and
            // truncated to an int; the text size of 13 is in sp.
            rule.setPadding(0, (int) (6 * view.getResources().getDisplayMetrics().density), 0, 0);
            rulesLayout.addView(rule);
        }
        return view;
    }
}

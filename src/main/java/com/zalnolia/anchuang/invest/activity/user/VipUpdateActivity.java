/*
 * Shows the investment range needed for each VIP level, from 0–5万 up to above 100万, counting
 * amounts without principal and cash vouchers. The exit button closes the screen.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;

public class VipUpdateActivity extends BaseActivity {

    @BindView(R.id.vipupdate_exit_btn)
    ImageView vipupdateExitBtn;
    @BindView(R.id.vip_quan_text1)
    TextView vipQuanText1;
    @BindView(R.id.vip_quan_text2)
    TextView vipQuanText2;
    @BindView(R.id.vip_quan_text3)
    TextView vipQuanText3;
    @BindView(R.id.vip_quan_text4)
    TextView vipQuanText4;
    @BindView(R.id.vip_quan_text)
    TextView vipQuanText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vipupdate_activity);
        // Must come after setContentView, because binding looks the views up in that layout; until
        // it runs, every bound field is null.
        ButterKnife.bind(this);
        // Tiers share their edges. Each upper bound belongs to its own tier and is excluded from
        // the next, so exactly 5万 falls in the first range.
        vipQuanText.setText("0≤投资金额(不包含本金券与现金券)≤5万");
        vipQuanText1.setText("5万<投资金额(不包含本金券与现金券)≤20万");
        vipQuanText2.setText("20万<投资金额(不包含本金券与现金券)≤50万");
        vipQuanText3.setText("50万<投资金额(不包含本金券与现金券)≤100万");
        vipQuanText4.setText("投资金额(不包含本金券与现金券)>100万");
    }

    /**
     * Reached through the ViewBinder's debouncing listener on the exit button.
     */
    @OnClick(R.id.vipupdate_exit_btn)
    public void onClick() {
        finish();
    }
}

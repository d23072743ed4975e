/*
 * Shows the user's bound bank card. onCreate binds the views, and loadBankInfo first fills in the
 * masked card number from cached prefix and suffix values, then posts the username and token to
 * /pay/getUserAccount; on success it loads the bank icon, name, number and a line with the single,
 * daily and monthly limits. The exit icon and the system back key both go through onBackPressed,
 * which reads the shared BaseApplication.returnPage to decide which screen to open and then resets
 * it to -1. Tapping the limits text opens the bank list.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.SnappedActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.BankInfoBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.api.ApiClient;

import java.math.BigDecimal;
import java.util.HashMap;

public class MyBankActivity extends BaseActivity {

    @BindView(R.id.mybank_exit_btn)
    ImageView mybankExitBtn;
    @BindView(R.id.mybank_icon)
    ImageView mybankIcon;
    @BindView(R.id.mybank_name)
    TextView mybankName;
    @BindView(R.id.mybank_number)
    TextView mybankNumber;
    @BindView(R.id.mybank_info)
    TextView mybankInfo;

    /**
     * The same view as mybankIcon, looked up again in loadBankInfo and used as the target for the
     * image load.
     */
    ImageView bankIconView;

    /**
     * The threshold above which a limit is shown in units of ten thousand with a W suffix.
     */
    private BigDecimal tenThousand = new BigDecimal(10000);

    @OnClick({R.id.mybank_exit_btn, R.id.mybank_info})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.mybank_exit_btn:
                // Routed through onBackPressed so that the exit icon follows returnPage just as
                // the system back key does.
                onBackPressed();
                break;
            case R.id.mybank_info:
                Intent intent = new Intent(MyBankActivity.this, BankListActivity.class);
                intent.putExtra("hehe", "9");
                startActivity(intent);
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
    	// returnPage is shared app state: -1 just closes this screen, while 1, 3, 4 and 5 start
    	// another screen without finishing this one, and any other value only logs.
    	switch (BaseApplication.returnPage) {
		case -1:
			finish();
			break;
		case 1:
            Intent personalIntent = new Intent();
            personalIntent.setClass(AppUtil.getContext(), PersonalCenterActivity.class);
            startActivity(personalIntent);
			break;
		case 3:
            Intent snappedIntent = new Intent();
            snappedIntent.setClass(AppUtil.getContext(), SnappedActivity.class);
            startActivity(snappedIntent);
			break;
		case 4:
            Intent mainIntent = new Intent();
            mainIntent.setClass(AppUtil.getContext(), MainActivity.class);
            startActivity(mainIntent);
			break;
		case 5:
            Intent assetsIntent = new Intent();
            assetsIntent.setClass(AppUtil.getContext(), AssetsDetailActivity.class);
            startActivity(assetsIntent);
			break;

		default:
			LogUtils.debug("wby", "??");
			break;
		}
    	// Reset after every back press, so the next press only finishes the screen unless
    	// returnPage is set again.
    	BaseApplication.returnPage=-1;

    }
    
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybank_activity);
        ButterKnife.bind(this);
        loadBankInfo();
    }

    private void loadBankInfo() {
        // Filled at once from cached values, each defaulting to "****" when absent, and
        // overwritten when the reply arrives; for example cardtop 6222 and cardlast 1234 give
        // "6222 **** **** 1234".
        mybankNumber.setText(PrefsUtil.getString("anc", "cardtop", "****") + " **** **** " + PrefsUtil.getString("anc", "cardlast", "****"));
        bankIconView = (ImageView) findViewById(R.id.mybank_icon);

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", PrefsUtil.getString("anc", "username"));
        paramsMap.put("authorization", PrefsUtil.getString("anc", "authorization"));
        String requestJson = AppUtil.toJson(paramsMap);

        // onFailure does nothing, so the cached number stays and the name, icon and limits are
        // left as they were.
        ApiClient.getInstance().postJson("/pay/getUserAccount", requestJson, new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(final String responseJson) {
            	LogUtils.debug("wby", "银行卡："+ responseJson);
            	BankInfoBean bankBean = JsonUtil.fromJson(responseJson, BankInfoBean.class);
                ImageLoader.load(bankBean.getInfo().getBank().getBankUri(), bankIconView);

                mybankName.setText(bankBean.getInfo().getBank().getBankName());
                mybankNumber.setText(bankBean.getInfo().getCardTop() + " **** **** " + bankBean.getInfo().getCardLast());

                String limitSingle = "";
                String limitDay = "";
                String limitMonth = "";

                // A null limit leaves its part as an empty string, so that part drops out of the
                // joined line.
                if (bankBean.getInfo().getBank().getLimitSingle()!= null) {
                	// compareTo == -1 means the limit is strictly above 10000. For example, 50000
                	// shows "5W", while exactly 10000 shows "10000". A value that is not whole
                	// keeps its decimals, e.g. 15000 shows "1.5W".
                	if(tenThousand.compareTo(new BigDecimal(bankBean.getInfo().getBank().getLimitSingle()))==-1){
                		// Dividing by 10000 always gives an exact result, so this divide cannot
                		// throw; stripTrailingZeros with toPlainString turns 100000 into "10"
                		// rather than "1E+1".
                		limitSingle = "单笔限额" + new BigDecimal(bankBean.getInfo().getBank().getLimitSingle()).divide(tenThousand).stripTrailingZeros().toPlainString() + "W ";
                	}
                	else{
                		// At or below 10000 the amount is shown without a unit; for example
                		// 5000.00 becomes "5000".
                		limitSingle = "单笔限额" + new BigDecimal(bankBean.getInfo().getBank().getLimitSingle()).stripTrailingZeros().toPlainString()+ " ";
                	}
                }

                // The daily limit uses the same rule: above 10000 it is shown in W, otherwise as
                // the plain amount.
                if(bankBean.getInfo().getBank().getLimitDay()!= null) {
                	if(tenThousand.compareTo(new BigDecimal(bankBean.getInfo().getBank().getLimitDay()))==-1){
                		limitDay = "当日" + new BigDecimal(bankBean.getInfo().getBank().getLimitDay()).divide(tenThousand).stripTrailingZeros().toPlainString() + "W ";
                	}
                	else{
                		limitDay = "当日" + new BigDecimal(bankBean.getInfo().getBank().getLimitDay()).stripTrailingZeros().toPlainString()+ " ";
                	}
                }

                if(bankBean.getInfo().getBank().getLimitMonth()!= null) {
                	if(tenThousand.compareTo(new BigDecimal(bankBean.getInfo().getBank().getLimitMonth()))==-1){
                		limitMonth = "当月" + new BigDecimal(bankBean.getInfo().getBank().getLimitMonth()).divide(tenThousand).stripTrailingZeros().toPlainString() + "W ";
                	}
                	else{
                		limitMonth = "当月" + new BigDecimal(bankBean.getInfo().getBank().getLimitMonth()).stripTrailingZeros().toPlainString()+ " ";
                	}
                }
                
                // The parts are joined in single, day and month order; each part that is present
                // ends with a space.
                mybankInfo.setText(limitSingle + limitDay + limitMonth);
            }
        });
        // Underlines the limits text, which also serves as the link to the bank list.
        mybankInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }
}

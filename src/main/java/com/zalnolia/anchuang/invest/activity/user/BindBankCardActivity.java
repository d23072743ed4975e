/*
 * Collects the card holder's name, ID number, bank and card number, checks them and hands them to
 * BindCardGetCodeActivity. onCreate binds the views, keeps the launching intent and makes the bank
 * field open BankListActivity for a result. onActivityResult then fills in the bank name and keeps
 * its id and icon. onClick handles the three bound clicks: exit returns to MainActivity with a tab
 * chosen by the "iszc" extra, and submit runs the field checks in order, stopping at the first
 * failure.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.IdCardUtils;
import com.zalnolia.anchuang.invest.util.NameUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;

/**
 * 绑定银行卡
 */

public class BindBankCardActivity extends BaseActivity {

    @BindView(R.id.bank_card_exit_btn)
    ImageView bankCardExitBtn;
    @BindView(R.id.bank_user_name)
    EditText bankUserName;
    @BindView(R.id.bank_user_id_number)
    EditText bankUserIdNumber;
    @BindView(R.id.bank_user_bank)
    EditText bankUserBank;
    @BindView(R.id.bank_layout)
    RelativeLayout bankLayout;
    @BindView(R.id.bank_user_card_number)
    EditText bankUserCardNumber;
    @BindView(R.id.bank_perfect)
    TextView perform_btn;

    /**
     * Kept from onCreate; onClick reads "iszc" from it and openBindCardGetCode forwards its "ha"
     * extra as "in".
     */
    private Intent launchIntent;
    private String userName;
    private String authToken;
    /**
     * Set only when the bank list returns result 211, together with bankIcon.
     */
    private String bankId;
    private String bankIcon;

    @OnClick({R.id.bank_card_exit_btn, R.id.bank_perfect, R.id.bank_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_card_exit_btn:
                // Calling equals on the constant tolerates a missing extra: null goes to the else
                // branch, which opens MainActivity with "wode".
                if ("zc".equals(launchIntent.getStringExtra("iszc"))) {
                    // The keyboard is hidden through the bank field's window token before leaving
                    // this screen.
                    InputMethodManager imm = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bankUserBank.getWindowToken(), 0);
                    Intent intent2 = new Intent(BindBankCardActivity.this, MainActivity.class);
                    intent2.putExtra("wby", "shouye");
                    startActivity(intent2);
                } else {
                    Intent intent = new Intent(BindBankCardActivity.this, MainActivity.class);
                    intent.putExtra("wby", "wode");
                    startActivity(intent);
                }
                break;
            case R.id.bank_perfect:
                // The checks run top to bottom and only the first failure shows a toast, so an
                // empty name stops before the ID number is read. isEmpty runs first, so neither
                // validator receives empty text.
                if (TextUtils.isEmpty(bankUserName.getText().toString()) || !NameUtils.isValidName(bankUserName.getText().toString())) {
                    ToastUtil.show("\u59d3\u540d\u4e0d\u5408\u683c");
                } else if (TextUtils.isEmpty(bankUserIdNumber.getText().toString()) || !IdCardUtils.isValidIdCard(bankUserIdNumber.getText().toString())) {
                    ToastUtil.show("\u8eab\u4efd\u8bc1\u53f7\u7801\u4e0d\u5408\u683c");
                } else if (TextUtils.isEmpty(bankUserBank.getText().toString())) {
                    ToastUtil.show("\u8bf7\u9009\u62e9\u8981\u7ed1\u5b9a\u5361\u7684\u94f6\u884c");
                } else if (bankUserCardNumber.length() < 19) {
                    ToastUtil.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u94f6\u884c\u5361\u53f7");
                } else {
                    openBindCardGetCode();
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindingbankcard_activity);
        // Must follow setContentView and come before the listeners below, which use the bound
        // fields.
        ButterKnife.bind(this);
        launchIntent = getIntent();
        userName = PrefsUtil.getString("anc", "username");
        authToken = PrefsUtil.getString("anc", "authorization");

        // The bank is picked from a list rather than typed; request code 111 is matched in
        // onActivityResult.
        bankUserBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AppUtil.getContext(), BankListActivity.class);
                intent.putExtra("hehe", "10");
                startActivityForResult(intent, 111);
            }
        });
        bankUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // cut the name off at the first space
                if (s.toString().contains(" ")) {
                    // Keeps only the text before the first space, so "Li Ming" becomes "Li".
                    // setText fires this watcher again, but the new text holds no space, so it
                    // stops; the cursor is then put at the end.
                    CharSequence chars = s.subSequence(0, s.toString().indexOf(" "));
                    bankUserName.setText(chars);
                    bankUserName.setSelection(chars.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 211 for request 111 is taken; any other result leaves the bank name, id
        // and icon unchanged.
        if (requestCode == 111 && resultCode == 211) {
            bankUserBank.setText(data.getStringExtra("yh"));
            bankId = data.getStringExtra("id");
            bankIcon = data.getStringExtra("icon");
        }
    }

    /**
     * 跳转到输入银行卡验证码页面
     */
    private void openBindCardGetCode() {
        // BindCardGetCodeActivity reads these extras back under the same keys; the card number
        // goes as typed, and that screen strips its spaces before sending.
        Intent intent = new Intent();
        intent.setClass(AppUtil.getContext(), BindCardGetCodeActivity.class);
        intent.putExtra("bankAccountName", bankUserName.getText().toString());
        intent.putExtra("idcard", bankUserIdNumber.getText().toString());
        intent.putExtra("bankAccount", bankUserCardNumber.getText().toString());
        intent.putExtra("bankId", bankId + "");
        intent.putExtra("icon", bankIcon);
        // This screen's "ha" extra becomes "in", which the next screen uses to pick where to go
        // after a successful bind.
        intent.putExtra("in", launchIntent.getStringExtra("ha"));
        startActivity(intent);
    }
}

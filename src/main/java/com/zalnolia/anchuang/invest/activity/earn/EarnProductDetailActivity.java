/*
 * Shows one product, received in the launching intent under "bean", and passes the same product to
 * two fragments placed in the first and second containers of a DragLayout. The screen also has a
 * snap button and an earnings calculator. For product status "1" the snap button is disabled.
 * Otherwise a tap checks the "isbank" preference and either asks the user to bind a card or opens
 * SnappedActivity with the product. The calculator dialog is built the first time it is needed and
 * then reused. Its amount field, focus listener and text watcher work together to recompute
 * expected and current earnings from the product's rates and term.
 */
package com.zalnolia.anchuang.invest.activity.earn;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.trade.SnappedActivity;
import com.zalnolia.anchuang.invest.activity.user.BindBankCardActivity;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.fragment.earn.EarnVertical1_Fragment;
import com.zalnolia.anchuang.invest.fragment.earn.EarnVertical2_Fragment;
import com.zalnolia.anchuang.invest.view.ADialog;
import com.zalnolia.anchuang.invest.view.DragLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;

public class EarnProductDetailActivity extends BaseActivity {

    private EarnVertical1_Fragment vertical1Fragment;
    private EarnVertical2_Fragment vertical2Fragment;

    private ImageButton calculatorButton;
    /**
     * Read from the intent in onCreate before initViews runs, because every listener and the
     * calculator take the title, rates and term from this object.
     */
    private Earnbean.ProductBean product;
    private DragLayout dragLayout;
    private AutoLinearLayout titleLayout;
    private TextView snappedText;
    /**
     * Created on the first calculator click and kept while the activity lives, so later clicks
     * reuse the same dialog, views and listeners.
     */
    private AlertDialog calculatorDialog;
    private View calculatorView;
    private TextView expectedEarnText;
    private TextView currentEarnText;
    private EditText calculatorEdit;
    private TextView titleText;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_detail);
        product = getIntent().getParcelableExtra("bean");

        initViews();

        // This runs after initViews has attached the click listener, so for status "1" the
        // listener stays in place but cannot fire.
        if ("1".equals(product.getProductStatus())) {
            snappedText.setEnabled(false);
            snappedText.setClickable(false);
        }
    }

    private void initViews() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.earn_detail_back_w);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        snappedText = (TextView) findViewById(R.id.gushou_snapped_text);
        titleText = (TextView) findViewById(R.id.he);
        calculatorButton = (ImageButton) findViewById(R.id.calculator_w);
        calculatorButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (calculatorDialog == null)
                                                        setupCalculator();
                                                    // By this point setupCalculator has run at least
                                                    // once, so calculatorView exists. The term label is
                                                    // refreshed on every show, not only when the dialog
                                                    // is built.
                                                    calculatorDialog.show();
                                                    TextView day = (TextView) calculatorView.findViewById(R.id.calculator_day);
                                                    day.setText(product.getLcqx() + "天");
                                                    // With WRAP_CONTENT the window is full screen
                                                    // width and as tall as the calculator. It is set
                                                    // after show() so that it applies to the shown
                                                    // window.
                                                    calculatorDialog.getWindow().setLayout(AppUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                                                }
                                            }


        );

        // The title stays empty when the product has none. Otherwise every space becomes the 丨
        // separator, so "A B" shows as "A丨B".
        String title = "";
        if (product.getTitle() != null) {
            if (product.getTitle().contains(" ")) {
                title = product.getTitle().replace(" ", "丨");
            } else {
                title = product.getTitle();
            }
        }

        titleText.setText(title);

        snappedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or "0" value of "isbank" counts as having no bound card. Any other
                // value lets the user go on to the purchase screen.
                if (PrefsUtil.getString("anc", "isbank").equals("") || PrefsUtil.getString("anc", "isbank").equals("0")) {

                    LogUtils.debug("YW", "未绑卡" + PrefsUtil.getString("anc", "isbank"));

                    ADialog aDialog = new ADialog(EarnProductDetailActivity.this);
                    aDialog.builder().setTitle("提示").setMessage("您尚未绑卡，请绑卡后再去赚钱").setPositiveButton("去绑卡", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("ha", "bxq");
                            intent.setClass(EarnProductDetailActivity.this, BindBankCardActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                } else {
                    // With a bound card, SnappedActivity receives the product under the same
                    // "bean" key this activity was started with.
                    Intent intent = new Intent();
                    intent.putExtra("bean", product);
                    intent.setClass(EarnProductDetailActivity.this, SnappedActivity.class);
                    startActivity(intent);
                }
            }
        });

        // A single Bundle serves both fragments, so each one gets the product under "bean".
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", product);

        vertical1Fragment = new EarnVertical1_Fragment();
        vertical1Fragment.setArguments(bundle);

        vertical2Fragment = new EarnVertical2_Fragment();
        vertical2Fragment.setArguments(bundle);

        // Both fragments are added in one transaction. commit() schedules it rather than running
        // it at once, so the fragment views appear asynchronously.
        getSupportFragmentManager().beginTransaction().add(R.id.first, vertical1Fragment).add(R.id.second, vertical2Fragment).commit();

        DragLayout.NextPageListener listener = new DragLayout.NextPageListener() {
            @Override
            public void onNextPage() {

            }
        };

        dragLayout = (DragLayout) findViewById(R.id.draglayout);
        dragLayout.setNextPageListener(listener);

        titleLayout = (AutoLinearLayout) findViewById(R.id.title);

    }

    private void setupCalculator() {

        // The window gets a transparent background and bottom gravity before the custom view is
        // set. Touching outside does not dismiss it, so only the back key or the close image
        // closes it.
        calculatorDialog = new AlertDialog.Builder(EarnProductDetailActivity.this).create();
        calculatorDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        calculatorDialog.getWindow().setGravity(Gravity.BOTTOM); //可以设置显示的位置
        calculatorDialog.setCanceledOnTouchOutside(false);
        calculatorView = AppUtil.inflate(R.layout.calculatorv2);
        calculatorDialog.setView(calculatorView);

        calculatorEdit = (EditText) calculatorView.findViewById(R.id.calculator_edit);
        expectedEarnText = (TextView) calculatorView.findViewById(R.id.calculator_yuqi);
        currentEarnText = (TextView) calculatorView.findViewById(R.id.calculator_huoqi);

        ImageView closeImg = (ImageView) calculatorView.findViewById(R.id.close_img);
        calculatorEdit.setText("10000");

        // The first figures use the 10000 default shown in the field. Example: base rate 8 plus
        // reward rate 2 gives yearRate 10. With a 30-day term, 10/36500 = 0.000273972..., and
        // times 30 times 10000 that is 82.1917..., shown as ¥82.19.
        BigDecimal amount = new BigDecimal(10000);

        BigDecimal days = new BigDecimal(product.getLcqx());
        BigDecimal yearRate = new BigDecimal(product.getBaseEarnings()).add(new BigDecimal(product.getJiangLiEarnings()));
        // A fixed 0.3 annual rate gives the comparison figure. With the same 30 days and 10000 it
        // comes to 2.4657..., shown as ¥2.46.
        BigDecimal currentRate = new BigDecimal(0.3);
        //算出的结果   yearRate/36500*days*amount
        BigDecimal expectedEarn = yearRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN).multiply(days).multiply(amount);
        // Dividing first at 30 decimal places keeps a non-terminating quotient such as 10/36500
        // from throwing. The final setScale with ROUND_DOWN truncates to cents and never rounds
        // up.
        BigDecimal currentEarn = currentRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN).multiply(days).multiply(amount);
        expectedEarnText.setText("¥" + expectedEarn.setScale(2, BigDecimal.ROUND_DOWN));
        currentEarnText.setText("¥" + currentEarn.setScale(2, BigDecimal.ROUND_DOWN));

        calculatorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                // Only the back key's ACTION_DOWN is consumed. If the field had focus, clearing it
                // after dismissing makes the focus listener reset the amount to 10000, so the next
                // show starts from the default.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    calculatorDialog.dismiss();
                    calculatorEdit.clearFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the same close steps as the back key, but focus is cleared before
                // the dialog is dismissed.
                calculatorEdit.clearFocus();
                calculatorDialog.dismiss();

            }
        });


        calculatorEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus empties the field. The text watcher then sees "" and shows ¥0.00
                // for both figures until a number is typed.
                if (hasFocus) {
                    LogUtils.debug("yinqm", "获得焦点");
                    calculatorEdit.setText("");
                } else {
                    LogUtils.debug("wby", "失去焦点");
                    // Losing focus restores the 10000 default and recomputes both figures for it.
                    // This setText also fires the text watcher, which works out the same values
                    // again.
                    calculatorEdit.setText("10000");

                    BigDecimal amount = new BigDecimal(10000);

                    BigDecimal days = new BigDecimal(product.getLcqx());
                    BigDecimal yearRate = new BigDecimal(product.getBaseEarnings()).add(new BigDecimal(product.getJiangLiEarnings()));
                    BigDecimal currentRate = new BigDecimal(0.3);
                    //算出的结果   yearRate/36500*days*amount
                    BigDecimal expectedEarn = yearRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN).multiply(days).multiply(amount);
                    BigDecimal currentEarn = currentRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN).multiply(days).multiply(amount);
                    expectedEarnText.setText("¥" + expectedEarn.setScale(2, BigDecimal.ROUND_DOWN));
                    currentEarnText.setText("¥" + currentEarn.setScale(2, BigDecimal.ROUND_DOWN));
                }
            }
        });

        calculatorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Every edit recomputes with the typed amount. For example, 5000 over 30 days
                    // at a combined rate of 10 gives 41.0958..., shown as ¥41.09.
                    if (!"".equals(editable.toString())) {
                        // Text that BigDecimal cannot parse, such as a lone ".", throws here. Both
                        // figures then keep whatever they showed before.
                        BigDecimal amount = new BigDecimal(editable.toString());

                        BigDecimal days = new BigDecimal(product.getLcqx());
                        BigDecimal yearRate = new BigDecimal(product.getBaseEarnings()).add(new BigDecimal(product.getJiangLiEarnings()));
                        BigDecimal currentRate = new BigDecimal(0.3);
                        //算出的结果   yearRate/36500*days*amount
                        BigDecimal expectedEarn = yearRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN).multiply(days).multiply(amount);
                        BigDecimal currentEarn = currentRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN).multiply(days).multiply(amount);
                        expectedEarnText.setText("¥" + expectedEarn.setScale(2, BigDecimal.ROUND_DOWN));
                        currentEarnText.setText("¥" + currentEarn.setScale(2, BigDecimal.ROUND_DOWN));
                    } else {
                        expectedEarnText.setText("¥" + "0.00");
                        currentEarnText.setText("¥" + "0.00");
                    }
                } catch (Exception e) {
                    // 输入无法解析为数字时忽略
                }
            }
        });

    }

}

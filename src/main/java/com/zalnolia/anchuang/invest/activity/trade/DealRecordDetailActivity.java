/*
 * Shows the detail of one money record, received as a Parcelable under the "bean" extra. onCreate
 * first formats the amount. It then switches on the record type ("tz", "cz", "tx", "back") and,
 * inside each type, on words found in the status text, to label the eight rows, fill their values
 * or hide the rows that do not apply. Amounts and balances are divided by 100 and shown with two
 * decimals, and times go through new Date and one shared date pattern. Failed and pending statuses
 * are printed through an HTML font color, while other statuses are printed plainly.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.bean.DealDetailBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 资金记录详情页
 */
public class DealRecordDetailActivity extends BaseActivity {
  /**
   * Read from the "bean" extra in onCreate; every row takes its value from it.
   */
  DealDetailBean.InfoBean info;
  /**
   * Divisor for shown amounts. Dividing by 100 always gives a terminating decimal, so calling
   * divide without a rounding mode cannot throw.
   */
  BigDecimal hundred = new BigDecimal(100);

  /**
   * Both the back key and the back icon just finish, returning to whichever screen lies below.
   */
  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.homepage_deal_listin);
    info = ((DealDetailBean.InfoBean) getIntent().getParcelableExtra("bean"));
    ImageView backView = (ImageView) findViewById(R.id.back);
    backView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    // Each row is a layout holding a label with id text and a value with id det. The rows are
    // looked up once here, then labelled, filled or hidden per case.
    AutoRelativeLayout lshRow = ((AutoRelativeLayout) findViewById(R.id.lsh));
    AutoRelativeLayout lxRow = ((AutoRelativeLayout) findViewById(R.id.lx));
    AutoRelativeLayout ztRow = ((AutoRelativeLayout) findViewById(R.id.zt));
    AutoRelativeLayout czsjRow = ((AutoRelativeLayout) findViewById(R.id.czsj));
    AutoRelativeLayout dzsjRow = ((AutoRelativeLayout) findViewById(R.id.dzsj));
    AutoRelativeLayout txRow = ((AutoRelativeLayout) findViewById(R.id.txyh));
    AutoRelativeLayout yeRow = ((AutoRelativeLayout) findViewById(R.id.ye));
    AutoRelativeLayout bzRow = ((AutoRelativeLayout) findViewById(R.id.bz));

    final TextView lshLabel = ((TextView) lshRow.findViewById(R.id.text));
    TextView lxLabel = ((TextView) lxRow.findViewById(R.id.text));
    TextView ztLabel = ((TextView) ztRow.findViewById(R.id.text));
    TextView czsjLabel = ((TextView) czsjRow.findViewById(R.id.text));
    TextView dzsjLabel = ((TextView) dzsjRow.findViewById(R.id.text));
    TextView txLabel = ((TextView) txRow.findViewById(R.id.text));
    TextView yeLabel = ((TextView) yeRow.findViewById(R.id.text));
    TextView bzLabel = ((TextView) bzRow.findViewById(R.id.text));

    TextView lshValue = ((TextView) lshRow.findViewById(R.id.det));
    TextView lxValue = ((TextView) lxRow.findViewById(R.id.det));
    TextView ztValue = ((TextView) ztRow.findViewById(R.id.det));
    TextView czsjValue = ((TextView) czsjRow.findViewById(R.id.det));
    TextView dzsjValue = ((TextView) dzsjRow.findViewById(R.id.det));
    TextView txValue = ((TextView) txRow.findViewById(R.id.det));
    TextView yeValue = ((TextView) yeRow.findViewById(R.id.det));
    TextView bzValue = ((TextView) bzRow.findViewById(R.id.det));

    TextView tvMoney = ((TextView) findViewById(R.id.money));
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd     HH:mm:ss");
    // Divides by 100 and keeps two decimals, where rounding mode 1 is BigDecimal.ROUND_DOWN: 12345
    // gives 123.45, 7 gives 0.07, and 100 gives 1.00.
    tvMoney.setText(new BigDecimal(info.getMoney()).divide(hundred).setScale(2, 1).toString());
    // Rows that the matching case does not touch keep the text and visibility from the layout. An
    // unknown type only logs an error, after the amount has already been set.
    switch (info.getType()) {
      case "tz"://投资
        //流水号不显示
        if (!info.getOperateStatus().contains("失败")) {
          lshRow.setVisibility(View.GONE);
          lxLabel.setText("类型");
          lxValue.setText("投资");
          ztLabel.setText("状态");
          ztValue.setText(info.getOperateStatus());
          czsjLabel.setText("投资时间");
          // The insert time goes through new Date and the shared pattern. Investment shows only
          // this one time, because the arrival row is hidden.
          czsjValue.setText(simpleDateFormat.format(new Date(info.getInsertTime())));
          dzsjRow.setVisibility(View.GONE);
          txRow.setVisibility(View.GONE);
          yeLabel.setText("余额");
          // The balance uses the same divide-by-100, two-decimal round-down as the amount, and
          // appending "" turns the BigDecimal into its string.
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        } else if (info.getOperateStatus().contains("失败")) {
          lshRow.setVisibility(View.GONE);
          lxLabel.setText("类型");
          lxValue.setText("投资");
          ztLabel.setText("状态");
          // Html.fromHtml turns the font tag into a colored span, and the status text is placed
          // inside the markup as it is.
          ztValue.setText(Html.fromHtml(
              "<font color='#ff5b45'>" + info.getOperateStatus() + "</font>"));
          czsjLabel.setText("投资时间");
          czsjValue.setText(simpleDateFormat.format(new Date(info.getInsertTime())));
          dzsjRow.setVisibility(View.GONE);
          txRow.setVisibility(View.GONE);
          yeLabel.setText("余额");
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        } else {
          LogUtils.error("zh", "投资异常");
        }
        break;
      case "cz"://充值

        // Top-up checks 成功 first, and only that branch shows the arrival time from getChargeTime.
        // The failed branch and the pending branch (status containing 中) hide that row, and a
        // status matching none of the three only logs.
        if (info.getOperateStatus().contains("成功")) {
          lshLabel.setText("流水号");
          lshValue.setText(info.getFlowId()+"");
          lxLabel.setText("类型");
          lxValue.setText("充值");
          ztLabel.setText("状态");
          ztValue.setText(info.getOperateStatus());
          czsjLabel.setText("充值时间");
          czsjValue.setText(simpleDateFormat.format(new Date(info.getInsertTime())));
          dzsjLabel.setText("到帐时间");
          dzsjValue.setText(simpleDateFormat.format(new Date(info.getChargeTime())));
          txRow.setVisibility(View.GONE);
          yeLabel.setText("余额");
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        } else if (info.getOperateStatus().contains("失败")) {
          lshLabel.setText("流水号");
          lshValue.setText(info.getFlowId()+"");
          lxLabel.setText("类型");
          lxValue.setText("充值");
          ztLabel.setText("状态");
          ztValue.setText(Html.fromHtml(
              "<font color='#ff5b45'>" + info.getOperateStatus() + "</font>"));
          czsjLabel.setText("充值时间");
          czsjValue.setText(simpleDateFormat.format(new Date(info.getInsertTime())));
          dzsjRow.setVisibility(View.GONE);
          txRow.setVisibility(View.GONE);
          yeLabel.setText("余额");
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        } else if (info.getOperateStatus().contains("中")) {
          lshLabel.setText("流水号");
          lshValue.setText(info.getFlowId()+"");
          lxLabel.setText("类型");
          lxValue.setText("充值");
          ztLabel.setText("状态");
          ztValue.setText(Html.fromHtml(
              "<font color='#ff5a5a'>" + info.getOperateStatus() + "</font>"));
          czsjLabel.setText("充值时间");
          czsjValue.setText(simpleDateFormat.format(new Date(info.getInsertTime())));
          dzsjRow.setVisibility(View.GONE);
          txRow.setVisibility(View.GONE);
          yeLabel.setText("余额");
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        } else {
          LogUtils.error("zh", "充值异常");
        }
        break;
      case "tx"://提现
        // Withdrawal tests 申请 before 失败 and 成功, so a status holding several of these words takes
        // the first branch that matches. The bank row shows for pending and success, and the
        // arrival time from getAccountTime shows only on success. A status matching none changes
        // nothing beyond the amount and logs nothing.
        if (info.getOperateStatus().contains("申请")) {//申请中
          lshLabel.setText("流水号");
          lshValue.setText(info.getFlowId()+"");
          lxLabel.setText("类型");
          lxValue.setText("提现");
          ztLabel.setText("状态");
          ztValue.setText(Html.fromHtml(
              "<font color='#ff5a5a'>" + info.getOperateStatus() + "</font>"));
          czsjLabel.setText("提现时间");
          czsjValue.setText(simpleDateFormat.format(new Date(info.getInsertTime())));
          dzsjRow.setVisibility(View.GONE);
          txLabel.setText("提现银行");
          txValue.setText(info.getCashBank());
          yeLabel.setText("余额");
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        } else if (info.getOperateStatus().contains("失败")) {
          lshLabel.setText("流水号");
          lshValue.setText(info.getFlowId()+"");
          lxLabel.setText("类型");
          lxValue.setText("提现");
          ztLabel.setText("状态");
          ztValue.setText(
              Html.fromHtml("<font color='#ff5b45'>" + info.getOperateStatus() + "</font>"));
          czsjLabel.setText("提现时间");
          czsjValue.setText(simpleDateFormat.format(new Date(info.getInsertTime())));
          dzsjRow.setVisibility(View.GONE);
          txRow.setVisibility(View.GONE);
          yeLabel.setText("余额");
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        } else if (info.getOperateStatus().contains("成功")) {
          lshLabel.setText("流水号");
          lshValue.setText(info.getFlowId()+"");
          lxLabel.setText("类型");
          lxValue.setText("提现");
          ztLabel.setText("状态");
          ztValue.setText(info.getOperateStatus());
          czsjLabel.setText("提现时间");
          czsjValue.setText(simpleDateFormat.format(new Date(info.getInsertTime())));
          dzsjLabel.setText("到帐时间");
          dzsjValue.setText(simpleDateFormat.format(new Date(info.getAccountTime())));
          txLabel.setText("提现银行");
          txValue.setText(info.getCashBank());
          yeLabel.setText("余额");
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        }
        break;
      case "back"://返款
        // Refund checks 成功, then 提现, then 失败. Only the 提现 branch shows the flow number, and the 失败
        // branch also hides the operation-time row, leaving just type, status, balance and note.
        if (info.getOperateStatus().contains("成功")) {
          lshRow.setVisibility(View.GONE);
          lxLabel.setText("类型");
          lxValue.setText("返款");
          ztLabel.setText("状态");
          ztValue.setText(info.getOperateStatus());
          czsjLabel.setText("返款时间");
          czsjValue.setText(simpleDateFormat.format(new Date(info.getInsertTime())));

          dzsjRow.setVisibility(View.GONE);
          txRow.setVisibility(View.GONE);
          yeLabel.setText("余额");
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        } else if (info.getOperateStatus().contains("提现")) {
          lshLabel.setText("流水号");
          lshValue.setText(info.getFlowId()+"");
          lxLabel.setText("类型");
          lxValue.setText("返款");
          ztLabel.setText("状态");
          ztValue.setText(info.getOperateStatus());
          czsjLabel.setText("返款时间");
          czsjValue.setText(simpleDateFormat.format(new Date(info.getInsertTime())));
          dzsjRow.setVisibility(View.GONE);
          txRow.setVisibility(View.GONE);
          yeLabel.setText("余额");
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        } else if (info.getOperateStatus().contains("失败")) {
          lshRow.setVisibility(View.GONE);
          lxLabel.setText("类型");
          lxValue.setText("返款");
          ztLabel.setText("状态");
          ztValue.setText(Html.fromHtml(
              "<font color='#ff5b45'>" + info.getOperateStatus() + "</font>"));
          czsjRow.setVisibility(View.GONE);
          dzsjRow.setVisibility(View.GONE);
          txRow.setVisibility(View.GONE);
          yeLabel.setText("余额");
          yeValue.setText(new BigDecimal(info.getUsersCost()).divide(hundred).setScale(2, 1) + "");
          bzLabel.setText("备注");
          bzValue.setText(AppUtil.formatNote(info.getNote()));
        } else {
          LogUtils.error("wby", "放款异常");
        }

        break;
      // A type outside the four codes leaves every row as laid out and only logs an error.
      default:
        LogUtils.error("zh", "未知错误");
        break;
    }
  }
}

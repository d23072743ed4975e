/*
 * Shows a three-day date strip for the novice trial product and runs its payment. A click on the
 * detail button does one of two things: when no pay password is stored, it sends the user to set
 * one, asking for storage permissions first if they are missing; otherwise it opens the password
 * sheet. A password whose hash matches the stored one is posted to /pay/freshpro together with the
 * saved username and authorization. A success code then opens PaySuccessActivity with label "2"
 * and the parsed result, and this screen finishes.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.user.SetTradePwdActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.TradeResBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.view.PasswordInputDialog;
import com.zalnolia.anchuang.invest.view.load_dialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class NoviceExperienceActivity extends BaseActivity implements OnClickListener {

	TextView day1Text;
	TextView day2Text;
	TextView day3Text;
	TextView year1Text;
	TextView year2Text;
	TextView year3Text;
	Button detailButton;
	private TextView earningsView;
	/**
	 * Non-cancelable "paying" dialog; showPayingDialog replaces it on every attempt, and the
	 * request callbacks dismiss whichever instance is current.
	 */
	private AlertDialog paymentDialog;
	/**
	 * Storage permissions that must be held before SetTradePwdActivity opens; requested under code
	 * 10005 when missing.
	 */
	String[] perms = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private String username;
	private String authorization;
	/**
	 * Last password typed in the sheet; both the hash check and the request body use it.
	 */
	private String payPassword;
	load_dialog loadingDialog;

	private void showPayingDialog() {
		// The support AlertDialog constructor is protected, so the empty anonymous subclass is
		// what allows calling it here.
		paymentDialog = new AlertDialog(this) {
		};
		paymentDialog.setMessage("支付中");
		paymentDialog.setCancelable(false);
		paymentDialog.show();
	}

	/* 支付密码 */
	private void showPayPasswordDialog() {

		final PasswordInputDialog dialog = new PasswordInputDialog(this);
		// The sheet is anchored to the homepager_exp view, so that view must exist in
		// homepage_experience.
		dialog.showAtLocation(findViewById(R.id.homepager_exp), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		dialog.setPasswordInputListener(new PasswordInputDialog.PasswordInputListener() {
			@Override
			public void onPasswordInput(String password, final TextView errortext, final TextView pay) {

				// Finishing the input only stores the password and enables the pay button;
				// verification waits for the pay click.
				payPassword = password;
				pay.setEnabled(true);
				pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the hashed input is compared with the value under paypwd in the anc
						// prefs; a mismatch shakes the error text and leaves the sheet open for
						// another try.
						if (!AppUtil.hashPayPassword(payPassword).equals(PrefsUtil.getString("anc", "paypwd"))) {

							errortext.setVisibility(View.VISIBLE);
							Animation shakeAnim = AnimationUtils.loadAnimation(NoviceExperienceActivity.this, R.anim.text_shake_anim);
							errortext.startAnimation(shakeAnim);
						} else {
							showPayingDialog();
							LogUtils.debug("YW", "支付中");
							final HashMap<String, Object> authMap = new HashMap<String, Object>();

							authMap.put("username", username);
							authMap.put("authorization", authorization);
							authMap.put("payPwd", payPassword);
							String encodeParams = AppUtil.toJson(authMap);
                            // On failure both the paying dialog and the sheet close; on a
                            // non-success code only the paying dialog closes, so the sheet stays
                            // for a retry while the server message shows.
                            ApiClient.getInstance().postJson("/pay/freshpro", encodeParams, new ApiClient.ResultCallback() {
								@Override
								public void onFailure() {
									ToastUtil.show("网络请求超时");
									paymentDialog.dismiss();
									dialog.dismiss();
								}

								@Override
								public void onSuccess(String json) {

									paymentDialog.dismiss();
									TradeResBean tradeResBean = JsonUtil.fromJson(json, TradeResBean.class);

									if ("success".equals(tradeResBean.getCode())) {

										// Label "2" makes PaySuccessActivity go back to
										// MyCardActivity; the bean travels as the "result" extra
										// that PaySuccessActivity reads with getParcelableExtra.
										Intent intent = new Intent(NoviceExperienceActivity.this, PaySuccessActivity.class);
										intent.putExtra("label", "2");
										intent.putExtra("result", tradeResBean);
										NoviceExperienceActivity.this.startActivity(intent);
										dialog.dismiss();
										// Finishing after the launch means back from the result
										// page does not return here.
										finish();
										ToastUtil.show(tradeResBean.getMsg());
									} else {
										ToastUtil.show(tradeResBean.getMsg());
									}
								}
							});

						}
					}
				});

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.homepage_experience);
		loadingDialog = new load_dialog(this).builder();

		loadingDialog.setCancelable(false);

		loadingDialog.setMessage("支付中....");

		// Read once; the payment request reuses these values for the life of the screen.
		username = PrefsUtil.getString("anc", "username");
		authorization = PrefsUtil.getString("anc", "authorization");

		day1Text = (TextView) findViewById(R.id.time1);
		earningsView = (TextView) findViewById(R.id.earnings);
		year1Text = (TextView) findViewById(R.id.time1_1);
		day2Text = (TextView) findViewById(R.id.time2);
		year2Text = (TextView) findViewById(R.id.time2_2);
		day3Text = (TextView) findViewById(R.id.time3);
		year3Text = (TextView) findViewById(R.id.time3_3);
		detailButton = (Button) findViewById(R.id.macard_detail_btn);
		detailButton.setOnClickListener(this);

		ImageView exitButton = (ImageView) findViewById(R.id.exp_back);
		exitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Each label is the current instant plus whole days of 86,400,000 ms, and the year is
		// formatted per day, so when today is 12.31 the second label reads 01.01 with the
		// following year.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
		day1Text.setText(sdf.format(c.getTimeInMillis()));
		// 86400 * 2 * 1000 is 172,800,000, inside int range before it is added to the long
		// timestamp.
		day2Text.setText(sdf.format(c.getTimeInMillis() + 86400 * 1000));
		day3Text.setText(sdf.format(c.getTimeInMillis() + 86400 * 2 * 1000));
		year1Text.setText(c.get(Calendar.YEAR) + "年");
		year2Text.setText(new SimpleDateFormat("yyyy").format(c.getTimeInMillis() + 86400 * 1000) + "年");
		year3Text.setText(new SimpleDateFormat("yyyy").format(c.getTimeInMillis() + 86400 * 2 * 1000) + "年");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.macard_detail_btn:

			// An empty stored pay password means none is set: the user is told so and sent to set
			// one, once the storage permissions are held.
			if (PrefsUtil.getString("anc", "paypwd").equals("")) {
				ToastUtil.show("请先设置支付密码");

				if (EasyPermissions.hasPermissions(this, perms)) {
					startActivity(new Intent(this, SetTradePwdActivity.class));
				} else {
					// Code 10005 links this request to the handlers in onPermissionsGranted and
					// onPermissionsDenied.
					EasyPermissions.requestPermissions(this, "需要提供访问文件的权限来获取图形验证码", 10005, perms);
				}
			} else {
				showPayPasswordDialog();
			}

			break;
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);

		// Only the pay-password request opens the setup screen once granted.
		if (requestCode == 10005) {

			startActivity(new Intent(this, SetTradePwdActivity.class));

		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);

		if (requestCode == 10005) {
			ToastUtil.show("需要权限来获取图形验证码");
		}
	}
}

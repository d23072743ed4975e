/*
 * Shows the app version and lets the user check for an update or share the app. A tap on the
 * update row posts a version request. onSuccess compares the server's version order with the
 * installed version code and, when the server's is newer, builds the dialog with showUpdateDialog
 * and then shows it. Both dialog variants download the package through FileDownloader on a button
 * press and, once the file arrives, hand it to the system through an ACTION_VIEW intent. The
 * forced variant has no close control and exits the process on back.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.api.FileDownloader;
import com.zalnolia.anchuang.invest.bean.update_bean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    ImageView titleGoBack;
    TextView appVersionText;
    RelativeLayout checkUpdateRlayout;
    RelativeLayout shareMeLayout;
    /**
     * Rebuilt on every newer-version response; checkUpdate relies on showUpdateDialog assigning it
     * before show() is called.
     */
    private AlertDialog updateDialog;
    /**
     * Set to the downloaded package file in either download callback; null until a download
     * finishes.
     */
    File apkFile = null;
    File sdDir = Environment.getExternalStorageDirectory();

    /**
     * Called from onResume, so the label is refreshed each time the screen comes back to the
     * foreground; the text is the fixed app name, a "V" and AppUtil's version name.
     */
    private void setVersionSubTitle() {
        appVersionText.setText("示例理财" + "V" + AppUtil.getVersionName());
    }

    private void showUpdateDialog(int ismust, String content, final String url) {
        updateDialog = new AlertDialog.Builder(this).create();
        updateDialog.getWindow().setGravity(Gravity.CENTER);
        updateDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        // Touching outside never dismisses either variant; the optional one closes only through
        // its close icon.
        updateDialog.setCanceledOnTouchOutside(false);
        if (ismust == 1) {
            //强制更新
            updateDialog.getWindow().setLayout(AppUtil.dp(296), AppUtil.dp(280));
            View ll = AppUtil.inflate(R.layout.hard_updata);
            TextView uptext = (TextView) ll.findViewById(R.id.updet);
            TextView uptitle = (TextView) ll.findViewById(R.id.uptit);
            final TextView bfs = (TextView) ll.findViewById(R.id.bfs);
            final ProgressBar progress = (ProgressBar) ll.findViewById(R.id.progress);
            final FrameLayout jd = (FrameLayout) ll.findViewById(R.id.jd);
            final TextView doit = (TextView) ll.findViewById(R.id.doit);
            uptext.setText(content);
            uptitle.setText("重大更新");
            uptitle.setTextColor(AppUtil.getColor(R.color.red));

            updateDialog.setView(ll);
            // Back while the forced dialog is up finishes the activity and calls System.exit(0),
            // ending the whole process, so the app cannot be used further without updating. Only
            // the back key-down is consumed; key-up and other keys fall through to default
            // handling.
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        AboutUsActivity.this.finish();
                        System.exit(0);
                        return true;
                    } else
                        return false; //默认返回 false
                }
            });
            doit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Hiding the button behind the progress frame removes the control that starts
                    // the download, so it cannot be tapped again; FileDownloader gets the bar and
                    // text view to report progress into.
                    jd.setVisibility(View.VISIBLE);
                    doit.setVisibility(View.GONE);
                    new FileDownloader().download(progress, bfs, "https://" + url, "anc.apk", new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File f, Call call) {

                            apkFile = f;
                            Intent intent = new Intent();
                            // NEW_TASK plus the package-archive MIME type on a file Uri asks the
                            // system to open the downloaded file for installation.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                            startActivity(intent);
                        }
                    });
                }
            });
        } else {

            // Same window size as the forced variant: 296 by 280 dp, converted by AppUtil.dp.
            updateDialog.getWindow().setLayout(AppUtil.dp(296), AppUtil.dp(280));
            final View ll = AppUtil.inflate(R.layout.normal_updata);
            final TextView uptext = (TextView) ll.findViewById(R.id.updet);
            final ImageView clo = (ImageView) ll.findViewById(R.id.close);
            final TextView doit = (TextView) ll.findViewById(R.id.doit);
            final TextView bfs = (TextView) ll.findViewById(R.id.bfs);
            final ProgressBar progress = (ProgressBar) ll.findViewById(R.id.progress);
            final FrameLayout jd = (FrameLayout) ll.findViewById(R.id.jd);
            uptext.setText(content);
            updateDialog.setView(ll);
            clo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing only hides this dialog; the next newer-version response builds a
                    // fresh one.
                    updateDialog.dismiss();
                }
            });
            doit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jd.setVisibility(View.VISIBLE);
                    doit.setVisibility(View.GONE);
                    new FileDownloader().download(progress, bfs, "https://" + url, "anc.apk", new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File f, Call call) {
                            apkFile = f;
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                            startActivity(intent);
                        }
                    });
                }
            });
        }
    }


    private void checkUpdate() {
        // AppUtil.toJson turns this map into the JSON request body, with a single "type" entry of
        // "0".
        final HashMap<String, Object> map = new HashMap<>();
        map.put("type", "0");
        ApiClient.getInstance().postJson("/Views/fix/versions", AppUtil.toJson(map), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("asmith", result);
                try {
                    update_bean updateBean = JsonUtil.fromJson(result, update_bean.class);
                    // Only a strictly greater server version order shows the dialog: for example,
                    // order 12 against installed code 11 shows it, while 11 against 11 shows the
                    // up-to-date toast. Any exception while parsing or building the dialog, such
                    // as a missing versions object, lands in the catch and shows the no-update
                    // toast instead.
                    if (updateBean.getVersions().getVersionOrder() > AppUtil.getVersionCode()) {
                        showUpdateDialog(updateBean.getVersions().getIsMust(), updateBean.getVersions().getContent(), updateBean.getVersions().getDownloadUrl());
                        updateDialog.show();
                    } else {
                        ToastUtil.show("您的应用已是最新版本");
                    }
                } catch (Exception e) {
                    ToastUtil.show("暂时没有更新哦");
                }

            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
        titleGoBack = (ImageView) findViewById(R.id.title_back);
        appVersionText = (TextView) findViewById(R.id.tv_app_version);
        checkUpdateRlayout = (RelativeLayout) findViewById(R.id.rl_check_update);
        shareMeLayout = (RelativeLayout) findViewById(R.id.rl_share_me);

        //表现层处理
        titleGoBack.setOnClickListener(this);
        checkUpdateRlayout.setOnClickListener(this);
        shareMeLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setVersionSubTitle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.rl_check_update:
                checkUpdate();
                break;
            case R.id.rl_share_me:
                // Passes four fixed strings to the inherited showShare: two lines of promotional
                // text, then a page link and an image link.
                showShare(
                        "银行承兑100%，票据理财选示例！！",
                        "新手注册送7999元体验金+16.00%年化哦~",
                        "https://www.invest-demo.example/events/share/index.html",
                        "https://img.invest-demo.example/static/imgs/anc_icon1.png"
                );
                break;
            default:
                break;
        }
    }
}

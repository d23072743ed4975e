/*
 * Runs the app's main screen: a bottom tab bar that swaps four lazily created fragments in one
 * container, plus a chain of network calls at startup. onCreate builds the tabs, uploads device
 * and channel info until one upload succeeds, registers a connectivity receiver and calls
 * checkVersion. A newer server version opens the update dialog; otherwise loadPopups fetches
 * notices, and showNextPopup walks them one at a time through popupIndex, with each dialog's close
 * button moving it on. onResume can switch tabs from an intent extra, and NetworkReceiver reloads
 * fragments when the network returns after being lost.
 */
package com.zalnolia.anchuang.invest.activity.index;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.api.FileDownloader;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.QueryAnnouncementBean;
import com.zalnolia.anchuang.invest.bean.ResultBean;
import com.zalnolia.anchuang.invest.bean.notice_bean;
import com.zalnolia.anchuang.invest.bean.update_bean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.fragment.discover.DiscoverFragment;
import com.zalnolia.anchuang.invest.fragment.earn.EarnProductFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.HomePageFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.MineFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Dialogs, fragments and popupIndex are fields so that network callbacks and dialog buttons can
 * still reach them after the method that created them has returned.
 */
public class MainActivity extends BaseActivity implements OnClickListener {
    private RelativeLayout homeTab, mineTab, discoverTab, earnTab, helpTab;
    private ImageView bannerImage;
    private TextView contentText;
    /**
     * Set by loadPopups from the server response and read by showNextPopup and by both dialogs'
     * close handlers, so it must be filled before any popup can appear.
     */
    private List<QueryAnnouncementBean.NoticeBean> noticeList;
    /**
     * Position of the notice being considered; it only grows during a walk and is set back to 0 in
     * onDestroy. Example: with three notices, closing the popup at index 0 sets it to 1, and
     * showNextPopup then checks notice 1.
     */
    int popupIndex = 0;
    private File apkFile = null;//apk文件，作为跳转时的安装
    /**
     * Connectivity state kept by NetworkReceiver: 0 means no loss seen yet, 1 means offline from
     * the start, -1 means back online after a loss, and -2 means offline again after a recovery.
     */
    private int netWork = 0;//network status
    /**
     * Created with the activity, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    private NetworkReceiver receiver = new NetworkReceiver();
    private FrameLayout fragment;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the "wby" extra of the newest launch
        // instead of the intent that first created this activity.
        setIntent(intent);
    }

    /**
     * Tab name read from the "wby" extra in onResume; the values it matches are the same tags used
     * when the fragments are added.
     */
    private String tabTag;

    /**
     * 更新弹框
     */
    private void showUpdateDialog(int isMust, String text, String url) {
        // Builds a new dialog on each call. An isMust of 1 picks the forced layout, which has no
        // close button; any other value picks the optional layout, whose close button goes on to
        // the notice popups. Touches outside never dismiss it.
        updateDialog = new AlertDialog.Builder(this).create();
        updateDialog.getWindow().setGravity(Gravity.CENTER);
        updateDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        updateDialog.setCanceledOnTouchOutside(false);
        if (isMust == 1) {

            updateDialog.getWindow().setLayout(AppUtil.dp(296), AppUtil.dp(280));
            View view = AppUtil.inflate(R.layout.hard_updata);
            final TextView updet = (TextView) view.findViewById(R.id.updet);
            TextView uptit = (TextView) view.findViewById(R.id.uptit);
            final TextView bfs = (TextView) view.findViewById(R.id.bfs);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
            final FrameLayout jd = (FrameLayout) view.findViewById(R.id.jd);
            final TextView doit = (TextView) view.findViewById(R.id.doit);

            updet.setText(text);
            uptit.setText("重大更新");
            uptit.setTextColor(AppUtil.getColor(R.color.red));

            updateDialog.setView(view);
            //返回键直接退出程序
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // In the forced case Back does more than close the dialog: on key down it
                    // finishes the activity and ends the process, and key-up events are left
                    // unhandled.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        finish();
                        // 直接杀死进程退出APP
                        System.exit(0);
                        return true;
                    } else {
                        return false; // 默认返回 false
                    }
                }
            });
            doit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    jd.setVisibility(View.VISIBLE);
                    doit.setVisibility(View.GONE);
                    FileDownloader downloader = new FileDownloader();
                    downloader.download(progressBar, bfs, "https://" + url, "anc.apk",
                            new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(File apkFile, Call call) {
                                    // The downloaded file is kept in apkFile before the installer
                                    // is launched with the package-archive MIME type.
                                    MainActivity.this.apkFile = apkFile;
                                    Intent installIntent = new Intent();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //版本在7.0以上是不能直接通过uri访问的
                                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予目录临时共享权限
                                        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.zalnolia.anchuang.invest.fileProvider", apkFile);
                                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        // Below Android 7.0 the plain file Uri is passed directly.
                                        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    startActivity(installIntent);
                                }
                            });
                }
            });
        } else {
            updateDialog.getWindow().setLayout(AppUtil.dp(296), AppUtil.dp(280));
            View view = AppUtil.inflate(R.layout.normal_updata);
            final TextView updet = (TextView) view.findViewById(R.id.updet);
            ImageView close = (ImageView) view.findViewById(R.id.close);
            final TextView doit = (TextView) view.findViewById(R.id.doit);
            final TextView bfs = (TextView) view.findViewById(R.id.bfs);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
            final FrameLayout jd = (FrameLayout) view.findViewById(R.id.jd);

            updet.setText(text);

            updateDialog.setView(view);
            // Closing the optional dialog is the only place here that goes on to loadPopups, so
            // the notice popups follow a declined update.
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.dismiss();
                    //显示其他弹框
                    loadPopups();
                }
            });

            doit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When storage permission is missing, only write access is requested, with
                    // code 10002, which onPermissionsGranted does not handle. When both are
                    // already held, uploadAppInfo runs. The download below starts in either case
                    // and does not wait for the permission result.
                    if (!EasyPermissions.hasPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                        EasyPermissions.requestPermissions(MainActivity.this, "APP运行所需要的权限", 10002, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        uploadAppInfo();
                    }
                    jd.setVisibility(View.VISIBLE);
                    doit.setVisibility(View.GONE);
                    FileDownloader downloader = new FileDownloader();
                    downloader.download(progressBar, bfs, "https://" + url, "anc.apk",
                            new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(File apkFile, Call call) {
                                    MainActivity.this.apkFile = apkFile;
                                    Intent installIntent = new Intent();
                                    // Same install steps as in the forced dialog: a content Uri
                                    // with grant flags from Android 7.0, and a file Uri below it.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //版本在7.0以上是不能直接通过uri访问的
                                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予目录临时共享权限
                                        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.zalnolia.anchuang.invest.fileProvider", apkFile);
                                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    startActivity(installIntent);
                                }
                            });
                }
            });
        }

        updateDialog.show();
    }

    /**
     * 带图和文字的对话框
     */
    private void showImageDialog(final String imageUrl, final String linkUrl) {
        // Shows one notice as an image. The image host comes from the "img.host" system property,
        // or the default given here, and imageUrl is appended to it directly.
        imageDialog = new AlertDialog.Builder(this).create();
        imageDialog.getWindow().setGravity(Gravity.CENTER);
        imageDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        imageDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        imageDialog.setCanceledOnTouchOutside(false);
        imageDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = AppUtil.inflate(R.layout.image_dialog);

        imageDialog.setView(view);

        ImageView close = (ImageView) view.findViewById(R.id.close);
        bannerImage = (ImageView) view.findViewById(R.id.banner_image);
        TextView dialogText = (TextView) view.findViewById(R.id.dailog_text);

        ImageLoader.load(System.getProperty("img.host", "img.platform.example") + imageUrl, bannerImage);
        dialogText.setTextColor(getResources().getColor(R.color.activity_text));
        dialogText.setTextSize(18);

        // Tapping the text opens linkUrl only when it is non-null and longer than five characters;
        // otherwise a toast says the event link is not ready yet.
        dialogText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkUrl != null && linkUrl.length() > 5) {
                    AppUtil.openUrl(linkUrl);
                } else {
                    ToastUtil.show("活动链接上线中。。。");
                }
            }
        });


        // A notice on screen always has popupIndex below noticeList.size(), so closing normally
        // moves the index on and asks showNextPopup for the next notice; the else branch only
        // dismisses.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupIndex < noticeList.size()) {
                    popupIndex++;
                    imageDialog.dismiss();
                    showNextPopup();
                } else {
                    imageDialog.dismiss();
                }
            }
        });
        imageDialog.show();
    }

    /**
     * 文字弹框
     */
    private void showTextDialog(final String content, final String id, final String title, final long insertTime, final String hdUrl, String noticeText) {
        // Shows a notice that has no image. Only the description appears in the dialog; content,
        // id, title, time and hdUrl are carried along for the detail screen.
        textDialog = new AlertDialog.Builder(this).create();
        textDialog.getWindow().setGravity(Gravity.CENTER);
        textDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        textDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        textDialog.setCanceledOnTouchOutside(false);
        textDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = AppUtil.inflate(R.layout.text_dialog);

        textDialog.setView(view);

        ImageView close = (ImageView) view.findViewById(R.id.close_dialog);
        contentText = (TextView) view.findViewById(R.id.dailog_content);
        TextView dialogButton = (TextView) view.findViewById(R.id.dailog_button);

        contentText.setText(noticeText);

        // Packs the notice fields into a bean extra and opens MessageDetailActivity with
        // FLAG_ACTIVITY_NEW_TASK, leaving this dialog open behind it.
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转 详情
                notice_bean.InfoBean.PublicNoticeOpenListBean bean = new notice_bean.InfoBean.PublicNoticeOpenListBean();
                bean.setId(id);
                bean.setContent(content);
                bean.setTitle(title);
                bean.setInsertTime(insertTime);
                bean.setHdUrl(hdUrl);

                Intent i = new Intent();
                i.putExtra("bean", bean);
                i.setClass(AppUtil.getContext(), MessageDetailActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        // Same rule for moving on as the image dialog's close button.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupIndex < noticeList.size()) {
                    popupIndex++;
                    textDialog.dismiss();
                    showNextPopup();
                } else {
                    textDialog.dismiss();
                }
            }
        });

        textDialog.show();
    }

    //请求获得弹框信息
    private void loadPopups() {
        // Asks for the first page of up to 20 notices of type "0". On failure only a debug line is
        // logged, and no popup appears.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("currentPage", "1");
        params.put("type", "0");
        ApiClient.getInstance().postJson("/Views/popUp", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {

                LogUtils.debug("YW", "错误");
            }

            @Override
            public void onSuccess(String response) {
                // A null response is ignored. Otherwise the list replaces noticeList, and the walk
                // starts from the current popupIndex, which is not reset here.
                if (response != null) {
                    QueryAnnouncementBean bean = JsonUtil.fromJson(response, QueryAnnouncementBean.class);
                    noticeList = bean.getNotice();

                    showNextPopup();
                }
            }
        });
    }

    //弹弹框
    private void showNextPopup() {
        // Walks noticeList recursively from popupIndex until one notice is shown or the list ends.
        // A notice qualifies only with status "1" and popUp "0". An empty titleUrl selects the
        // text dialog and any other value the image dialog. A showTime of "1" shows the notice
        // each time the walk reaches it; "0" shows it once, remembered under its id in the "anc"
        // prefs. Example: A (showTime "0", already stored), B (status "0"), C (showTime "1") — A
        // and B are skipped, and C is shown at index 2.
        if (popupIndex < noticeList.size() && "1".equals(noticeList.get(popupIndex).getStatus()) && "0".equals(noticeList.get(popupIndex).getPopUp())) {

            LogUtils.debug("YW", popupIndex + "长度" + noticeList.get(popupIndex).getTitleUrl() + "++++");
            // 有无图片、是否只显示一次
            if ("".equals(noticeList.get(popupIndex).getTitleUrl())) {

                // A showTime other than "1" or "0" shows nothing and leaves popupIndex where it
                // is, so the walk stops at that notice.
                if ("1".equals(noticeList.get(popupIndex).getShowTime())) {
                    showTextDialog(noticeList.get(popupIndex).getContent(), noticeList.get(popupIndex).getId(), noticeList.get(popupIndex).getTitle(), noticeList.get(popupIndex).getInsertTime(), noticeList.get(popupIndex).getHdUrl(), noticeList.get(popupIndex).getDescription());

                } else if ("0".equals(noticeList.get(popupIndex).getShowTime())) {
                    LogUtils.debug("YW", PrefsUtil.getString("anc",noticeList.get(popupIndex).getId()));

                    // A once-only notice counts as seen when the stored value equals its id; the
                    // index then moves on without a dialog.
                    if (noticeList.get(popupIndex).getId().equals(PrefsUtil.getString("anc",noticeList.get(popupIndex).getId()))) {
                        LogUtils.debug("YW", "单次弹出");
                        popupIndex++;
                        showNextPopup();
                    } else {
                        // The id is stored before the dialog opens, so the notice stays marked as
                        // seen even if the app exits while it is on screen.
                        PrefsUtil.put("anc", noticeList.get(popupIndex).getId(), noticeList.get(popupIndex).getId());
                        showTextDialog(noticeList.get(popupIndex).getContent(), noticeList.get(popupIndex).getId(), noticeList.get(popupIndex).getTitle(), noticeList.get(popupIndex).getInsertTime(), noticeList.get(popupIndex).getHdUrl(), noticeList.get(popupIndex).getDescription());
                    }
                }

            } else {
                if ("1".equals(noticeList.get(popupIndex).getShowTime())) {

                    showImageDialog(noticeList.get(popupIndex).getTitleUrl(), noticeList.get(popupIndex).getHdUrl());

                } else if ("0".equals(noticeList.get(popupIndex).getShowTime())) {
                    if (noticeList.get(popupIndex).getId().equals(PrefsUtil.getString("anc", noticeList.get(popupIndex).getId()))) {
                        LogUtils.debug("YW", "单次弹出图片");
                        popupIndex++;
                        showNextPopup();
                    } else {
                        showImageDialog(noticeList.get(popupIndex).getTitleUrl(), noticeList.get(popupIndex).getHdUrl());
                        PrefsUtil.put("anc", noticeList.get(popupIndex).getId(), noticeList.get(popupIndex).getId());
                    }
                }
            }

        } else if (popupIndex < noticeList.size()) {
            // Notices that fail the status or popUp test are skipped here. Once popupIndex reaches
            // the list size, neither branch runs and the recursion ends.
            popupIndex++;
            showNextPopup();
        }
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        // Sends type "0" to the version endpoint. A failed request is only logged, and then
        // neither the update dialog nor the popups appear.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "0");
        ApiClient.getInstance().postJson("/Views/fix/versions", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                LogUtils.error("wby", "更新请求失败");
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.debug("YW", response + "版本升级" + AppUtil.getVersionCode());
                // A parse error or a missing versions object lands in the catch, which logs and
                // ends the startup chain there.
                try {
                    update_bean bean = JsonUtil.fromJson(response, update_bean.class);
                    // The update dialog opens only when the server's versionOrder is strictly
                    // greater than the installed version code. Example: 12 against an installed 11
                    // shows it, while 11 against 11 goes straight to loadPopups.
                    if (bean.getVersions().getVersionOrder() > AppUtil.getVersionCode()) {
                        //弹框，更新
                        showUpdateDialog(bean.getVersions().getIsMust(), bean.getVersions().getContent(), bean.getVersions().getDownloadUrl());
                    } else {
                        loadPopups();
                    }
                } catch (Exception ex) {
                    LogUtils.error("wby", "没有更新，为空");
                }
            }
        });
    }

    /**
     * Sets the two final fields that handleBackPress uses: the toast text and a 2000 ms window for
     * the second press.
     */
    public MainActivity() {
        exitHint = "再按一次后退键退出程序";
        exitIntervalMs = 2000L;
    }

    /**
     * Back must be pressed twice within exitIntervalMs to quit. lastBackPressTime starts at 0, so
     * the first press always shows the toast. Example: presses at 10000 and 11500 ms are 1500
     * apart, which is not above 2000, so the app exits; a second press at 12500 instead shows the
     * toast again and starts a new window.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > exitIntervalMs) {
            ToastUtil.show(exitHint);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            //退出app
            LogUtils.debug("sam", "exit application");

            // Before exiting, four saved keys are removed from the "anc" prefs so they do not
            // carry over to the next start; then the activity finishes and the process ends.
            PrefsUtil.remove("anc", "cardid");
            PrefsUtil.remove("anc", "tempcardid");//退出时清空
            PrefsUtil.remove("anc", "defaultID");
            PrefsUtil.remove("anc", "addressID");
            finish();
            System.exit(0);
        }
    }

    private final String exitHint;
    private final Long exitIntervalMs;

    HomePageFragment homeFragment;
    EarnProductFragment earnFragment;
    DiscoverFragment discoverFragment;
    MineFragment mineFragment;
    private AlertDialog updateDialog, imageDialog, textDialog;

    private long lastBackPressTime = 0;

    /**
     * Clears the selected state of the four fragment tabs. helpTab is left alone, since it opens a
     * page rather than a fragment.
     */
    public void resetTabSelection() {
        homeTab.setSelected(false);
        earnTab.setSelected(false);
        discoverTab.setSelected(false);
        mineTab.setSelected(false);
    }

    /**
     * Hides whichever fragments already exist; a fragment that was never created is null and is
     * skipped.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (earnFragment != null) {
            transaction.hide(earnFragment);
        }
        if (discoverFragment != null) {
            transaction.hide(discoverFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * 上传用户信息和渠道信息
     */
    public void uploadAppInfo() {
        // Repeats on each call until one upload succeeds: the "appupload" key in the "anc" prefs
        // is written only with a success code, and any other stored value lets the upload run
        // again.
        if (!PrefsUtil.getString("anc", "appupload", "").equals("success")) {
            HashMap<String, Object> map = new HashMap<>();
            TelephonyManager tm = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            //未授予读取手机状态的权限时不读设备id，照空值上传
            if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE) && tm.getDeviceId() != null) {
                map.put("phone_id", tm.getDeviceId());
            } else {
                //设备id
                map.put("phone_id", "");
            }
            //获取渠道信息
            map.put("channel", AppUtil.getChannel());
            ApiClient.getInstance().postJson("/third/android/openAppUpload", AppUtil.toJson(map), new ApiClient.ResultCallback() {
                @Override
                public void onFailure() {
                    Log.i("alex", "请求失败");

                }

                @Override
                public void onSuccess(String response) {
                    ResultBean bean = JsonUtil.fromJson(response, ResultBean.class);
                    // Only a "success" code is saved. Other codes are logged, and the next call
                    // tries again.
                    if ("success".equals(bean.getCode())) {
                        Log.i("alex", bean.getCode());
                        PrefsUtil.put("anc", "appupload", bean.getCode());
                    } else {
                        Log.i("alex", bean.getCode());
                    }
                }
            });
        }
    }

    /**
     * Selects the home tab, then either creates its fragment once, with argument key "1" and tag
     * "shouye", inside R.id.zanwei, or shows the existing one. Callers hide the other fragments
     * first with hideFragments on the same transaction.
     */
    public void showHomeTab(FragmentTransaction transaction) {
        resetTabSelection();
        homeTab.setSelected(true);
        if (homeFragment == null) {

            homeFragment = new HomePageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key", "1");
            homeFragment.setArguments(bundle);
            transaction.add(R.id.zanwei, homeFragment, "shouye");
        } else {

            transaction.show(homeFragment);
        }
    }

    /**
     * Listens for Wi-Fi state, network state and connectivity broadcasts. NetworkReceiver checks
     * the active network itself, so it does not matter which action arrived.
     */
    public void registerNetworkReceiver() {
        //网络状态监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Same pattern as showHomeTab, with key "2" and tag "licai".
     */
    public void showEarnTab(FragmentTransaction transaction) {
        resetTabSelection();
        earnTab.setSelected(true);

        if (earnFragment == null) {
            earnFragment = new EarnProductFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key", "2");
            earnFragment.setArguments(bundle);
            transaction.add(R.id.zanwei, earnFragment, "licai");
        } else {
            transaction.show(earnFragment);
        }
    }

    //设置顶部沉浸
    public void setStatusBarTransparent() {
        // From API 21 the translucent flag is cleared, the layout extends under the status bar,
        // and the window draws the bar in a transparent color. On API 19 and 20 only the
        // translucent flag is set. onCreate calls this before setContentView.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


    }


    /**
     * Same pattern as showHomeTab, with key "3" and tag "faxian".
     */
    public void showDiscoverTab(FragmentTransaction transaction) {
        resetTabSelection();
        discoverTab.setSelected(true);
        if (discoverFragment == null) {

            discoverFragment = new DiscoverFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key", "3");
            discoverFragment.setArguments(bundle);
            transaction.add(R.id.zanwei, discoverFragment, "faxian");
        } else {

            transaction.show(discoverFragment);
        }
    }

    /**
     * Same pattern as showHomeTab, with key "4" and tag "wode".
     */
    public void showMineTab(FragmentTransaction transaction) {
        resetTabSelection();
        mineTab.setSelected(true);
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key", "4");
            mineFragment.setArguments(bundle);
            transaction.add(R.id.zanwei, mineFragment, "wode");
        } else {
            transaction.show(mineFragment);
        }
    }

    @Override
    public void onClick(View view) {
        // Each click builds one transaction. The fragment tabs hide every fragment and then show
        // the chosen one. The help tab only opens a web page, so its transaction is committed
        // empty.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.tab_sy:
                hideFragments(transaction);
                showHomeTab(transaction);
                break;
            case R.id.tab_lc:
                hideFragments(transaction);
                showEarnTab(transaction);
                break;
            case R.id.tab_hd:
                //打开活动页面
                AppUtil.openUrl("www.platform.example/events/activity/index.html");
                break;
            case R.id.tab_fx:
                hideFragments(transaction);
                showDiscoverTab(transaction);
                break;
            case R.id.tab_wd:
                hideFragments(transaction);
                showMineTab(transaction);
                break;
            case R.id.drawer_yue:
                ToastUtil.show("余额被点击了");
                break;
        }
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.main_activity);
        fragment = (FrameLayout) findViewById(R.id.zanwei);
        homeTab = (RelativeLayout) findViewById(R.id.tab_sy);

        helpTab = (RelativeLayout) findViewById(R.id.tab_hd);
        earnTab = (RelativeLayout) findViewById(R.id.tab_lc);
        discoverTab = (RelativeLayout) findViewById(R.id.tab_fx);
        mineTab = (RelativeLayout) findViewById(R.id.tab_wd);

        // helpTab uses the same handler, even though resetTabSelection never marks it as selected.
        homeTab.setOnClickListener(this);
        earnTab.setOnClickListener(this);
        discoverTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        helpTab.setOnClickListener(this);


        // The home tab is shown before any network work starts, so the screen has content while
        // the version check runs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        showHomeTab(transaction);
        transaction.commit();

        float density = getResources().getDisplayMetrics().scaledDensity;
        //上传用户信息和渠道
        if (!PrefsUtil.getString("anc", "appupload", "").equals("success")) {
            // The upload needs phone state and storage permission. If either is missing, both are
            // requested with code 10000, and onPermissionsGranted then runs the upload.
            if (EasyPermissions.hasPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                uploadAppInfo();
            } else {
                EasyPermissions.requestPermissions(this, "APP运行所需要的权限", 10000, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole lifetime of the activity.
        registerNetworkReceiver();

        // Starts the version check, which leads either to the update dialog or to the notice
        // popups.
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();

        popupIndex = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and sent to the double-press exit, so the default finish
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only code 10000 from onCreate leads to the upload. Other codes, including 10002 from the
        // update dialog, get nothing beyond the superclass handling.
        switch (requestCode) {
            case 10000:
                uploadAppInfo();
                break;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (BaseApplication.mainResumePending) {
            BaseApplication.mainResumePending = false;

        }

        if (BaseApplication.resumeCheckEnabled && BaseApplication.resumeCheckPending) {
            BaseApplication.resumeCheckPending = false;
        }

        //有其他页面跳转过来
        try {
            // The "wby" extra names the tab to show when another screen returns here. A non-empty
            // value that matches no tag hides every fragment and shows none.
            tabTag = getIntent().getStringExtra("wby");
            LogUtils.debug("yw", tabTag);

            // After switching, the extra is overwritten with "", so a later onResume with the same
            // intent does not switch again. An exception anywhere in this block is only logged.
            if (!"".equals(tabTag) && tabTag != null) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                hideFragments(transaction);
                if ("shouye".equals(tabTag)) {
                    showHomeTab(transaction);

                } else if ("licai".equals(tabTag)) {
                    showEarnTab(transaction);
                } else if ("faxian".equals(tabTag)) {
                    showDiscoverTab(transaction);
                } else if ("wode".equals(tabTag)) {
                    showMineTab(transaction);
                }
                transaction.commit();
                //最后一定要置空
                getIntent().putExtra("wby", "");
            }
        } catch (Exception e) {
            LogUtils.debug("wby", "switch tab Exception : " + e);
        }


    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    /**
     * Tracks loss and recovery of the network in netWork. On a recovery it reloads the fragments
     * whose refresh flags are set on BaseApplication.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectionManager.getActiveNetworkInfo();
            // Online: 0 stays 0, and 1 or -2 become -1. Example: starting at 0, going offline
            // gives 1 and coming back gives -1, so pending reloads run; dropping again gives -2,
            // and returning gives -1, so they run again.
            if (info != null) {
                if (netWork == 0) {
                    netWork = 0;
                } else if (netWork == 1) {
                    netWork = -1;
                } else if (netWork == -2) {
                    netWork = -1;
                }
                // This block runs for every online broadcast while netWork is -1. Each flag is
                // cleared when its reload runs, so a reload repeats only if its flag has been set
                // again, and errors from the reloads are logged.
                if (netWork == -1) {
                    // 网络恢复后重新刷新数据
                    try {
                        if (BaseApplication.networkRefreshPending) {
                            BaseApplication.networkRefreshPending = false;
                        }
                        if (BaseApplication.earnRefreshPending) {
                            BaseApplication.earnRefreshPending = false;
                            EarnProductFragment.reload();
                        }
                        if (BaseApplication.networkReloadPending) {
                            BaseApplication.networkReloadPending = false;
                        }
                        if (BaseApplication.discoverRefreshPending) {
                            DiscoverFragment.loadDiscover();
                            BaseApplication.discoverRefreshPending = false;
                        }
                    } catch (Exception e) {
                        LogUtils.error("alex", e.toString());
                    }
                }
                LogUtils.error("alex", "network online" + netWork);
            } else {
                // Offline: 0 becomes 1 and -1 becomes -2, while 1 and -2 stay as they are.
                if (netWork == 0) {
                    netWork = 1;
                } else if (netWork == -1) {
                    netWork = -2;
                }
                LogUtils.error("alex", "network offline" + netWork);
            }
        }
    }
}

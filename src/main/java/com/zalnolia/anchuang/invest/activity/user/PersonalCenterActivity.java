/*
 * Runs the logged-in user's profile screen: masked phone, verified name, avatar, a
 * gesture-password switch and rows leading to bank card, password and about screens, all read from
 * the "anc" preferences. Changing the avatar is a chain of activity results: a permission check, a
 * popup choosing camera (request 1) or album (request 2), then a crop (request 3) whose bitmap is
 * shown, Base64-encoded and posted to /User/setImage, with the returned URL saved back. Logging
 * out clears the push alias, stored credentials and global login flags, finishes the screen, then
 * posts /User/logout.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.MessageBean;
import com.zalnolia.anchuang.invest.bean.MsgBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.NameUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.view.ADialog;
import com.zalnolia.anchuang.invest.view.UISwitchButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

public class PersonalCenterActivity extends BaseActivity {
    @BindView(R.id.personal_exit_btn)
    ImageView personalExitBtn;
    @BindView(R.id.personal_head_img)
    ImageView personalHeadImg;
    @BindView(R.id.personal_name)
    TextView personalName;
    @BindView(R.id.personal_phone)
    TextView personalPhone;
    @BindView(R.id.gesture_switch_btn)
    UISwitchButton gestureSwitchBtn;
    @BindView(R.id.select_address_img)
    ImageView selectAddressImg;
    @BindView(R.id.personal_bank_layout)
    RelativeLayout personalBankLayout;
    @BindView(R.id.exit_login_btn)
    TextView exitLoginBtn;
    @BindView(R.id.personal_head_layout)
    RelativeLayout personalHeadLayout;
    @BindView(R.id.personal_login_pwd_layout)
    RelativeLayout personalLoginPwdLayout;
    @BindView(R.id.personal_trade_pwd_layout)
    RelativeLayout personalTradePwdLayout;
    @BindView(R.id.personal_gesture_pwd_layout)
    RelativeLayout personalGesturePwdLayout;
    @BindView(R.id.personal_version_info_layout)
    RelativeLayout personalVersionInfoLayout;

    /**
     * Created anew by each showPopupWindow; dismissPopup checks it for null, so calling that
     * before any popup exists does nothing.
     */
    private PopupWindow popupWindow;

    private String username; // 用户名
    private String authorization; // 唯一标识
    
    /**
     * Set only on a successful camera result; the crop result deletes the file if it still exists,
     * while album picks leave it null.
     */
    private File photoFile;
    File cropFile = null;
    private Bitmap headBitmap;// 裁剪后的图片
    private String base64Image;// 头像图片的base64编码
    private String imgUrl;
    /**
     * One counter shared by both retrying result codes in setJpushAlias and across calls, capping
     * retries at five.
     */
    private int retryCount = 0;// 设置极光推送别名失败时的重试计数
    private boolean isGestureSet; // 用户是否设置手势密码
    
    /**
     * One Intent reused for the login-password and trade-password screens; setClass replaces its
     * target each time and no extras are added.
     */
    private Intent navIntent = new Intent();

    // 需要申请的权限
    String[] cameraPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Same as cameraPermissions without CAMERA; requested before opening the trade-password
     * screen.
     */
    String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalcenter_activity);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Runs on every return to this screen, so name and gesture state reflect changes made
     * elsewhere. isGestureSet is updated before setChecked so the checked-change listener sees
     * matching values and ignores this programmatic change.
     */
    @Override
    protected void onStart() {
        // An empty stored bank account name is shown as unverified.
        if (PrefsUtil.getString("anc", "bankAccountName").equals("")){
            personalName.setText("未验证");
        }else {
            personalName.setText(PrefsUtil.getString("anc", "bankAccountName"));
        }
        isGestureSet = PrefsUtil.getBoolean("anc", "isSet");
        if (isGestureSet) {
            gestureSwitchBtn.setChecked(true);
        } else {
            gestureSwitchBtn.setChecked(false);
        }
        super.onStart();
    }

    private void initViews() {
        personalVersionInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenterActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
        // 从SharedPreferences中获取数据
        username = PrefsUtil.getString("anc", "username");
        authorization = PrefsUtil.getString("anc", "authorization");
        // Masks the middle digits, e.g. "13812345678" becomes "138****5678"; a username shorter
        // than 11 characters throws, the exception is swallowed and the phone text keeps its
        // layout default.
        try {
            // 把数进行隐藏
            personalPhone.setText(username.substring(0, 3) + "****" + username.substring(7, 11));
        } catch (Exception e) {
        }
        // 监听手势密码开关
        gestureSwitchBtn.setOnCheckedChangeListener(gestureCheckListener);

        // imgUrl is also what gets reloaded when a crop is cancelled.
        imgUrl = PrefsUtil.getString("anc", "img", "");
        ImageLoader.load(imgUrl, personalHeadImg);
    }

    /**
     * Example: stored isSet is true, onStart calls setChecked(true), the listener gets true equal
     * to isGestureSet and returns; if the user then turns it off, false differs, so the flag and
     * preference become false.
     */
    private CompoundButton.OnCheckedChangeListener gestureCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtils.debug("wby", "切换" + isChecked);
            // onStart 按已存的状态设置开关时不算用户切换
            if (isChecked == isGestureSet) return;
            // Turning on only opens SetGesturePwdActivity; isGestureSet is not changed here, and
            // onStart re-reads the stored flag and sets the switch from it when the user comes
            // back.
            if (isChecked) {
                Intent intent = new Intent(PersonalCenterActivity.this, SetGesturePwdActivity.class);
                startActivity(intent);
            } else {
                isGestureSet = false;
                PrefsUtil.put("anc", "isSet", isGestureSet);
            }
        }
    };


    /*
    * 弹出更新头像的PopupWindow
    * */
    private void showPopupWindow() {
        // 加载popupWindow的布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.show_update_personal_pop, null, false);
        // The last argument makes the popup focusable; with setOutsideTouchable and a background
        // drawable, an outside tap dismisses it, which runs DismissListener.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_background)); // 设置背景图片
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style); // 设置动画
        popupWindow.setOnDismissListener(new DismissListener()); // 设置消失监听
        popupWindow.setOutsideTouchable(true); // 设置外部可以点击
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 实例化控件
        TextView camera = (TextView) view.findViewById(R.id.camera_text);
        TextView album = (TextView) view.findViewById(R.id.album_text);
        Button cancel = (Button) view.findViewById(R.id.cancel_pop_btn);
        // 设置监听器
        camera.setOnClickListener(popupClickListener);
        album.setOnClickListener(popupClickListener);
        cancel.setOnClickListener(popupClickListener);
        view.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 在底部显示
        // Dims the activity to half opacity while the popup shows; DismissListener restores 1.0
        // however the popup closes.
        setWindowAlpha(0.5f);
    }

    /**
     * 监听PopupWindow的点击事件
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera_text:
                    // 打开相机拍照
                    openCamera();
                    break;
                case R.id.album_text:
                    // 打开相册
                    openAlbum();
                    break;
            }
            // Every choice, cancel included, closes the popup after any launch.
            dismissPopup();
        }
    };

    private void openCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted storage no output extra is set; the camera branch of onActivityResult
        // then shows a toast instead of cropping.
        if (isSdCardMounted()) {
            //兼容Android7.0
            if (AppUtil.getSdkVersion()>=24){
                camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri  uri = FileProvider.getUriForFile(
                        this, "com.zalnolia.anchuang.invest.fileProvider", new File(Environment.getExternalStorageDirectory(), "photo.jpg"));
                 camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }else{
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "photo.jpg")));
            }
        }
        //通知
        BaseApplication.needGestureVerify = false;
        try {
            // Request code 1 routes the result to the camera branch; a launch failure is caught
            // and shown as a toast.
            startActivityForResult(camera, 1);

        } catch (Exception E) {
            ToastUtil.show("没有授权打开相机的权限");
        }
    }

    /**
     * 判断SD卡是否可用
     *
     * @return
     */
    private boolean isSdCardMounted() {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /*
    * 打开手机相册
    * */

    public void openAlbum() {

        // Request code 2 routes the picked image's Uri to cropImage.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*"); // 设置数据类型为图片
        //通知
        BaseApplication.needGestureVerify = false;
        startActivityForResult(intent, 2);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 关闭PopupWindow
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 监听PopupWindow消失事件
     */
    class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    /*
     * 裁剪图片
     * */
    private void cropImage(Uri uri) {
        // Asks for a 1:1 crop scaled to 250x250 and, with return-data true, for the bitmap itself
        // in the result's "data" extra, which the request 3 branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //兼容Android7.0，给目标应用一个临时授权
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250); // 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");    //返回格式
        intent.putExtra("noFaceDetection", true); //人脸识别
        intent.putExtra("return-data", true);
        try {
            startActivityForResult(intent, 3);    //设置requestCode，用来判断用户是否按了返回键
        } catch (Exception e) {
            ToastUtil.show("没有可以裁剪图片的应用");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //通知
        BaseApplication.needGestureVerify = false;

        // Album results are not checked against RESULT_OK; only a non-null result intent leads to
        // cropping its Uri.
        if (requestCode == 2) {//相册（解决兼容问题）
            if (intent != null) {
                cropImage(intent.getData());
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {//相机（取消拍照时不裁剪）
            if (isSdCardMounted()) {
                photoFile = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
                //兼容Android7.0
                if (AppUtil.getSdkVersion()>=24){
                    Uri uri = FileProvider.getUriForFile(this, "com.zalnolia.anchuang.invest.fileProvider", photoFile);
                    //不采用已废除的以uri+/image的路径方式获得intent
                    cropImage(uri);
                }else{

                    cropImage(Uri.fromFile(photoFile));
                }

            } else {
                ToastUtil.show("未找到存储卡，无法存储照片！");
            }

        } else if (requestCode == 3) {
            // Any result other than RESULT_CANCELED counts as a finished crop; the network check
            // comes first so nothing is shown or encoded when no upload could follow.
            if (resultCode != RESULT_CANCELED) {//选择图片返回照片以及拍照返回图片
                try {
                    if (AppUtil.isNetworkAvailable()) {
                        headBitmap = intent.getParcelableExtra("data");
                        personalHeadImg.setImageBitmap(headBitmap);
                        //删除相机拍摄的photo
                        if (photoFile != null && photoFile.exists()) {
                            boolean delete = photoFile.delete();
                            System.out.println("delete = " + delete);
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG at quality 100, then Base64 with DEFAULT flags, which wraps the
                        // output in lines; the string becomes the upload's file field.
                        headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        baos.flush();
                        baos.close();
                        byte[] bitmapBytes = baos.toByteArray();
                        byte[] encode = Base64.encode(bitmapBytes, Base64.DEFAULT);
                        base64Image = new String(encode);

                        // The filename is the result Uri's text plus ".jpg"; when the result
                        // carries no Uri, string concatenation yields "null.jpg".
                        uploadHeadImage(authorization, username, base64Image, intent.getData()+".jpg");
                    } else {
                        ToastUtil.show("网络或服务器异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//点击取消返回原头像
                // Cancelling the crop reloads the last known URL, undoing nothing else.
                ImageLoader.load(imgUrl, personalHeadImg);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * 使用post请求上传头像
     */
    private void uploadHeadImage(String authorization, String username, String base64Image, String uri) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("authorization", authorization);
        params.put("username", username);
        params.put("file", base64Image);
        params.put("filename", uri);
        String jsonString = AppUtil.toJson(params);
        // Only an end value of "ok" counts as success: it sets the global headImgChanged flag and
        // replaces imgUrl and the stored "img" with the server's URL, so later cancels and
        // restarts show it.
        ApiClient.getInstance().postJson("/User/setImage", jsonString, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                MessageBean messageBean = JsonUtil.fromJson(json, MessageBean.class);
                if ("ok".equals(messageBean.getEnd())) {
                    BaseApplication.headImgChanged = true;
                    ToastUtil.show(messageBean.getMessage());
                    imgUrl = messageBean.getImg();
                    PrefsUtil.put("anc", "img", imgUrl);
                    LogUtils.debug("tt", imgUrl);
                    dismissPopup();
                } else {
                    ToastUtil.show(messageBean.getMessage());
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
    /**
     * Called through the generated binder for these seven ids; the version-info row is handled
     * separately in initViews.
     */
    @OnClick({R.id.personal_exit_btn, R.id.personal_head_layout, R.id.personal_bank_layout
            , R.id.personal_login_pwd_layout, R.id.personal_trade_pwd_layout, R.id.exit_login_btn,R.id.personal_gesture_pwd_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_exit_btn:
                onBackPressed();
                break;
            case R.id.personal_head_layout:  // 更换头像
                // 请求权限
                if (EasyPermissions.hasPermissions(this, cameraPermissions)) {
                    showPopupWindow();
                } else {
                    EasyPermissions.requestPermissions(this, "需要提供照相机与访问文件的权限", 10004, cameraPermissions);
                }
                break;
            case R.id.personal_bank_layout: // 进入银行卡管理界面
                // Sets the global returnPage to 1 before either bank screen opens.
                BaseApplication.returnPage=1;
                //是否绑定了银行卡
                if (PrefsUtil.getString("anc", "isbank").equals("")||PrefsUtil.getString("anc", "isbank").equals("0")){
                    Intent intent 	=new Intent();
                    intent.putExtra("ha","grzx");
                    intent.setClass(AppUtil.getContext(), BindBankCardActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent =new Intent();
                    intent.setClass(AppUtil.getContext(), MyBankActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.personal_login_pwd_layout: // 修改登录密码
                navIntent.setClass(AppUtil.getContext(), ModifyPwdActivity.class);
                startActivity(navIntent);
                break;
            case R.id.personal_trade_pwd_layout: // 修改交易密码
                // Same pattern as the avatar: direct navigation when storage permissions are held,
                // else request 10005 and continue in onPermissionsGranted.
                if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                    navIntent.setClass(AppUtil.getContext(), SetTradePwdActivity.class);
                    startActivity(navIntent);
                } else {
                    EasyPermissions.requestPermissions(this, "需要提供访问文件的权限来获取图形验证码", 10005, storagePermissions);
                }
                break;
            case R.id.exit_login_btn:   // 退出登录
                // Logout runs only from the positive button; the negative one just closes the
                // dialog.
                new ADialog(PersonalCenterActivity.this).builder()
                        .setMessage("是否确认退出")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout(username, authorization);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }

    /**
     * 10004 and 10005 match the codes passed in onClick, so a grant resumes the action the user
     * tapped.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 10004) { // 更换头像申请权限后的回调
            showPopupWindow();
        } else if (requestCode == 10005) { // 修改交易密码申请权限后的回调
            navIntent.setClass(AppUtil.getContext(), SetTradePwdActivity.class);
            startActivity(navIntent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 10004) { // 更换头像申请权限后的回调
            ToastUtil.show("不能访问照相机");
        } else if (requestCode == 10005) { // 拒绝给予修改交易密码申请权限后的回调
            ToastUtil.show("需要权限来获取图形验证码");
        }
    }

    @Override
    public void onBackPressed() {
        // Only finishes, without calling super.onBackPressed; the close icon routes here too.
        finish();
    }

    /*
    * 清除极光推送相关信息
    * */
    //退出登录时清除设置的Alias
    public void setJpushAlias() {
        // An empty alias clears the alias this device was registered under.
        String alias = "";
        JPushInterface.setAlias(AppUtil.getContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                String wb = "";
                // Codes 6002 and -994 re-register while retryCount is under five; -996 shows a
                // toast; 0 and any other code are only logged.
                switch (i) {
                    case 0:
                        wb = "jpush大成功";
                        LogUtils.info("wby", wb);
                        break;
                    case 6002:
                        //超时和未连接网络逻辑一样都走到和超过5次进行过滤避免Stack
                        if (retryCount < 5) {
                            setJpushAlias();
                            retryCount++;
                        }
                        break;
                    case -994:
                        if (retryCount < 5) {
                            setJpushAlias();
                            retryCount++;
                        }
                        break;
                    case -996:
                        wb = "网络未连接";
                        ToastUtil.show(wb);
                        break;
                    default:
                        wb = "我的妈，jpush疯了：" + i;
                        LogUtils.info("wby", wb);
                        break;
                }
            }
        });
    }
    /*
    * 退出用户登录
    * */
    private void logout(String username, String authorization) {
        // 设置空别名
        setJpushAlias();
        // 使用Post请求
        HashMap<String, Object> params = new HashMap<>();
        // Username and authorization are captured before they are removed from preferences below.
        params.put("username", username);
        params.put("authorization", authorization);
        String jsonString = AppUtil.toJson(params);
        //重新加载页面数据
        BaseApplication.dataLoaded = false;

        BaseApplication.isLogout=true;
        BaseApplication.isLoggedIn = false;
        // 从SharedPreferences中删除用户唯一标识和账号
        PrefsUtil.remove("anc", "authorization");
        PrefsUtil.remove("anc", "username");
        gestureSwitchBtn.setEnabled(false);
        // 结束本Activity
        finish();
        // Sent after finish(), so the local logout has already happened whatever the reply; on
        // "ok" MainActivity is started with wby=wode using this finished activity as context, and
        // onFailure does nothing.
        ApiClient.getInstance().postJson("/User/logout", jsonString, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                MsgBean message = JsonUtil.fromJson(json, MsgBean.class);
                if ("ok".equals(message.getEnd())) {
                    ToastUtil.show("成功退出账户");
                    //跳转到主页面
                    Intent intent =new Intent(PersonalCenterActivity.this,MainActivity.class);
                    intent.putExtra("wby","wode");
                    startActivity(intent);

                } else {
                    ToastUtil.show("成功退出，但是此前有登录冲突");
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
}

/*
 * Singleton HTTP client for the app's API, plus the JPush alias call. postJson and postForm
 * enqueue form posts to BASE_URL plus a relative path. Their OkHttp callbacks either hand the body
 * text to a ResultCallback through the shared handler, or, when the body contains the fixed marker
 * text, reset the alias, set BaseApplication's login flags and start LoginActivity in place of the
 * callback. Failures and successes pass through the three notify helpers, which run on the handler
 * and catch exceptions thrown by callbacks.
 */
package com.zalnolia.anchuang.invest.api;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiClient {
	/** 服务器地址：系统属性 api.base.url，默认 https://api.service.example。拼接本应用接口地址的地方都用它。 */
	public static final String BASE_URL = System.getProperty("api.base.url", "https://api.service.example");
	private static final MediaType jsonType = MediaType.parse("application/json;charset=utf-8");
	private static final MediaType markdownType = MediaType.parse("text/x-markdown;charset=utf-8");
	private static final MediaType plainType = MediaType.parse("text/plain;charset=utf-8");
	private static final MediaType binaryType = MediaType.parse("application/octet-stream");

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile ApiClient instance;
	/**
	 * Static, but assigned only in the private constructor, which getInstance runs once; every
	 * request shares this client and its connection pool.
	 */
	private static OkHttpClient httpClient;
    /**
     * Shared by every setAlias call and only ever incremented, so retries stop for good once five
     * have been counted.
     */
    private int retryCount = 0;
    private Handler handler;
    File cacheDir;
    String model;
    String sdkVersion;
    private ApiClient(){
        handler = AppUtil.getHandler();
        cacheDir = AppUtil.getContext().getExternalCacheDir();
        model = Build.MODEL;
        sdkVersion = "" + Build.VERSION.SDK;
        httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)   //连接超时
                .writeTimeout(30L, TimeUnit.SECONDS)  //写超时
                .readTimeout(30L, TimeUnit.SECONDS)   //读超时
                .retryOnConnectionFailure(false)    //连接失败后是否重新连接
                .build();
    }

    /**
     * 单例模式
     * @return
     */
	public static ApiClient getInstance() {
		// The first check skips the lock once the instance exists. The second, inside the lock,
		// stops two threads that both saw null from each building a client.
		if (instance == null) {
			synchronized (ApiClient.class) {
				if (instance == null) {
					instance = new ApiClient();
				}
			}
		}
		return instance;
	}

    /**
     * Registers the alias with JPush. Result code 0 is logged, -996 shows a toast, -994 and 6002
     * call setAlias again while retryCount is under 5, and any other code is logged. Example:
     * starting from retryCount 0, repeated 6002 results retry at counts 0 through 4 and then stop
     * at 5.
     */
    public void setAlias(final String alias){
            JPushInterface.setAlias(AppUtil.getContext(), alias, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    switch (i){
                        case 0:
                            LogUtils.debug("devlog","jpush大成功");
                            break;
                        case -996:
                            ToastUtil.show("网络未连接");
                            break;
                        case -994:
                        case 6002:
                            if(retryCount <5){
                                setAlias(alias);
                                retryCount++;
                            }
                            break;
                        default:
                            LogUtils.debug("devlog","我的妈，jpush疯了："+i);
                            break;
                    }
                }
            });

    }

    /**
     * 异步Post请求
     * @param relativeUrl 请求路径的参数
     * @param postParamsJson 发送的json参数
     * @param callback 请求结果的回调
     */
	public void postJson(final String relativeUrl, String postParamsJson, final ResultCallback callback) {
		// Populate the request parameters

        Request request = new Request.Builder()
                .url(BASE_URL + relativeUrl)
                .post(buildParams(postParamsJson))
                .build();

		Call call = httpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
                notifyError(e, call);
                notifyFailure(callback);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response != null && response.isSuccessful()) {
					 String result = response.body().string();
					 LogUtils.debug("apilog_q",BASE_URL+relativeUrl+result);
					 // The two login-related paths are excluded so their replies still reach the
					 // callback when they contain the marker text. For example, a reply to
					 // /User/login carrying it goes to notifySuccess, while the same text from any
					 // other path sends the user to LoginActivity and the callback receives
					 // nothing.
					 if(result.contains("用户验证失败") && !"/User/login".equals(relativeUrl)&& !"/User/checkAuthorization".equals(relativeUrl)){
                         AppUtil.getHandler().post(new Runnable() {
                             @Override
                             public void run() {
                                 ToastUtil.show("您的登录过期或者冲突了");
                                 setAlias("");
                             }
                         });
						 // These flag writes and the startActivity call run on the OkHttp thread;
						 // only the toast and the alias reset are posted to the handler.
						 BaseApplication.isLoggedIn = false;
						 BaseApplication.loginExpired = true;
						 Intent intent = new Intent();
                         intent.setClass(AppUtil.getContext(), LoginActivity.class);
                         // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on
                         // a context that is not an Activity.
                         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         AppUtil.getContext().startActivity(intent);
					 }else{
					 	notifySuccess(result,callback);
					 }

				} else {
                    // Closing first releases the connection. Only response.code() is read
                    // afterwards, and it does not need the body.
                    response.close();
                    AppUtil.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("请求失败:"+response.code());
                        }
                    });
					notifyFailure(callback);
				}
			}
		});

        // Runs right after enqueue. When no network is reported the call is cancelled, which
        // normally ends it in onFailure. notifyError then skips its own toast because its network
        // check fails too, leaving only this message.
        if(!AppUtil.isNetworkAvailable()){
            AppUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("网络未连接");
                }
            });
            call.cancel();
        }
	}
	/**
     * 异步Post请求
     * @param relativeUrl 请求路径的参数
     * @param postParams 发送的键值对
     * @param callback 请求结果的回调
     */
    public void postForm(final String relativeUrl, final HashMap postParams, final ResultCallback callback) {
        // Populate the request parameters

        Request request = new Request.Builder()
                .url(BASE_URL + relativeUrl)
                .post(buildFormBody(postParams))
                .build();

        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(e, call);
                notifyFailure(callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    String result = response.body().string();
                     // Unlike postJson, no path is excluded and no toast is shown here. The alias
                     // reset is posted, while the login flags and the LoginActivity start happen
                     // on the OkHttp thread.
                     if(result.contains("用户验证失败")){
						 AppUtil.getHandler().post(new Runnable() {
							 @Override
							 public void run() {
								 setAlias("");
							 }
						 });
						 BaseApplication.isLoggedIn = false;
						 BaseApplication.loginExpired = true;
						 Intent intent = new Intent();
                         intent.setClass(AppUtil.getContext(), LoginActivity.class);
                         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         AppUtil.getContext().startActivity(intent);
					 }else{
					 	notifySuccess(result,callback);
					 }

                } else {
                    response.close();
                    AppUtil.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("请求失败：" +response.code());
                            // Here notifyFailure is queued from inside the handler Runnable, one
                            // post later than in postJson, so the toast always comes before the
                            // failure callback.
                            notifyFailure(callback);
                        }
                    });
                }
            }
        });

        if(!AppUtil.isNetworkAvailable()){
            AppUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("网络未连接");
                }
            });
            call.cancel();
        }
    }

    /**
     * Post请求的Form表单，键值对
     * @param postParams
     * @return
     */
    private RequestBody buildFormBody(HashMap postParams) {

        // Every non-null value must be a String, because the cast throws ClassCastException for
        // any other type before the request is built. Fields are added in HashMap iteration order,
        // which need not match insertion order.
        FormBody.Builder builder = new FormBody.Builder();
        Iterator<String> iterator = postParams.keySet().iterator();
        while(iterator.hasNext()) {
            String key = iterator.next();
            builder =  builder.add(key, (String)postParams.get(key));
        }
        return builder.build();
    }

    /**
     * post请求的json字符串
     * @param postParamsJson
     * @return
     */
	private RequestBody buildParams(String postParamsJson){
		FormBody.Builder builder = new FormBody.Builder()
				.add("parameters", postParamsJson);
		return builder.build();
	}

	// 将处理结果通知UI层
    private void notifySuccess(final String resultString, final ResultCallback callback) {
        // Each notify helper posts to the handler, so callbacks run on the handler's thread rather
        // than the OkHttp thread. Each also catches callback exceptions, so they are logged
        // instead of escaping the posted Runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        callback.onSuccess(resultString);
                    } catch (final Exception e) {
                        LogUtils.debug("devlog",""+e);
                            e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Cancelling a call that has already failed has no further effect. The toast is limited to
     * times when a network is reported, so it does not repeat the offline toast.
     */
    private void notifyError(final Exception error, final Call call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                call.cancel();   //取消此任务
                LogUtils.debug("devlog",""+String.valueOf(error));
                if(AppUtil.isNetworkAvailable()){
                    ToastUtil.show("网络不给力");
                }
            }
        });
    }

    private void notifyFailure(final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        callback.onFailure();
                    } catch (final Exception e) {
                        LogUtils.debug("devlog",""+e);
                            e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Callback interface for a Result
     */
	public interface ResultCallback {
		void onSuccess(String result);
		void onFailure();
	}

	/**
	 * Receives the saved file once the body has been written; DevelopActivity's initSession uses
	 * it.
	 */
	public interface FileCallback{
		void onFileReady(File file);
	}
   }

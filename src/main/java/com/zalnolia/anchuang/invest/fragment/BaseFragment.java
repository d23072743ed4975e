/*
 * Base class for the app's fragments: onCreateView returns whatever createContentView builds, and
 * onViewCreated then passes that same view to initViews, so subclasses inflate their layout in the
 * first hook and fill it in the second. The hidden flag is written to the saved state, and when
 * the fragment is re-created from that state onCreate commits a transaction that hides or shows it
 * again to match. Calls held in pendingCalls are cancelled in onPause. Permission results go to
 * EasyPermissions, which reports back through the granted and denied callbacks.
 */
package com.zalnolia.anchuang.invest.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolia.anchuang.invest.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment
        extends Fragment
        implements EasyPermissions.PermissionCallbacks {


    //..............................保存当前请求对象......................................................
    public ArrayList<Call> pendingCalls = new ArrayList<>();

    //......................下拉刷新......................................
    public static SwipeRefreshLayout swipeRefresh;

    /**
     * Runs from onViewCreated, after createContentView has returned, so views found there are
     * already available.
     */
    public abstract void initViews(View rootView, Bundle savedInstanceState);

    /**
     * Called from onCreateView; the returned view becomes the fragment's view and is later handed
     * to initViews.
     */
    public abstract View createContentView(LayoutInflater inflater,
                                           ViewGroup container,
                                           Bundle savedInstanceState);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on re-creation from saved state; a new fragment keeps the visibility chosen by
        // whoever added it. A bundle without the key reads as false, so the fragment is shown.
        if (savedInstanceState != null) {
            // 恢复保存的隐藏状态
            boolean isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            // The transaction is committed right away rather than deferred, so the restored
            // visibility takes effect with the fragment manager's next pass.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every call in pendingCalls is cancelled on each pause. This class never removes
        // entries, so they remain across pauses.
        for (Call call : pendingCalls) {
            LogUtils.debug("dev2", "cancel");
            call.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty here, so a grant or denial has no effect unless a subclass overrides these.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}

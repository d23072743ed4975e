/*
 * Hosts a two-step password reset inside one container: a retrieve step at index 0 and a confirm
 * step at index 1, swapped by hiding and showing rather than replacing. onCreate binds views,
 * builds the fragment list, then shows step 0. The retrieve step's callback passes the username
 * and code to the confirm step as arguments and shows step 1. Back, from the exit button or the
 * system key, returns from step 1 to step 0 and leaves the activity only from step 0.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.fragment.user.ConfirmFragment;
import com.zalnolia.anchuang.invest.fragment.user.RetrieveFragment;
import com.zalnolia.anchuang.invest.listener.ViewCallbacks;

import java.util.ArrayList;
import java.util.List;

public class ResetPwdActivity extends BaseActivity {


    @BindView(R.id.retrieve_exit_btn)
    ImageView retrieveExitBtn;

    @BindView(R.id.content)
    FrameLayout content;

    /**
     * Positions are fixed: index 0 is the retrieve step and index 1 the confirm step, and
     * showFragment and onBackPressed both rely on them.
     */
    private List<BaseFragment> fragments;

    /**
     * The fragment now on screen; it stays null until the first switchFragment call in onCreate.
     */
    private Fragment currentFragment;
    RetrieveFragment retrieveFragment;
    ConfirmFragment confirmFragment;

    private void initFragments() {
        fragments = new ArrayList<>();
        retrieveFragment = new RetrieveFragment();
        confirmFragment = new ConfirmFragment();
        retrieveFragment.setViewActionListener(new ViewCallbacks.ViewActionListener() {
            @Override
            public void onViewAction(View view, String username, String yzm) {
                // The bundle carries the two values from the retrieve step under the keys
                // "username" and "yzm".
                confirmFragment = (ConfirmFragment) fragments.get(1);
                Bundle bundle = new Bundle();
                bundle.putString("username",username);
                bundle.putString("yzm",yzm);
                confirmFragment.setArguments(bundle);
                showFragment(1);
            }
        });
        fragments.add(retrieveFragment);
        fragments.add(confirmFragment);
    }

    private void showFragment(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment != null) {
            switchFragment(R.id.content, fragment);
        }
    }

    public synchronized void switchFragment(int containerId, Fragment toFragment) {
        // Switching to the fragment already shown does nothing. Otherwise a fragment is added
        // once, tagged with its class name, and afterwards only toggled between hidden and shown,
        // so its instance survives going back and forth.
        if (!toFragment.equals(currentFragment)) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            if (!toFragment.isAdded()) {
                ft.add(containerId, toFragment,
                        toFragment.getClass().getName());
            }
            if (toFragment.isHidden()) {
                ft.show(toFragment);
            }
            // The previous fragment is hidden only if it is visible; on the first call
            // currentFragment is null and nothing is hidden.
            if (currentFragment != null && currentFragment.isVisible()) {
                ft.hide(currentFragment);
            }
            currentFragment = toFragment;
            ft.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_pwd_activity);
        ButterKnife.bind(this);
        initFragments();
        showFragment(0);
    }

    @OnClick(R.id.retrieve_exit_btn)
    public void onClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // currentFragment is set by showFragment(0) in onCreate, so it is non-null here; from step
        // 0 the activity closes, from step 1 it switches back to step 0.
        if (currentFragment.equals(fragments.get(0))) {
            super.onBackPressed();
        } else if (currentFragment.equals(fragments.get(1))){
            switchFragment(R.id.content,fragments.get(0));
        }
    }
}

/*
 * Shows a four-page swipeable intro the first time the app is opened, then opens the main screen.
 * Each page is a full-screen image built by the adapter, and a row of gray dots sits under a
 * single indicator image whose left margin follows the swipe. The start button shows only on the
 * last page. Tapping it stores "ok" under "isfrist", which WelcomeActivity reads to decide whether
 * to show this guide again, and then replaces this screen with MainActivity.
 */
package com.zalnolia.anchuang.invest.activity.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Indicator that slides across the gray dots; its parent must lay it out with
     * RelativeLayout.LayoutParams, because onPageScrolled casts to that type.
     */
    private ImageView indicatorDot;
    private LinearLayout dotContainer;
    private TextView startButton;

    private void initAdapter() {
        //初始化适配器
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // The page count comes from guideImages, so there are four pages.
                return guideViews.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself (see instantiateItem), so an
                // identity comparison is enough.
                return view == object;

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                //创建一个imageView
                guideViews[position] = new ImageView(AppUtil.getContext());
                //给imageView设置背景
                guideViews[position].setBackgroundDrawable(AppUtil.getDrawable(guideImages[position]));
                //给imageView设置宽高
                guideViews[position].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                //切换容器加入guideViews
                container.addView(guideViews[position]);
                // A new ImageView is built on every call and replaces the earlier one in its
                // guideViews slot. Returning the view as the key is what lets destroyItem cast it
                // back to View.
                return guideViews[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view from the pager; the guideViews slot keeps its reference
                // until the page is built again.
                container.removeView((View) object);
            }

        });
    }

    // 显示的图片
    private int[] guideImages = new int[]{R.drawable.guid1,
            R.drawable.guid2, R.drawable.guid3, R.drawable.guid4};

    //装imageView的数量
    private ImageView[] guideViews = new ImageView[guideImages.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so the content is laid out under the transparent or
        // translucent status bar.
        setStatusBarTransparent();
        setContentView(R.layout.guide);

        viewPager = (ViewPager) findViewById(R.id.view_pager);// 获得控件对象
        indicatorDot = (ImageView) findViewById(R.id.dian_red);
        startButton = (TextView) findViewById(R.id.gogogo);// 获取启动主页按钮
        dotContainer = (LinearLayout) findViewById(R.id.dian);
        //设置填充dot数量
        View[] dotViews = new View[4];
        // The dot count is fixed at 4 here, separately from guideImages, so the two must be kept
        // equal by hand.
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new View(getApplicationContext());
            //给dotViews添加宽高
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtil.dp(6), AppUtil.dp(6));
            // 如果当前位第一个,不给左边外边距
            if (i != 0) {
                // Each dot is 6dp wide, and every dot after the first gets an 8dp left margin, so
                // dots start 14dp apart; onPageScrolled uses that same 14dp step.
                lp.leftMargin = AppUtil.dp(8);
            }
            // 给dotViews添加背景
            dotViews[i].setBackgroundResource(R.drawable.point_gray_round_bg);
            // 把宽高信息给dotViews
            dotViews[i].setLayoutParams(lp);
            // 将初始化好的dotViews添加到LinearLayout中
            dotContainer.addView(dotViews[i]);
        }

        initAdapter();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorDot.getLayoutParams();
                // The margin moves smoothly between dots. On page 1, half-way to page 2 (offset
                // 0.5), it is 1.5 × 14dp = 21dp, midway between the second and third dots.
                lp.leftMargin = (int) ((position + positionOffset) * AppUtil.dp(14));
                indicatorDot.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the last of the four images.
                if (position == guideImages.length - 1) {
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    // Hides the button again when the user swipes back from the last page.
                    startButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a quick second tap from starting MainActivity
                // twice before finish() takes effect.
                startButton.setEnabled(false);
                // 标记引导界面已显示
                PrefsUtil.put("anc", "isfrist", "ok");

                // 跳转到主界面
                Intent mainIntent = new Intent(AppUtil.getContext(), MainActivity.class);
                startActivity(mainIntent);
                // Removes the guide from the back stack, so Back on the main screen does not
                // return here.
                finish();
            }
        });

    }

    //设置沉浸式状态栏
    private void setStatusBarTransparent() {
        //5.0 全透明实现
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above the window draws its own fully transparent status bar, and
            // content extends beneath it. On API 19 and 20 only the translucent flag is available.
            Window window = getWindow();
            //清除flags
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //DecorView设置为 LAYOUT_FULLSCREEN | LAYOUT_STABLE
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS，由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置为全透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        //4.4 半透明
        else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}

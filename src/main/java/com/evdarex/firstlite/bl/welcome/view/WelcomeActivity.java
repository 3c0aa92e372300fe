/*
 * Splash screen shown at launch. onCreate inflates the welcome layout, records the open time in
 * settings, hides the logo and the pager, and fades the root layout in. When the one-second fade
 * ends, the animation listener calls initTitleBarState. That method opens RecordActivity and
 * closes this screen, so the splash does not stay on the back stack. getLocalVersion reads the
 * installed version name through the package manager.
 */
package com.evdarex.firstlite.bl.welcome.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.record.view.RecordActivity;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

public class WelcomeActivity extends BaseActivity {

    private ImageView logoView;

    private ViewPager viewPager;
    private RelativeLayout rootLayout;

    private AlphaAnimation animation;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        rootLayout = (RelativeLayout) findViewById(R.id.rootRl);
        logoView = (ImageView) findViewById(R.id.shoufa_logo);
        logoView.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.welcome_view_page);
        // Stores the launch time under "opentime" as whole seconds since the epoch, cast to int;
        // for example, 1,700,000,000,123 ms becomes 1700000000.
        SettingStoreHolder.getSettings().putInt("opentime", (int) (System.currentTimeMillis() / 1000));

        SettingStoreHolder.getSettings().putString("","");

        getLocalVersion(this);

        Logger.log("", "" + SettingStoreHolder.getSettings().getString("isloding"));
        // Only the root layout stays visible; the pager is hidden and gets no pages here.
        rootLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        // Fades from 30% to full opacity, so the screen is never fully transparent at the start.
        animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1000);//设置动画持续时间
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                initTitleBarState();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        findViewById(R.id.rootRl).startAnimation(animation);//给组件播放动画效果

    }


    private void initTitleBarState() {
        Intent intent;
        intent = new Intent(WelcomeActivity.this, RecordActivity.class);
        // The "IS_LOGIN_ED" extra tells RecordActivity that the user counts as logged in.
        intent.putExtra("IS_LOGIN_ED", true);
        startActivity(intent);
        // Finishing here removes the splash, so pressing back in RecordActivity does not return to
        // it.
        finish();
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }


    /**
     * 获取版本号
     */
    public static String getLocalVersion(Context context) {
        String result = null;
        // Returns null if the package lookup throws; if versionName itself is null, the string
        // concatenation yields the text "null" instead.
        try {
            result = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }
}

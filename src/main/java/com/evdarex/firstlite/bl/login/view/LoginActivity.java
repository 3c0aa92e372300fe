/*
 * Hosts the login screen: it reads a request code from the launching Intent, inflates the layout
 * through data binding, and puts a left and a right login fragment into a ViewPager that two tab
 * buttons switch between. The request code must be settled before setupFragments runs, because
 * both fragment constructors receive it. Code 1006 also turns off interaction on the left
 * fragment, and it makes both back and the close button finish this activity instead of their
 * usual behaviour. Every view access goes through binding, so bindLayout has to run first in
 * initTitleBarState.
 */
package com.evdarex.firstlite.bl.login.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.ActivityLoginBinding;
import com.evdarex.firstlite.customui.viewpager.MyFragmentAdapter;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private LoginLeftFragment leftFragment;

    private LoginRightFragment rightFragment;

    /**
     * Set only in onCreate, when the incoming code is 1006; read once, in setupFragments, to
     * restrict the left fragment.
     */
    private boolean restrictedMode = false;

    /**
     * Stays -1 when the Intent has no "reqResultCode" extra. initTitleBarState may later overwrite
     * it with 1001, after restrictedMode has already been decided from the earlier value.
     */
    private int reqResultCode = -1;

    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // 获取启动当前activity的resultCode
            if (getIntent().hasExtra("reqResultCode")) {
                reqResultCode = getIntent().getIntExtra("reqResultCode", -1);
            }
            // 限权模式
            if (reqResultCode == 1006) {
                restrictedMode = true;
            }
        }
        initTitleBarState();

    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    private void initTitleBarState() {
        Intent intent = this.getIntent();
        // equalsIgnoreCase on a constant gives false for a missing (null) extra, so the code only
        // changes when the extra matches.
        if ("intent_type_from_main".equalsIgnoreCase(intent.getStringExtra("intent_type_to_login"))) {
            reqResultCode = 1001;
        }
        // The inflated binding is needed by every later step here, so the layout must be set
        // before data, tabs, listeners and fragments.
        bindLayout();
        bindData();
        prepareExtras();
        // 初始化tab的状态
        initTabState();
        bindClickListeners();
        setupFragments();
    }

    private void setupFragments() {
        //添加Fragment到左右滑的容器中
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Both fields start null and this runs once per onCreate, so the left fragment becomes
        // page 0 and the right fragment page 1, which are the indexes the tab listener selects.
        if (null == leftFragment) {
            leftFragment = new LoginLeftFragment(reqResultCode);
            if (restrictedMode) {
                leftFragment.setAllowInteraction(false);
            }
            fragments.add(leftFragment);
        }
        if (null == rightFragment) {
            rightFragment = new LoginRightFragment(reqResultCode);
            fragments.add(rightFragment);
        }

        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        // The page-change callbacks below are empty, so the tab highlight is updated only by the
        // tab click handler and not by page changes.
        binding.viewPager.setOnPageChangeListener(this);
        //设置适配器
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setNoScroll(true);
    }

    private void bindLayout() {
        binding = (ActivityLoginBinding) DataBindingUtil.setContentView(this, R.layout.activity_login);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        binding.setViewModel(titleBarState);
    }

    private void prepareExtras() {

    }

    /**
     * 初始化TAB的状态
     */
    private void initTabState() {
        showLeftTab();
    }

    /**
     * 绑定button点击事件
     */
    private void bindClickListeners() {
        binding.leftTabButton.setOnClickListener(tabClickListener);
        binding.rightTabButton.setOnClickListener(tabClickListener);
        binding.loginClose.setOnClickListener(tabClickListener);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onBackPressed() {
        // Under code 1006 the activity finishes directly, the same rule the close button follows.
        if (reqResultCode == 1006) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches on the clicked view's id. The left and right cases update the highlight and
     * select pages 0 and 1; other ids fall through to the default and do nothing.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // left tab
                case R.id.activity_left_btn:
                    showLeftTab();
                    binding.viewPager.setCurrentItem(0);
                    break;
                case R.id.activity_right_btn:
                    binding.viewPager.setCurrentItem(1);
                    showRightTab();

                    break;
                case R.id.login_close:
                    // 限权模式重新登陆直接关闭当前页面
                    if (reqResultCode == 1006) {
                        finish();
                    } else {
                        // Outside code 1006, close opens the main screen through ActivityNavigator
                        // with no extra data, rather than finishing here.
                        ActivityNavigator.startMain(LoginActivity.this, null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示右边的tab
     */
    private void showRightTab() {
        // Mirrors showLeftTab: exactly one highlight is visible at a time, and INVISIBLE keeps the
        // hidden highlight's layout space.
        binding.leftTabButton.deselect();
        binding.rightTabButton.select();
        binding.leftHighlight.setVisibility(View
                .INVISIBLE);
        binding.rightHighlight.setVisibility(View
                .VISIBLE);
    }

    /**
     * 显示左边的tab
     */
    private void showLeftTab() {
        binding.leftTabButton.select();
        binding.rightTabButton.deselect();
        binding.leftHighlight.setVisibility(View
                .VISIBLE);
        binding.rightHighlight.setVisibility(View
                .INVISIBLE);
    }
}

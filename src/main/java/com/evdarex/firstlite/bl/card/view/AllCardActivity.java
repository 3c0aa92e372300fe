/*
 * Hosts two pages in a ViewPager: a DiscountRechargeFragment at index 0 and a CardFragment at
 * index 1. Two title buttons switch between them. onCreate runs a fixed setup chain that inflates
 * the layout, sets the tab titles and the starting highlight, attaches the click listeners, and
 * builds the pager last. The tab listener keeps button styling and pager position together: each
 * click highlights one button, dims the other and selects the matching page. The back control in
 * the header finishes the activity.
 */
package com.evdarex.firstlite.bl.card.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.AllCardBinding;
import com.evdarex.firstlite.customui.viewpager.MyFragmentAdapter;
import com.evdarex.firstlite.net.callback.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡 ，包括 折扣卡 和 储值卡
 */

public class AllCardActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Set by initBinding and read by every later setup step, so initBinding has to run first.
     */
    private AllCardBinding binding;
    private DiscountRechargeFragment discountFragment;
    private CardFragment cardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarState();
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
    }

    /**
     * The order matters: initTitles and initListeners use the views from the binding, and
     * initViewPager runs last, once the tabs are ready.
     */
    private void initTitleBarState() {
        initBinding();
        initPresenter();
        initObservers();
        initTitles();
        initListeners();
        initViewPager();
    }

    private void initViewPager() {
        // List order is the page index: index 0 pairs with the left tab and index 1 with the right
        // tab.
        List<Fragment> list = new ArrayList<>();
        discountFragment = new DiscountRechargeFragment();
        list.add(discountFragment);
        cardFragment = new CardFragment();
        list.add(cardFragment);
        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
        binding.viewPager.setOnPageChangeListener(this);
        binding.viewPager.setAdapter(fragmentAdapter);
        binding.viewPager.setNoScroll(true);
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_card);
    }

    private void initPresenter() {

    }


    private void initObservers() {
    }

    private void initTitles() {
        binding.activityLeftBtn.setText(R.string.discount_recharge);
        binding.activityRightBtn.setText(R.string.my_recharge_card);
        // The left tab starts highlighted because the pager opens on item 0.
        highlightLeftTab();

    }

    /**
     * Mirror of highlightLeftTab: the two methods swap the text colour and background between the
     * buttons.
     */
    private void highlightRightTab() {
        binding.activityLeftBtn.setColorAndBackground(R.color.white, R.drawable.history_list_title_left_btn);
        binding.activityRightBtn.setColorAndBackground(R.color.home_titl_color, R.drawable.history_list_title_right_btn_highlight);
    }

    private void highlightLeftTab() {
        binding.activityLeftBtn.setColorAndBackground(R.color.home_titl_color, R.drawable.history_list_title_left_btn_highlight);
        binding.activityRightBtn.setColorAndBackground(R.color.white, R.drawable.history_list_title_right_btn);
    }

    private void initListeners() {
        binding.activityLeftBtn.setOnClickListener(tabClickListener);
        binding.activityRightBtn.setOnClickListener(tabClickListener);
        binding.includeHeadLlReturn.setOnClickListener(this);
    }


    /**
     * Maps each tab button to its page. The page-change callbacks below are empty, so only these
     * clicks change the highlight.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_left_btn:
                    highlightLeftTab();
                    binding.viewPager.setCurrentItem(0);
                    break;

                case R.id.activity_right_btn:
                    binding.viewPager.setCurrentItem(1);
                    highlightRightTab();
                    break;
            }
        }
    };

    /**
     * Handles only the header return control. Other ids fall through and nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_ll_return:
                finish();
                break;
        }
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
}

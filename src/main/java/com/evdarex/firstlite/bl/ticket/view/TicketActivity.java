/*
 * Shows the user's coupons in a ViewPager of TicketFragment pages, with a tab bar above it.
 * onCreate reads the "ticketType" and "orderDetail" extras, then initTitleBarState inflates the
 * layout, sets the toolbar, wires the tab buttons and builds the pager. Only ticket type "1" shows
 * the tab bar and adds a second page for invalid coupons. Any other type gets a single page of
 * valid coupons and the other title. Tab clicks move the pager, and the pager's onPageSelected
 * callback recolours the tabs, so the tab style follows the current page.
 */
package com.evdarex.firstlite.bl.ticket.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.viewpager.MyFragmentAdapter;
import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.databinding.TicketBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券/抵用券
 */
public class TicketActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private final String tag = TicketActivity.class.getSimpleName();

    private TicketBinding binding;

    private TicketFragment validFragment; // 有效券Fragment

    private TicketFragment invalidFragment;// 无效券Fragment

    private OrderDetail orderDetail = null;

    private ArrayList<AudioDetail> ticketGroups = null;

    /**
     * Coupon mode taken from the "ticketType" extra, kept at "0" when the extra is absent. Only
     * "1" enables the tab bar, both pages and the my_ticket title.
     */
    private String ticketType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarState();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderDetail")) {
                orderDetail = (OrderDetail) intent.getSerializableExtra("orderDetail");
            }

            if (intent.hasExtra("ticketType")) {
                ticketType = intent.getStringExtra("ticketType");
            }
        }
        // Runs the whole setup again now that ticketType holds the extra's value. The call above
        // ran with the default "0", so this pass is the one that sets the title, tab bar and pages
        // for the requested type.
        initTitleBarState();
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    private void initTitleBarState() {

        // The binding has to exist before the other steps, because each of them reaches its views
        // through it.
        initBinding();

        initToolbar();

        initTabListeners();

        // Highlights the first tab up front, since onPageSelected reports only page changes and
        // setCurrentItem(0) on a fresh pager is not one.
        updateValidTabStyle(true);

        // The tab bar appears only for type "1", the one case that has a second page for the
        // invalid tab to switch to.
        if (ticketType.equalsIgnoreCase("1")) {
            binding.titleLayout.setVisibility(View.VISIBLE);
        } else {
            binding.titleLayout.setVisibility(View.GONE);
        }

        initViewPager();
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();

        // Each page reads its mode from its arguments: the same ticketType, plus "ticketIsValid"
        // telling it whether to list valid or invalid coupons.
        validFragment = new TicketFragment();
        Bundle validArgs = new Bundle();
        validArgs.putString("ticketType", ticketType);
        validArgs.putBoolean("ticketIsValid", true);
        validFragment.setArguments(validArgs);
        fragments.add(validFragment);

        // The pager holds two pages for type "1" and one page otherwise.
        if (ticketType.equalsIgnoreCase("1")) {
            invalidFragment = new TicketFragment();
            Bundle invalidArgs = new Bundle();
            invalidArgs.putString("ticketType", ticketType);
            invalidArgs.putBoolean("ticketIsValid", false);
            invalidFragment.setArguments(invalidArgs);
            fragments.add(invalidFragment);
        }

        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        // Registers this activity before the adapter is set, so that each later page change
        // restyles the tabs through onPageSelected.
        binding.viewPager.setOnPageChangeListener(this);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setNoScroll(false);
        binding.viewPager.setCurrentItem(0);
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ticket);
    }

    private void initToolbar() {
        binding.setOrderData(titleBarState);
        setLeftIcon(R.drawable.head_ic_blue_return);

        if ("1".equals(ticketType)) {
            setTitle(getString(R.string.my_ticket));
        } else {
            setTitle(getString(R.string.ticket));
        }
    }


    private void initTabListeners() {
        binding.validButton.setOnClickListener(tabClickListener);
        binding.invalidButton.setOnClickListener(tabClickListener);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Button ids map to pager indexes 0 and 1. Index 1 can only be reached while the tab
            // bar is visible, which happens only when the second page exists.
            switch (v.getId()) {
                case R.id.ticket_activity_valid:
                    binding.viewPager.setCurrentItem(0);
                    break;
                case R.id.ticket_activity_invalid:
                    binding.viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * A selected tab gets 4c66a0 text and a 4c66a0 underline. An unselected tab gets 777777 text
     * and a transparent underline. updateInvalidTabStyle applies the same rule to the other tab.
     */
    private void updateValidTabStyle(boolean selected) {
        if (selected) {
            binding.validButton.setTextColor(getResources().getColor(R.color.color_4c66a0));
            binding.validLine.setBackgroundResource(R.color.color_4c66a0);
        } else {
            binding.validButton.setTextColor(getResources().getColor(R.color.color_777777));
            binding.validLine.setBackgroundResource(R.color.transparent);
        }
    }

    private void updateInvalidTabStyle(boolean selected) {
        if (selected) {
            binding.invalidButton.setTextColor(getResources().getColor(R.color.color_4c66a0));
            binding.invalidLine.setBackgroundResource(R.color.color_4c66a0);
        } else {
            binding.invalidButton.setTextColor(getResources().getColor(R.color.color_777777));
            binding.invalidLine.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Each selection turns one tab on and the other off. Positions 0 and 1 cover every page,
        // since the pager holds at most two.
        switch (position) {

            case 0:
                updateValidTabStyle(true);
                updateInvalidTabStyle(false);
                break;
            case 1:
                updateValidTabStyle(false);
                updateInvalidTabStyle(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Hosts two RechargeCardTypeFragment pages in a ViewPager, the first for machine and the second
 * for person, with two tab buttons above them. Clicking a tab moves the pager and highlights that
 * tab. Scrolling the pager sets the highlight from the page position, so both paths keep tabs and
 * pages in step. Everything is built in onCreateView, in the order pager, tabs, listeners.
 */
package com.evdarex.firstlite.bl.card.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.viewpager.MyFragmentAdapter;
import com.evdarex.firstlite.databinding.FragmentDiscountRechargeBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class DiscountRechargeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private FragmentDiscountRechargeBinding binding;
    private RechargeCardTypeFragment machineFragment;
    private RechargeCardTypeFragment personFragment;
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Left maps to page 0 and right to page 1; onPageScrolled also sets the highlight
            // again as the pager moves.
            switch (v.getId()) {
                case R.id.activity_left_btn:
                    selectMachineTab();
                    binding.viewPager.setCurrentItem(0);
                    break;
                case R.id.activity_right_btn:
                    binding.viewPager.setCurrentItem(1);
                    selectPersonTab();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = (FragmentDiscountRechargeBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_discount_recharge, container, false);
        View rootView = binding.getRoot();
        setupPager();
        setupTabs();
        bindTabListeners();
        initExtras();
        return rootView;
    }

    private void initExtras() {
    }

    /**
     * The page order in the list fixes the mapping: index 0 is the machine fragment and index 1
     * the person fragment.
     */
    private void setupPager() {
        List<Fragment> list = new ArrayList<>();
        machineFragment = new RechargeCardTypeFragment();
        list.add(machineFragment);
        personFragment = new RechargeCardTypeFragment();
        list.add(personFragment);
        MyFragmentAdapter adapter = new MyFragmentAdapter(getChildFragmentManager(), list);
        binding.viewPager.setOnPageChangeListener(this);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setNoScroll(false);
    }

    private void setupTabs() {
        binding.leftBtn.setText(R.string.machine_trans);
        binding.rightBtn.setText(R.string.person_trans);
        // Starts with the left tab highlighted to match the pager's first page.
        selectMachineTab();
    }

    private void bindTabListeners() {
        binding.leftBtn.setOnClickListener(tabClickListener);
        binding.rightBtn.setOnClickListener(tabClickListener);
    }

    /**
     * select and deselect are always paired so exactly one tab looks chosen.
     */
    private void selectPersonTab() {
        binding.leftBtn.deselect();
        binding.rightBtn.select();
    }

    private void selectMachineTab() {
        binding.leftBtn.select();
        binding.rightBtn.deselect();
    }

    /**
     * position is the leftmost visible page. While swiping from page 0 to 1 it stays 0, so the
     * left tab stays lit until page 1 fully settles. Swiping back from 1 switches to the left tab
     * as soon as the drag begins.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            selectMachineTab();
        } else {
            selectPersonTab();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

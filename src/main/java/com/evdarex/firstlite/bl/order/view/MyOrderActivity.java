/*
 * Shows a user's orders in five swipeable tabs, with a keyword search laid over them. onCreate
 * binds the layout, wires the tab buttons, creates the search fragment, attaches the text
 * listeners and builds one list fragment per tab. Only then does it set the pager adapter, since
 * the adapter reads the fragment list and the tab arrays must exist before any page change
 * restyles them. Tab clicks move the pager and page changes restyle the tabs, so both inputs meet
 * in updateTabStyle. The listMode flag is shared by the click, key, text and result handlers: it
 * is true while the tab lists show and false once typed text has switched to search results.
 */
package com.evdarex.firstlite.bl.order.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.MyOrderBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private Button allButton, unpaidButton, centerButton, completeButton, closeButton;
    private TextView allLine, unpaidLine, centerLine, completeLine, closeLine;

    /**
     * Filled once by initFragments in tab order; the pager adapter serves pages straight from this
     * list, so its indices match the tab indices 0 to 4.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Handler handler3 = new Handler();
    private MyOrderBinding binding;

    /**
     * Created in initSearchFragment and placed in the myorder_fragment container; handlers check
     * it for null, and most also check isAdded, before calling into it.
     */
    private MyOrderSearchFragment searchFragment;
    /**
     * True while the tab lists are shown; the text watcher uses it to decide whether an empty box
     * keeps the search header or reloads results for an empty name.
     */
    private boolean listMode = true;

    private final int requestCode = 201;
    private final int maxLength = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_myorder);
        initTitleBarState();
        initSearch();
        initFragments();
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updateTabStyle(i);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // With only five pages, a limit of five keeps every tab's fragment attached, so switching
        // tabs does not recreate their views.
        viewPager.setOffscreenPageLimit(5);

    }

    private void initTitleBarState() {
        viewPager = (ViewPager) findViewById(R.id.my_orderform_viewpager);
        allButton = (Button) findViewById(R.id.my_orderform_all);
        allButton.setOnClickListener(this);
        allLine = (TextView) findViewById(R.id.my_orderform_all_line);
        unpaidButton = (Button) findViewById(R.id.my_orderform_unpaid);
        unpaidButton.setOnClickListener(this);
        unpaidLine = (TextView) findViewById(R.id.my_orderform_unpaid_line);
        centerButton = (Button) findViewById(R.id.my_orderform_center);
        centerButton.setOnClickListener(this);
        centerLine = (TextView) findViewById(R.id.my_orderform_center_line);
        completeButton = (Button) findViewById(R.id.my_orderform_complete);
        completeButton.setOnClickListener(this);
        completeLine = (TextView) findViewById(R.id.my_orderform_complete_line);
        closeButton = (Button) findViewById(R.id.my_orderform_close);
        closeButton.setOnClickListener(this);
        closeLine = (TextView) findViewById(R.id.my_orderform_close_line);
        binding.backLayout.setOnClickListener(this);
        binding.searchLayout.setOnClickListener(this);
        binding.cancelText.setOnClickListener(this);
        binding.clearLayout.setOnClickListener(this);
        binding.transparentOverlay.setOnClickListener(this);
        // Called here, before initSearch attaches the text watcher, so the fragment object exists
        // by the time text changes arrive.
        initSearchFragment();
        // Both arrays list the five tabs in pager order, and updateTabStyle indexes them together;
        // the first tab is highlighted at start to match the pager's initial page 0.
        tabButtons = new Button[]
                {allButton, unpaidButton, centerButton, completeButton, closeButton};
        tabLines = new TextView[]
                {allLine, unpaidLine, centerLine, completeLine, closeLine};
        updateTabStyle(0);
    }

    private void initFragments() {

        // Each of the five fragments receives its index as the string argument "type". For
        // example, the third one (i = 2) gets "2", matching the third tab button.
        for (int i = 0; i < 5; i++) {
            MyOrderFormFragment f = new MyOrderFormFragment();
            Bundle b = new Bundle();
            switch (i) {
                case 0:
                    b.putString("type", "0");
                    break;
                case 1:
                    b.putString("type", "1");
                    break;
                case 2:
                    b.putString("type", "2");
                    break;
                case 3:
                    b.putString("type", "3");
                    break;
                case 4:
                    b.putString("type", "4");
                    break;
                default:
                    break;
            }
            f.setArguments(b);
            fragments.add(f);
        }
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The five tab buttons only move the pager; the highlight changes afterwards through
            // onPageSelected.
            case R.id.my_orderform_all:
                viewPager.setCurrentItem(0);
                break;
            case R.id.my_orderform_unpaid:
                viewPager.setCurrentItem(1);
                break;
            case R.id.my_orderform_center:
                viewPager.setCurrentItem(2);
                break;
            case R.id.my_orderform_complete:
                viewPager.setCurrentItem(3);
                break;
            case R.id.my_orderform_close:
                viewPager.setCurrentItem(4);
                break;

            // Back opens the user center and closes this screen instead of only popping back to
            // the previous one.
            case R.id.myorder_back:
                ActivityNavigator.startUserCenter(this, null);
                finish();
                break;
            // Entering search shows the search header and overlay, animates the bar and raises the
            // keyboard. Clearing the text afterwards fires the watcher, which hides the clear
            // button while listMode is true.
            case R.id.myorder_search:
                setSearchMode(true);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
                binding.searchBarLayout.startAnimation((AnimationSet) anim);
                showSoftInputFromWindow(binding.searchEdit);
                binding.searchEdit.setText("");
                break;

            // Cancel restores the tab lists and hides the results and keyboard. It empties the
            // search results and sets listMode, so later empty text keeps the search header.
            case R.id.cancelTxt:
                //搜索页面点击取消
                setSearchMode(false);
                binding.lineLayout.setVisibility(View.VISIBLE);
                binding.fragmentLayout.setVisibility(View.GONE);

                hideSoftInputFromWindow(binding.searchEdit);
                if (searchFragment != null) {
                    searchFragment.clearOrders();
                }
                listMode = true;
                break;
            case R.id.clearLL:
                //清除按钮
                binding.searchEdit.setText("");
                break;
            // Tapping the overlay leaves search like cancel does, but keeps the fragment's current
            // results.
            case R.id.order_transparent:
                //透明布局
                setSearchMode(false);
                binding.lineLayout.setVisibility(View.VISIBLE);
                binding.fragmentLayout.setVisibility(View.GONE);

                hideSoftInputFromWindow(binding.searchEdit);
                listMode = true;
                break;
            default:
                break;
        }
    }

    private Button[] tabButtons;
    private TextView[] tabLines;

    /**
     * Highlights only the tab at index which and shows its underline, greying and hiding all
     * others. For example, which = 3 colours the complete button and shows completeLine; an index
     * outside 0 to 4 leaves every tab grey.
     */
    private void updateTabStyle(int which) {
        int count = tabButtons.length;

        for (int i = 0; i < count; i++) {
            Button b = tabButtons[i];
            TextView line = tabLines[i];
            if (i == which) {
                b.setTextColor(getResources().getColor(R.color.color_4c66a0));
                line.setVisibility(View.VISIBLE);
            } else {
                b.setTextColor(getResources().getColor(R.color.color_444444));
                line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the normal header for the search header and shows the transparent overlay, or reverses
     * all three. It does not touch the list or results layouts, which callers set themselves.
     */
    private void setSearchMode(Boolean isSearch) {
        if (isSearch) {
            binding.searchHeadLayout.setVisibility(View.VISIBLE);
            binding.headLayout.setVisibility(View.GONE);
            binding.transparentOverlay.setVisibility(View.VISIBLE);
        } else {
            binding.searchHeadLayout.setVisibility(View.GONE);
            binding.headLayout.setVisibility(View.VISIBLE);
            binding.transparentOverlay.setVisibility(View.GONE);

        }
    }

    /**
     * 初始化搜索控件的相关数据
     */
    private void initSearch() {
        binding.searchEdit.reset();
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The keyword is passed on every change, before the layout logic, so the fragment
                // always holds the latest untrimmed text.
                if (searchFragment != null) {
                    if (searchFragment.isAdded()) {
                        searchFragment.setKeyword(s.toString());
                    }
                }

                // Empty text has two outcomes. While the lists are showing, it only hides the
                // clear button and keeps the search header; once results are showing, it reloads
                // them for an empty name.
                if (TextUtils.isEmpty(s)) {
                    if (listMode) {
                        //搜索输入框没有输入内容时，清除按钮消失

                        binding.clearLayout.setVisibility(View.GONE);

                        setSearchMode(true);
                    } else {
                        binding.lineLayout.setVisibility(View.GONE);
                        binding.fragmentLayout.setVisibility(View.VISIBLE);
                        if (searchFragment != null) {
                            if (searchFragment.isAdded()) {
                                // No refresh starts while the fragment reports it is loading; the
                                // keyword set above still records the text.
                                if (!searchFragment.isLoading()) {
                                    searchFragment.refreshByName("", true);
                                }
                            }
                        }
                        listMode = false;
                    }
                } else {
                    //显示清除按钮
                    binding.clearLayout.setVisibility(View.VISIBLE);
                    // Any typed text swaps the tab lists for the results and reloads by the
                    // trimmed text; for example, "  abc " searches "abc".
                    binding.lineLayout.setVisibility(View.GONE);
                    binding.fragmentLayout.setVisibility(View.VISIBLE);

                    if (searchFragment != null) {
                        if (searchFragment.isAdded()) {
                            if (!searchFragment.isLoading()) {
                                searchFragment.refreshByName(binding.searchEdit.getText().toString().trim(), true);
                            }
                        }
                    }
                    listMode = false;
                }
            }
        });

        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // The keyboard's search action reloads without the isLoading check, then hides
                    // the keyboard; returning true consumes every editor action, including those
                    // ignored here.
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (searchFragment != null) {
                            if (searchFragment.isAdded()) {
                                searchFragment.refreshByName(binding.searchEdit.getText().toString().trim(), true);
                            }
                        }
                        hideSoftInputFromWindow(binding.searchEdit);
                        break;

                    default:
                        break;

                }
                return true;
            }
        });

    }

    /**
     * 加载搜索结果列表的Fragment
     */
    private void initSearchFragment() {

        // The current trimmed text becomes the fragment's "name" argument. The fragment object is
        // reused if it already exists, and replace swaps out whatever the container held.
        String keyword = binding.searchEdit.getText().toString().trim();
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        if (searchFragment == null) {
            searchFragment = new MyOrderSearchFragment();
        }
        Bundle bundle = new Bundle();
        if (binding.searchEdit.getText() != null) {
            bundle.putString("name", keyword);
        }

        searchFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.myorder_fragment, searchFragment);
        fragmentTransaction.commit();
    }

    /**
     * 显示软件盘
     *
     * @param mEditText 输入框
     */
    public void showSoftInputFromWindow(EditText mEditText) {
        // Focus is granted and requested before showSoftInput, which attaches the keyboard to the
        // focused view.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软件盘
     *
     * @param mEditText 输入框
     */
    public void hideSoftInputFromWindow(EditText mEditText) {
        mEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The box's window token names the window whose keyboard is hidden; flags 0, unlike
        // HIDE_NOT_ALWAYS, also closes a keyboard opened with SHOW_FORCED.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding here keeps the keyboard from staying open over whatever screen comes next.
        hideSoftInputFromWindow(binding.searchEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result, whatever its codes, resets the page to the tab lists and
        // clears the search results.
        setSearchMode(false);
        binding.lineLayout.setVisibility(View.VISIBLE);
        hideSoftInputFromWindow(binding.searchEdit);
        if (searchFragment != null) {
            searchFragment.clearOrders();
        }
        listMode = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back while searching leaves search like cancel and is consumed. Otherwise it opens
            // the user center and finishes this screen before the default handling runs.
            if (binding.searchHeadLayout.getVisibility() == View.VISIBLE) {
                //搜索页面点击取消
                setSearchMode(false);
                binding.lineLayout.setVisibility(View.VISIBLE);

                hideSoftInputFromWindow(binding.searchEdit);
                if (searchFragment != null) {
                    searchFragment.clearOrders();
                }
                listMode = true;
                return true;
            } else {
                ActivityNavigator.startUserCenter(this, null);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Serves pages straight from the fragments list, so its count and order are those built by
     * initFragments.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

    }
}

/*
 * Runs the invoice management screen, where the user picks orders from two tabs in a ViewPager:
 * transfer orders and card orders, each in its own fragment. onCreate must run in this order: data
 * binding, title bar and tabs, the fragments, the pager, and finally the fragment callbacks, which
 * need both fragments to exist. Each fragment reports its selection total and selected items
 * through a callback. The callback updates the sum text and the Next button and stores the
 * selection. Next turns the stored selection into order ids and starts VoinceActivity with the
 * amount, a tab type and the ids. Switching tabs and resuming both reset the selection UI to zero.
 */
package com.evdarex.firstlite.bl.invoice.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceItem;
import com.evdarex.firstlite.bl.settlement.view.VoinceActivity;
import com.evdarex.firstlite.databinding.InvoiceManageBinding;
import com.evdarex.firstlite.customui.WrapContentLinearLayoutManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.InvoiceInfo;
import com.evdarex.firstlite.net.callback.TaskResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的发票管理页面
 */

public class InvoiceManageActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG=InvoiceManageActivity.class.getSimpleName();

    /** 页面fragment */
    private List<Fragment> fragments = new ArrayList<>();

    /** ui view */
    private InvoiceManageBinding binding;
    private ViewPager viewPager;

    /** 两个订单列表fragment */
    private InvoiceTransferOrderFragment transferFragment;
    private InvoiceCardOrderFragment cardFragment;
    
    private InvoiceItem selectedOrder= null;

    /**
     * Replaced wholesale by each fragment callback. It holds the list the fragment passed, which
     * may also contain unselected items.
     */
    private List<InvoiceItem> selectedOrders= new ArrayList<>();
    /**
     * Null until the first selection callback. goToSettlement can only run once Next is enabled,
     * and Next is enabled only by a callback that also sets this field.
     */
    private BigDecimal totalAmount;
    /**
     * Created as an ArrayList so the cast in goToSettlement succeeds. It is cleared and refilled
     * on each Next tap.
     */
    private List<String> selectedOrderIds= new ArrayList<>();

    /**订单列表切换按钮*/
    private Button[] tabButtons;
    private TextView[] tabLabels;

    private InvoiceManageAdapter adapter;
    private List<InvoiceItem> orders = new ArrayList<InvoiceItem>();
    /**
     * True when the next tap on the check-all control will select all. isAllCheckChangImg(true,
     * ...) sets it to false, and isAllCheckChangImg(false, ...) sets it back to true.
     */
    private boolean allChecked = true;//判断是否全选(全选按钮)
    private int currentPage = 0;

    private InvoiceInfo settlementResponse = null;

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        // retCode stays "" when the result is null or not a BaseResponse2, so the success check
        // below fails.
        String retCode = "";
        if (result != null && result instanceof BaseResponse2) {
            retCode = ((BaseResponse2) result).getRetCode();
        }
        switch (requestCode) {
            case 3005:
                // Stores the result only when requestCode 3005 comes back with retCode "000000" and is an
                // InvoiceInfo; otherwise the earlier value is kept.
                if("000000".equals(retCode) && result instanceof InvoiceInfo) {
                    settlementResponse = (InvoiceInfo) result;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set first, because every later init step reads views from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_invoicemanage);
        // viewPager has to be assigned before initFragments, which builds fragment tags from its
        // id.
        viewPager = binding.viewPager;
        initTitleBarState();
        initFragments();
        initViewPager();
        bindFragmentCallbacks();
    }

    /**
     * With details true, shows the pressed check-all image and arms the control to deselect. With
     * false, shows the normal image and arms it to select, and also resets the sum to "0.00" when
     * clearall is true.
     */
    public void isAllCheckChangImg(Boolean details,boolean clearall) {
        if(details){
            binding.allImage.setBackgroundResource(R.drawable.icon_checked_pressed);
            allChecked = false;
        }else{
            binding.allImage.setBackgroundResource(R.drawable.icon_checked_normal);
            allChecked=true;
            if(clearall){
                binding.sumText.setText("0.00");
            }
        }
    }

    /**
     * Serves the fragments list as pages. FragmentPagerAdapter tags each page fragment as
     * "android:switcher:<pager id>:<position>", which initFragments uses to find them again.
     */
    class FragmentsPagerAdapter extends FragmentPagerAdapter {

        public FragmentsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void initTitleBarState() {
        binding.backLayout.setOnClickListener(this);
        binding.historyLayout.setOnClickListener(this);
        binding.checkAllLayout.setOnClickListener(this);
        binding.nextLayout.setOnClickListener(this);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        // The recycler uses InvoiceManageAdapter over the activity's orders list, with order type
        // 0.
        binding.recycleView.setLayoutManager(layoutManager);
        binding.recycleView.setHasFixedSize(true);//有固定的大小
        binding.recycleView.setRefreshProgressStyle(22);
        binding.recycleView.setLoadingMoreProgressStyle(7);
        binding.recycleView.setArrowImageView(R.drawable.iconfont_downgrey);
        binding.recycleView.setPullRefreshEnabled(true);
        adapter = new InvoiceManageAdapter(this, orders, 0);
        binding.recycleView.setAdapter(adapter);
        // The refresh header gets a grey background only when the recycler itself has no
        // background.
        if (binding.recycleView.getBackground() == null) {
            binding.recycleView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
        binding.transferOrderButton.setOnClickListener(this);
        binding.cardOrderButton.setOnClickListener(this);
        // Both arrays are indexed by page position: 0 is the transfer tab, 1 is the card tab.
        tabButtons = new Button[]{binding.transferOrderButton, binding.cardOrderButton};
        tabLabels = new TextView[]{binding.transferOrderLine, binding.cardOrderLine};
        updateTabs(0);
        // Next stays disabled until a selection callback reports a non-zero total.
        binding.nextLayout.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //返回按钮
            case R.id.invoicemanage_back:
                finish();
                break;
            //历史纪录
            case R.id.invoicemanage_history:
                openHistory();
                break;
            //下一步
            case R.id.my_invoice_next:
                // Page 0, the transfer tab, settles with type 1; page 1, the card tab, with type
                // 2.
                if(viewPager.getCurrentItem()==0){
                    goToSettlement(1);
                }else{
                    goToSettlement(2);
                }
                break;
            //全选
            case R.id.my_invoice_checkall:
                // Each branch acts only on the fragment whose user-visible hint is set, so
                // check-all affects just the current tab.
                if(allChecked){
                    if(transferFragment != null && transferFragment.getUserVisibleHint()){
                        transferFragment.selectAllItems(true);
                        isAllCheckChangImg(true,false);
                    }
                    if(cardFragment != null && cardFragment.getUserVisibleHint()){
                        cardFragment.selectAll(true);
                        isAllCheckChangImg(true,false);
                    }
                }else{
                    if(transferFragment != null && transferFragment.getUserVisibleHint()){
                        transferFragment.selectAllItems(false);
                        isAllCheckChangImg(false,false);
                    }
                    if(cardFragment != null && cardFragment.getUserVisibleHint()){
                        cardFragment.selectAll(false);
                        isAllCheckChangImg(false,false);
                    }
                }
                break;
            //运单标签
            case R.id.invoice_transferorder:
                // The page is reset here as well as in onPageSelected, because setCurrentItem
                // fires onPageSelected only when the page actually changes. A tap on the tab
                // already showing relies on this block alone.
                binding.nextLayout.setEnabled(false);
                viewPager.setCurrentItem(0);
                transferFragment.clearSelection();
                isAllCheckChangImg(false,false);
                binding.nextLayout.setEnabled(false);
                binding.nextLayout.setBackgroundResource(R.color.color_d5d8dd);
                // The bottom bar is shown only when the transfer fragment reports isSelectAll() as
                // true.
                if(!transferFragment.isSelectAll()){
                    binding.bottomView.setVisibility(View.GONE);
                }else{
                    binding.bottomView.setVisibility(View.VISIBLE);
                }
                binding.sumText.setText("0.00");
                break;
            //卡单标签
            case R.id.invoice_cardorder:
                // Mirrors the transfer tab branch, using the card fragment's deselectAll and
                // isAllChecked instead.
                binding.nextLayout.setEnabled(false);
                viewPager.setCurrentItem(1);
                cardFragment.deselectAll();
                isAllCheckChangImg(false,false);
                binding.nextLayout.setEnabled(false);
                binding.nextLayout.setBackgroundResource(R.color.color_d5d8dd);
                if(!cardFragment.isAllChecked()){
                    binding.bottomView.setVisibility(View.GONE);
                }else{
                    binding.bottomView.setVisibility(View.VISIBLE);
                }
                binding.sumText.setText("0.00");
                break;
        }

    }

    private void initViewPager() {
        // setOnPageChangeListener replaces any earlier listener, so this one is the only handler
        // for page changes.
        viewPager.setAdapter(new FragmentsPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0://运单标签
                        // Swiping to a page clears that tab's selection, zeroes the sum and
                        // disables Next, in the same way as tapping its tab.
                        JudgeStatusTwo();
                        transferFragment.clearSelection();
                        updateTabs(position);
                        isAllCheckChangImg(false,false);
                        binding.nextLayout.setEnabled(false);
                        binding.nextLayout.setBackgroundResource(R.color.color_d5d8dd);
                        binding.sumText.setText("0.00");
                        break;
                    //卡单标签
                    case 1:
                        binding.nextLayout.setEnabled(false);
                        binding.nextLayout.setBackgroundResource(R.color.color_d5d8dd);
                        cardFragment.deselectAll();
                        isAllCheckChangImg(false,false);
                        updateTabs(position);
                        JudgeStatus();
                        binding.sumText.setText("0.00");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Shows the bottom bar only when the card fragment reports isAllChecked() as true.
     */
    public void JudgeStatus(){
        if(!cardFragment.isAllChecked()){
            binding.bottomView.setVisibility(View.GONE);
        }else{
            binding.bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the bottom bar only when the transfer fragment reports isSelectAll() as true.
     */
    public void JudgeStatusTwo(){
        if(!transferFragment.isSelectAll()){
            binding.bottomView.setVisibility(View.GONE);
        }else{
            binding.bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After the activity is recreated, FragmentManager has already restored the page fragments
     * under the pager's tags. Reusing them means the callbacks bound later attach to the live
     * instances instead of to unused new ones. A fragment is created new only when none with that
     * tag exists.
     */
    private void initFragments() {
        //运单列表
        Fragment restoredTransfer = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        transferFragment = restoredTransfer instanceof InvoiceTransferOrderFragment
                ? (InvoiceTransferOrderFragment) restoredTransfer : new InvoiceTransferOrderFragment();
        // Runs on a fresh or restored fragment. The card check below overwrites this visibility.
        if(transferFragment.isSelectAll()){
            binding.bottomView.setVisibility(View.GONE);
        }else{
            binding.bottomView.setVisibility(View.VISIBLE);
        }
        // The order in which fragments are added sets the page index: the transfer fragment is
        // page 0 and the card fragment is page 1.
        fragments.add(transferFragment);
        //卡单列表
        Fragment restoredCard = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        cardFragment = restoredCard instanceof InvoiceCardOrderFragment
                ? (InvoiceCardOrderFragment) restoredCard : new InvoiceCardOrderFragment();
        // This check runs last in onCreate, so its result decides the bar's starting visibility.
        if(cardFragment.isAllChecked()){
            binding.bottomView.setVisibility(View.GONE);
        }else{
            binding.bottomView.setVisibility(View.VISIBLE);
        }
        fragments.add(cardFragment);

    }

    private void bindFragmentCallbacks() {
        // Both listeners do the same work. They show the total rounded half-up to two places
        // (12.345 becomes "12.35"), enable Next for a non-zero total, and store the selection and
        // total for goToSettlement.
        transferFragment.setSelectionListener(new InvoiceTransferOrderFragment.SelectionListener() {
            @Override
            public void onSelectionChanged(BigDecimal total, List<InvoiceItem> selected) {
                binding.sumText.setText(total.setScale(2, RoundingMode.HALF_UP).toString());
                updateNextButton(total.floatValue());
                selectedOrders= selected;
                totalAmount= total;
            }
        });
        cardFragment.setOnTotalChangeListener(new InvoiceCardOrderFragment.OnTotalChangeListener() {
            @Override
            public void onTotalChanged(BigDecimal total, List<InvoiceItem> selected) {
                binding.sumText.setText(total.setScale(2, RoundingMode.HALF_UP).toString());
                updateNextButton(total.floatValue());
                selectedOrders= selected;
                totalAmount= total;
            }
        });
    }

    private void updateTabs(int activePos) {
        // Fixed at 2 to match the two tab arrays. The active tab gets the highlight colour and its
        // underline label; the other is greyed and its label hidden.
        for (int i = 0; i < 2; i++) {
            if (i == activePos) {
                tabButtons[i].setTextColor(getResources().getColor(R.color.color_4c66a0));
                tabLabels[i].setVisibility(View.VISIBLE);
            } else {
                tabButtons[i].setTextColor(getResources().getColor(R.color.color_777777));
                tabLabels[i].setVisibility(View.GONE);
            }
        }
    }

    private void goToSettlement(int i) {
        // The ids are rebuilt from the latest selection before the intent is built, so they match
        // the stored total.
        collectSelectedOrderIds();
        Intent intent= new Intent(this, VoinceActivity.class);
        // The total is sent as a two-decimal string; a total of 7.5 becomes "7.50".
        intent.putExtra("money",totalAmount.setScale(2, RoundingMode.HALF_UP).toString());
        intent.putExtra("type", i);
        intent.putStringArrayListExtra("orderid", (ArrayList<String>) selectedOrderIds);
        // Uses request code 1001, the same as the history screen. onActivityResult only calls
        // super, so neither result is handled here.
        startActivityForResult(intent,1001);
    }

    private void openHistory() {
        startActivityForResult(new Intent(this, InvoiceHistoryActivity.class),1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateNextButton(float total) {
        // Compares the float form of the total, so any non-zero amount enables Next and zero greys
        // it out and disables it.
        if (total != 0) {
            binding.nextLayout.setEnabled(true);
            binding.nextLayout.setBackgroundResource(R.color.color_3c5fac);
        } else {
            binding.nextLayout.setEnabled(false);
            binding.nextLayout.setBackgroundResource(R.color.color_d5d8dd);
        }
    }

    private void collectSelectedOrderIds() {
        // Clearing first keeps repeated Next taps from adding the same ids again.
        selectedOrderIds.clear();
        for (int i = 0; i < selectedOrders.size(); i++) {
            if(selectedOrders.get(i) != null){
                // Null entries and entries whose isSelect() is false are skipped, so only selected
                // orders' ids are sent.
                if(selectedOrders.get(i).isSelect()){
                    selectedOrderIds.add(selectedOrders.get(i).getOrderId());
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen, including from settlement or history, resets the check-all
        // state, Next and the sum. It then reloads only the tab that is showing.
        isAllCheckChangImg(false, false);
        binding.nextLayout.setEnabled(false);
        binding.nextLayout.setBackgroundResource(R.color.color_d5d8dd);
        binding.sumText.setText("0.00");
        if(viewPager.getCurrentItem() == 0){
            transferFragment.loadFirstPage();
        }else{
            cardFragment.refreshData();
        }
    }
}

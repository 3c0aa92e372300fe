/*
 * Shows the user's cards in a list and works in two modes chosen by the cardType extra. In mode
 * "1" it pages through the cards with pull-up loading and has a button that opens
 * StoreCardActivity. In mode "2" it loads the cards for the order in orderId, lets the user pick
 * some, and sends the updated OrderPriceInfo back to the caller. Selections come back from
 * CardAdapter through adapterCallBack, which posts a 3003 price query. Every response arrives in
 * onOperationResult, which updates the shared card list, the product list and the pay amount, then
 * chooses between the list and the empty view.
 */
package com.evdarex.firstlite.bl.card.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.model.CardInfo;
import com.evdarex.firstlite.bl.card.model.CardInfo2;
import com.evdarex.firstlite.bl.card.viewmodel.QuotaViewModel;
import com.evdarex.firstlite.bl.recharge.RechargePayActivity;
import com.evdarex.firstlite.bl.recharge.StoreCardActivity;
import com.evdarex.firstlite.databinding.ActivityCardBinding;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.CardItem;
import com.evdarex.firstlite.data.bean.CouponEntity;
import com.evdarex.firstlite.data.bean.ListResponse;
import com.evdarex.firstlite.data.bean.MessageList;
import com.evdarex.firstlite.data.bean.OrderPriceInfo;
import com.evdarex.firstlite.data.bean.QuotaEntity;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.CustomFooterView;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.evdarex.firstlite.utils.ui.ConfirmDialog.ConfirmListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车卡页面
 */

public class CardActivity extends BaseActivity implements View.OnClickListener, CardAdapter.SelectionCallBack {
    private ActivityCardBinding binding;
    private LinearLayoutManager layoutManager;
    private CardAdapter adapter;
    private QuotaViewModel quotaViewModel;
    /**
     * Value-added products shown after the cards. Each 4008 response replaces them, and
     * onItemClick indexes them by position minus the card count.
     */
    List<CardItem> products = new ArrayList<>();
    /**
     * Ids of cards already picked on the order, taken from the intent as strings and handed to the
     * adapter as its first selection.
     */
    private ArrayList<String> quotaIds = new ArrayList<>();
    private CardInfo selectedQuota = null;
    private String orderId = "";
    /**
     * Selects the mode: "1" for the paged card list, "2" for picking cards on an order. The
     * default "0" makes loadCards request nothing.
     */
    private String cardType = "0";
    /**
     * Order pricing from the caller. Each successful 3003 response replaces it, and it is returned
     * under the same "quotas" key when the user confirms.
     */
    private OrderPriceInfo orderInfo = null;
    /**
     * First pay amount given to the adapter. It stays 0.00 when the order has no price.
     */
    private float price = 0.00f;
    /**
     * Price restored when the user clears every card and the order has no coupons.
     */
    private String originalPrice = "";
    /**
     * True when the intent carries a "gift" extra, whatever its value. It triggers the 4008
     * product request and the first tvRight visibility.
     */
    private boolean hasGift = false;
    /**
     * Number of cards asked for on each load-more.
     */
    private final int pageSize = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("orderId")) {
                orderId = intent.getStringExtra("orderId");
            }
            if (intent.hasExtra("cardType")) {
                cardType = intent.getStringExtra("cardType");
            }
            if (intent.hasExtra("quotas")) {
                orderInfo = (OrderPriceInfo) intent.getSerializableExtra("quotas");
            }
            if (intent.hasExtra("originalPrice")) {
                originalPrice = intent.getStringExtra("originalPrice");
            }
            hasGift = intent.hasExtra("gift");
        }
        // Runs before initTitleBarState because initRecyclerView hands price and quotaIds to the
        // adapter. Null quota entities are skipped.
        if (null != orderInfo) {
            price = StringUtils.isBlank(orderInfo.getPrice()) ? price : Float.valueOf(orderInfo.getPrice()).floatValue();
            if (null != orderInfo.getQuotaEntities()) {
                ArrayList<QuotaEntity> quotaEntities = orderInfo.getQuotaEntities();
                quotaIds.clear();
                int length = quotaEntities.size();
                for (int i = 0; i < length; ++i) {
                    QuotaEntity quotaEntity = quotaEntities.get(i);
                    if (null != quotaEntity) {
                        quotaIds.add(quotaEntity.getQuotaId() + "");
                    }
                }
            }
        }
        initTitleBarState();
        // Sent after setup, so the adapter that the 4008 handler notifies already exists.
        if (hasGift) {
            doRequest(4008, false, null);
        }
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        // Runs for every response, so the load-more footer is reset even when the request failed.
        binding.xrefreshview.stopLoadMore(true);
        BaseResponse2 response;
        String retCode = "";
        // retCode stays empty when result is null, so none of the code checks below can match,
        // including the 3003 success test.
        if (null != result) {
            response = (BaseResponse2) result;
            retCode = response.getRetCode();
            // These two codes are handled before the per-request switch, which still runs
            // afterwards for the same response.
            if ("200001".equalsIgnoreCase(retCode)) {
                showOrderDialog(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(retCode)) {
                ActivityNavigator.startMain(this, null);//返回首页
            }
        }

        switch (requestCode) {
            case 3002://查询车卡
                handleQuotaResult(result);
                break;
            case 3003://查询车卡充值金额
                // Updates the price and selection only on success and when the result is an
                // OrderPriceInfo with a price; anything else leaves them as they were.
                if ("000000".equals(retCode) && result instanceof OrderPriceInfo
                        && !StringUtils.isBlank(((OrderPriceInfo) result).getPrice())) {
                    List<QuotaEntity> quotaEntities;
                    // This local list shadows the field, so the intent's quotaIds keep their
                    // values. It stays null when the response has no quota entities, and the
                    // adapter then receives null.
                    ArrayList<String> quotaIds = null;
                    orderInfo = (OrderPriceInfo) result;
                    float payAmount = Float.valueOf(orderInfo.getPrice());
                    adapter.setPayAmount(payAmount);
                    quotaEntities = orderInfo.getQuotaEntities();
                    if (!CollectionUtil.isListEmpty(quotaEntities)) {
                        quotaIds = new ArrayList<>();
                        for (QuotaEntity quotaEntity : quotaEntities) {
                            quotaIds.add(quotaEntity.getQuotaId() + "");
                        }
                    }
                    adapter.setSelectedQuotaIds(quotaIds);
                    adapter.notifyDataChanged();
                }
                break;
            case 3008:
                handleQuotaResult(result);
                break;
            case 4008:
                if (null != result) {//获取商品的增值信息
                    // products is changed only when mlist is non-null, but the adapter is notified
                    // either way.
                    MessageList list = (MessageList) result;
                    if (null != list.getMlist()) {
                        products.clear();
                        products.addAll(list.getMlist());
                    }
                    adapter.notifyDataChanged();
                }
                break;
        }
        // This decides the empty view last and replaces the choice made in handleQuotaResult. A
        // failed page keeps the list visible while earlier cards remain, and an empty adapter
        // shows the empty view even on success.
        toggleEmptyView(adapter.getItemCount() == 0);
    }

    private void showOrderDialog(int resId) {
        // Confirm goes back to the main screen. Cancel leaves the user on this page.
        new MessageDialog(activityRef).showMessage(resId, new ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(CardActivity.this, null);
            }

            @Override
            public void onCancel() {}
        });
    }


    /**
     * toggleEmptyView runs after initTitleBar and sets tvRight by cardType alone, which overrides
     * the hasGift choice made there. loadCards runs last, once the adapter exists.
     */
    private void initTitleBarState() {
        initBinding();
        initData();
        initTitleBar();
        initRecyclerView();
        bindClickListeners();
        // When offline, the empty view shows at once, before any response arrives.
        toggleEmptyView(!NetworkUtils.isConnected());
        loadCards();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadCards() {
        if ("1".equals(cardType)) {
            // The first page starts at offset 0 with the full page size.
            requestCards(0, pageSize, true);
        } else if ("2".equals(cardType)) {
            // In order mode the bottom button confirms the selection instead of opening another
            // screen.
            binding.cardAddBtn.setText(R.string.dialog_sure);
            queryOrder(orderId);
        }
    }

    /**
     * tvRight follows the same rule in both branches: hidden in order mode "2" and shown
     * otherwise.
     */
    private void toggleEmptyView(boolean visible) {
        if (visible) {
            binding.cardEmpty.setVisibility(View.VISIBLE);
            binding.cardLayoutWrap.setVisibility(View.GONE);
            if ("2".equals(cardType)) {
                binding.tvRight.setVisibility(View.GONE);
            } else {
                binding.tvRight.setVisibility(View.VISIBLE);
            }
        } else {
            binding.cardEmpty.setVisibility(View.GONE);
            binding.cardLayoutWrap.setVisibility(View.VISIBLE);
            if ("2".equals(cardType)) {
                binding.tvRight.setVisibility(View.GONE);
            } else {
                binding.tvRight.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_card);
    }

    private void initData() {

    }


    private void initTitleBar() {
        binding.includeHeadReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.tvTitle.setText(getString(R.string.card_title));
        binding.tvRight.setText(ResourceUtils.getString(R.string.card_add_btn));
        binding.tvRight.setVisibility(hasGift ? View.VISIBLE : View.GONE);
        binding.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardActivity.this, BindCardActivity.class);
                // Uses request code 1001. BindCardActivity answers with result code 1002 on
                // success, and onActivityResult checks for it.
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    public void onRightViewClick() {
        super.onRightViewClick();
    }

    private void initRecyclerView() {
        binding.cardBindTips.setVisibility(View.GONE);
        quotaViewModel = new QuotaViewModel();
        // The adapter gets the shared card list and the product list. Row positions list the cards
        // first, then the products.
        adapter = new CardAdapter(activityRef, quotaViewModel.quotas, cardType, products, new CardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final int quotaSize = quotaViewModel.quotas.size();
                // For example, with 3 cards, position 4 maps to products index 1.
                CardItem card = products.get(position - quotaSize);//点击的是增值产品
                Intent intent = new Intent(activityRef.get(), RechargePayActivity.class);
                intent.putExtra("productId", card.getProductId());
                intent.putExtra("couponId", card.getCouponId() + "");
                startActivityForResult(intent, 3);
            }
        });
        adapter.setSelectedQuotaIds(quotaIds);
        adapter.setPayAmount(price);
        adapter.setSelectionCallBack(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.careRecyclerView.setLayoutManager(layoutManager);
        binding.careRecyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.careRecyclerView.addItemDecoration(new RecyclerViewDivider(activityRef.get(), LinearLayoutManager.HORIZONTAL
                , 0, getResources().getColor(R.color.btn_bg_color)));
        binding.careRecyclerView.setAdapter(adapter);
        binding.xrefreshview.setPullRefreshEnable(false);
        binding.xrefreshview.setAutoLoadMore(false);
        // Order mode turns off every pull and load-more gesture and leaves the load-more listener
        // unset.
        boolean fromOrder = "2".equalsIgnoreCase(cardType);
        binding.xrefreshview.setMoveForHorizontal(!fromOrder);
        binding.xrefreshview.setPullLoadEnable(!fromOrder);
        binding.xrefreshview.enableReleaseToLoadMore(!fromOrder);
        binding.xrefreshview.enableRecyclerViewPullUp(!fromOrder);
        binding.xrefreshview.enablePullUpWhenLoadCompleted(!fromOrder);
        if (!fromOrder) {
            binding.xrefreshview.setPinnedTime(200);//设置刷新完成以后，headerview固定的时间
            binding.xrefreshview.setCustomFooterView(new CustomFooterView(this));//加载更多的view
            binding.xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {

                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // Uses the number of cards loaded as the next offset.
                    requestCards(quotaViewModel.quotas.size(), pageSize, false);
                }
            });
        }
    }

    /**
     * Only appends and never clears the list, so callers that reload from offset 0 clear
     * quotaViewModel.quotas first.
     */
    private void handleQuotaResult(TaskResult object) {
        if (null != object) {
            BaseResponse2 response2 = (BaseResponse2) object;
            if ("000000".equalsIgnoreCase(response2.getRetCode())) {
                toggleEmptyView(false);
            } else {
                toggleEmptyView(true);
            }

            // The cast follows cardType, not the request code. Type "1" expects a CardInfo2 and
            // reads getQuotas, and any other type expects a ListResponse and reads getList.
            final boolean isCarType = "1".equals(cardType);
            ArrayList<CardInfo> cards = isCarType ? (ArrayList<CardInfo>) ((CardInfo2) response2).getQuotas()
                    : (ArrayList<CardInfo>) ((ListResponse) response2).getList();

            if (null != cards && !cards.isEmpty()) {
                quotaViewModel.quotas.addAll(cards);
                adapter.notifyDataChanged();
            }
        }
    }

    private void requestCards(int offset, int limit, boolean transformLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isAll", false);
            jsonObject.put("isValid", true);
            // Small limits are raised to 50. A limit of 8 is sent as 50, while 70 is sent as 70.
            if (limit <= 10) {
                limit = 50;
            }
            jsonObject.put("offset", offset);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            Logger.d("CardActivity", e.getMessage());
        }
        doRequest(3002, transformLoading, jsonObject.toString());
    }


    private void queryOrder(String orderId) {
        // A blank id shows a toast and sends nothing, so the list stays as it was.
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
            } catch (JSONException e) {
                Logger.d("CardActivity", e.getMessage());
            }
            doRequest(3008, true, jsonObject.toString());
        }
    }


    /**
     * Builds the 3003 price request for the cards picked in the adapter. orderInfo must already be
     * set, because it is read at once.
     */
    private void submitOrder(String orderId, ArrayList<CardInfo> quotas) {
        JSONObject jsonObject = new JSONObject();
        JSONArray quotasArr = null;
        JSONArray couponsArr = null;
        Iterator<CardInfo> iterator;
        try {
            List<CouponEntity> couponEntities = orderInfo.getCouponEntities();
            boolean noQuotas = CollectionUtil.isListEmpty(couponEntities);
            if (noQuotas && (null == quotas || quotas.size() == 0)) {//用户没有优惠券 且 取消 车卡选中，则重置
                // The reset happens locally: the pay amount returns to originalPrice, the
                // selection is cleared, and the method returns before any request is sent.
                orderInfo.setPrice(originalPrice);
                orderInfo.setQuotaEntities(null);
                adapter.setPayAmount(Float.valueOf(originalPrice));
                adapter.clearSelection();
                adapter.notifyDataChanged();
                return;
            }
            jsonObject.put("orderId", orderId);
            // The quotas key is left out when no card is picked, so a request can carry coupons
            // alone.
            if (null != quotas && quotas.size() > 0) {
                iterator = quotas.iterator();
                quotasArr = new JSONArray();
                while (iterator.hasNext()) {
                    CardInfo quota = iterator.next();
                    JSONObject quotasJson = new JSONObject();
                    quotasJson.put("quotaId", quota.getQuotaId() + "");
                    quotasJson.put("quotaType", quota.getType());
                    quotasArr.put(quotasJson);
                }
                jsonObject.putOpt("quotas", quotasArr);
            }
            if (!CollectionUtil.isListEmpty(couponEntities)) {
                couponsArr = new JSONArray();
                // Only the first coupon entity is sent, however many the order has.
                CouponEntity couponEntity = couponEntities.get(0);
                JSONObject quotasJson = new JSONObject();
                quotasJson.put("couponId", couponEntity.getId() + "");
                couponsArr.put(quotasJson);
                jsonObject.putOpt("coupons", couponsArr);
            }
        } catch (JSONException e) {
            Logger.d("CardActivity", e.getMessage());
        }
        doRequest(3003, true, jsonObject.toString());
    }


    private void bindClickListeners() {
        binding.cardAddBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the code BindCardActivity sets after a successful bind.
        if (resultCode == 1002) {//绑定车卡成功
            binding.cardBindTips.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tip is hidden a second later, unless the activity is finishing by then.
                    if (!isFinishing()) {
                        binding.cardBindTips.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            // Cleared before reloading from offset 0 because handleQuotaResult appends.
            quotaViewModel.quotas.clear();
            requestCards(0, adapter.getItemCount(), false);
        }
        // Request code 3 comes from both StoreCardActivity and RechargePayActivity. This check is
        // separate from the 1002 check above.
        if (3 == requestCode) {//充值页面返回后的回调
            if ("1".equals(cardType)) {
                quotaViewModel.quotas.clear();
                requestCards(0, adapter.getItemCount(), false);
            } else if ("2".equals(cardType)) {
                binding.cardAddBtn.setText(R.string.dialog_sure);
                queryOrder(orderId);
            }
        }
    }


    /**
     * CardAdapter calls this with the current selection, and each call posts a new price query or
     * a local reset.
     */
    @Override
    public void adapterCallBack(ArrayList<CardInfo> value) {
        submitOrder(orderId, value);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_add_btn:
                // The card list mode opens StoreCardActivity. Any other mode returns orderInfo, as
                // last updated by a 3003 response, to the caller with result code 1001.
                if ("1".equals(cardType)) {
                    Intent intent = new Intent(activityRef.get(), StoreCardActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("quotas", orderInfo);
                    setResult(1001, intent);
                    finish();
                }
                break;
        }
    }
}

/*
 * Shows a list of coupons and, when ticketType is "2", lets the user pick a coupon to apply to an
 * order. In other modes onCreate requests the first page (request 3010), and each load-more asks
 * for the next page starting at the current list size. In mode "2" every input comes from the host
 * activity's intent: the order id, the price info, the original price, the coupons and the quotas.
 * Paging is turned off in that mode. Each selection change from TicketAdapter goes to
 * submitCouponSelection, which either resets orderInfo on the device or sends request 3003.
 * handleResult routes each reply by request code, and the confirm button returns orderInfo with
 * result 1001.
 */
package com.evdarex.firstlite.bl.ticket.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.view.RecyclerViewDivider;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.CouponEntity;
import com.evdarex.firstlite.data.bean.CouponList;
import com.evdarex.firstlite.data.bean.ListResponse;
import com.evdarex.firstlite.data.bean.OrderPriceInfo;
import com.evdarex.firstlite.data.bean.QuotaEntity;
import com.evdarex.firstlite.databinding.TicketFragmentBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.CustomFooterView;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ConfirmDialog.ConfirmListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketFragment extends BaseFragment implements View.OnClickListener, TicketAdapter.OnSelectionListener {
    private TicketFragmentBinding binding;
    private TicketAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * "2" is selection mode and "1" makes coupon replies parse as CouponList; any other value,
     * such as this default, reads them as ListResponse.
     */
    private String ticketType = "0";
    /**
     * Used both as the page size and as the page offset step, and requestCoupons also falls back
     * to 50.
     */
    private final int pageSize = 50;
    /**
     * Sent to the server as "isValid" on every coupon page request.
     */
    private boolean ticketIsValid = false;
    private List<CouponEntity> coupons;
    /**
     * When non-empty these are sent with every selection, and they stop the empty-selection
     * shortcut in submitCouponSelection from applying.
     */
    private List<QuotaEntity> quotas = null;
    /**
     * Starts from the intent's "quotas" extra, is replaced by each successful 3003 reply, and is
     * handed back to the caller on confirm.
     */
    private OrderPriceInfo orderInfo = null;
    /**
     * Restored into orderInfo when the user clears every coupon and there are no quotas.
     */
    private String originalPrice = "";
    private String orderId = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments override the defaults above, so the mode checks below see the caller's
            // ticket type.
            ticketType = bundle.getString("ticketType");
            ticketIsValid = bundle.getBoolean("ticketIsValid");
        }

        // Selection mode reads everything from the hosting activity's intent and makes no request
        // of its own.
        if (ticketType.equalsIgnoreCase("2")) {
            Intent intent = activityRef.get().getIntent();
            if (intent != null) {
                if (intent.hasExtra("orderId")) {
                    orderId = intent.getStringExtra("orderId");
                }
                if (intent.hasExtra("quotas")) {
                    orderInfo = (OrderPriceInfo) intent.getSerializableExtra("quotas");
                }
                if (intent.hasExtra("originalPrice")) {
                    originalPrice = intent.getStringExtra("originalPrice");
                }

                // The extra key is "coupList." with the trailing dot, and it must match the key
                // the caller writes.
                if (intent.hasExtra("coupList.")) {
                    @SuppressWarnings("unchecked")
                    ListResponse<CouponEntity> response = (ListResponse<CouponEntity>) intent.getSerializableExtra("coupList.");
                    coupons = response.getList();
                }
                if (intent.hasExtra("quotaList")) {
                    @SuppressWarnings("unchecked")
                    ListResponse<QuotaEntity> quotaresponse = (ListResponse<QuotaEntity>) intent.getSerializableExtra("quotaList");
                    quotas = quotaresponse.getList();
                }
            }

        } else {
            // Only non-selection modes fetch from the server, starting at offset 0.
            requestCoupons(0, pageSize, ticketIsValid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ticket, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {
        // Stays "" when result is null, so the 3003 success check below cannot pass.
        String retCode = "";
        if (result != null) {
            retCode = ((BaseResponse2) result).getRetCode();
            // These two codes are checked before the request-specific branch, so they apply to
            // every request. "200001" shows a dialog whose confirm returns to the main screen, and
            // "200004" goes there at once.
            if ("200001".equalsIgnoreCase(retCode)) {
                showErrorDialog(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(retCode)) {
                ActivityNavigator.startMain(activityRef.get(), null);
            }
        }
        switch (requestCode) {
            case 3003:
                if ("000000".equals(retCode) && (result instanceof OrderPriceInfo)) {
                    List<CouponEntity> entityList;
                    HashSet<String> curCoupIds = null;
                    orderInfo = (OrderPriceInfo) result;
                    // Clears the old selection first, then rebuilds the checked ids from the
                    // coupons the server applied. Ids become strings through getId() + "" so they
                    // compare the same way setupRecyclerView builds them.
                    adapter.refreshSelection();
                    entityList = orderInfo.getCouponEntities();
                    if (!CollectionUtil.isListEmpty(entityList)) {
                        curCoupIds = new HashSet<>();
                        for (CouponEntity couponEntity : entityList) {
                            curCoupIds.add(couponEntity.getId() + "");
                        }

                    }
                    // curCoupIds stays null when the reply lists no coupons, which leaves nothing
                    // checked.
                    adapter.setCheckedIds(curCoupIds);

                    adapter.notifyDataSetChanged();
                }
                break;
            case 3010:
                // Reply to a coupon page request from onCreate, load-more or onActivityResult.
                handleCouponResponse(result);
                break;

            default:
                break;
        }
    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }


    /**
     * Confirming the dialog goes to the main screen; cancelling only closes it.
     */
    private void showErrorDialog(int tipTextId) {
        MessageDialog errorDialog = new MessageDialog(activityRef);
        errorDialog.show(tipTextId, new ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(activityRef.get(), null);
            }
        });

    }

    private void setupViews() {
        setupRecyclerView();
        bindClickListeners();
        // With no network the empty placeholder shows at once. A later successful coupon reply
        // switches back to the list.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        toggleEmptyView(!isNetworkAvailable);
        // In selection mode the add button becomes the confirm button handled in onClick.
        if ("2".equals(ticketType)) {
            binding.cardAddBtn.setVisibility(View.VISIBLE);
            binding.cardAddBtn.setText(R.string.dialog_sure);
        }
    }

    private void setupRecyclerView() {
        binding.cardBindTips.setVisibility(View.GONE);
        // Null outside selection mode, or when the intent had no coupon list; the adapter needs a
        // list either way.
        if (coupons == null) {
            coupons = new ArrayList<>();
        }

        adapter = new TicketAdapter(activityRef, coupons, ticketType, ticketIsValid);
        adapter.setOnSelectionListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        binding.careRecyclerView.setLayoutManager(layoutManager);
        binding.careRecyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.careRecyclerView.addItemDecoration(new RecyclerViewDivider(activityRef.get(),
                0, 0, getResources().getColor(R.color.btn_bg_color)));
        // Selection mode also turns off every pull and load-more gesture below.
        boolean isSelected = "2".equalsIgnoreCase(ticketType);
        if (isSelected && orderInfo != null) {

            List<CouponEntity> entityList = orderInfo.getCouponEntities();
            // Preselects from the order's applied coupons, but only the first matching coupon in
            // list order, because the loop breaks after one hit. Example: the order has ids 5 and
            // 7 and the list holds 3, 7, 5, so only "7" is checked.
            if (!CollectionUtil.isListEmpty(entityList)) {
                if (!CollectionUtil.isListEmpty(coupons)) {
                    HashSet<String> curCoupIds = new HashSet<>();
                    for (CouponEntity couponEntity : entityList) {
                        curCoupIds.add(couponEntity.getId() + "");
                    }
                    HashSet<String> remainCoupIds = new HashSet<>();
                    for (CouponEntity couponEntity : coupons) {
                        if (curCoupIds.contains(couponEntity.getId() + "")) {
                            remainCoupIds.add(couponEntity.getId() + "");
                            adapter.setCheckedIds(remainCoupIds);
                            break;
                        }
                    }
                }
            }
        }
        binding.careRecyclerView.setAdapter(adapter);
        binding.xrefreshView.setMoveForHorizontal(!isSelected);
        binding.xrefreshView.setPullLoadEnable(!isSelected);
        binding.xrefreshView.enableReleaseToLoadMore(!isSelected);
        binding.xrefreshView.enableRecyclerViewPullUp(!isSelected);
        binding.xrefreshView.enablePullUpWhenLoadCompleted(!isSelected);
        // Pull-to-refresh is off in every mode; only loading more is possible.
        binding.xrefreshView.setPullRefreshEnable(false);
        if (!isSelected) {
            binding.xrefreshView.setPinnedTime(200);

            binding.xrefreshView.setCustomFooterView(new CustomFooterView(getActivity()));
            binding.xrefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

                @Override
                public void onRefresh(boolean isPullDown) {
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // The offset is the number of coupons already shown. For example, after one
                    // full page of 50 the next request asks for offset 50, limit 50.
                    requestCoupons(adapter.tickets.size(), pageSize, ticketIsValid);
                }
            });
        }
    }

    /**
     * true shows the empty placeholder and hides the list wrapper; false does the reverse.
     */
    private void toggleEmptyView(boolean visiable) {
        if (visiable) {
            binding.cardEmpty.setVisibility(View.VISIBLE);
            binding.cardLayoutWrap.setVisibility(View.GONE);
        } else {
            binding.cardEmpty.setVisibility(View.GONE);
            binding.cardLayoutWrap.setVisibility(View.VISIBLE);
        }
    }

    private void requestCoupons(int offset, int limit, boolean ticketIsValid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", offset);
            // Limits of 10 or less are replaced by 50, so 5 becomes 50 while pageSize 50 passes
            // through unchanged.
            jsonObject.put("limit", limit > 10 ? limit : 50);
            jsonObject.put("isAll", false);
            jsonObject.put("isValid", ticketIsValid);//isValid--true：有效卡券
        } catch (JSONException e) {
            // On a JSON error the request is still sent with whatever fields were already added.
            Logger.error("TicketFragment", e.getMessage());
        }
        doRequest(3010, true, jsonObject.toString());
    }

    private void handleCouponResponse(TaskResult result) {
        // Both indicators stop before anything else, so the spinner ends even when result is null.
        binding.xrefreshView.stopLoadMore();
        binding.xrefreshView.stopRefresh();

        if (result != null) {
            BaseResponse2 response = (BaseResponse2) result;
            // The return code only picks which view shows; the coupons below are parsed and
            // appended whatever the code is.
            if ("000000".equalsIgnoreCase(response.getRetCode())) {
                toggleEmptyView(false);


            } else {
                toggleEmptyView(true);
            }
            List<CouponEntity> couponEntityList;
            // Type "1" replies carry the coupons in a CouponList, and the other types carry them
            // in a ListResponse.
            if ("1".equals(ticketType)) {
                couponEntityList = (ArrayList<CouponEntity>) ((CouponList) response).getCoupons();
            } else {
                couponEntityList = (ArrayList<CouponEntity>) ((ListResponse<CouponEntity>) response).getList();
            }
            if (couponEntityList != null) {
                adapter.tickets.addAll(couponEntityList);
            }
            // An empty list after appending shows the placeholder even when the return code was a
            // success.
            if (adapter.tickets == null || adapter.tickets.size() == 0) {
                toggleEmptyView(true);
            }


            adapter.notifyDataSetChanged();
        }

    }

    private void submitCouponSelection(String orderId, HashSet<CouponEntity> set) {

        JSONObject jsonObject = new JSONObject();
        try {
            // With no coupon selected and no quotas, the order is reset on the device to its
            // original price with a coupon price of "0.00", and no request is sent.
            if (CollectionUtil.isSetEmpty(set) && CollectionUtil.isListEmpty(quotas)) {

                orderInfo.setPrice(originalPrice);
                orderInfo.setCouponprice("0.00");
                orderInfo.setQuotaEntities(null);
                orderInfo.setCouponEntities(null);
                adapter.refreshSelection();
                adapter.notifyDataSetChanged();
                return;
            }
            jsonObject.put("orderId", orderId);
            if (!CollectionUtil.isListEmpty(quotas)) {
                JSONObject temp;
                JSONArray quotaArray = new JSONArray();
                for (QuotaEntity quotaEntity : quotas) {
                    temp = new JSONObject();
                    // Each quota is sent as its id in string form plus its type.
                    temp.put("quotaId", quotaEntity.getQuotaId() + "");
                    temp.put("quotaType", quotaEntity.getType());
                    quotaArray.put(temp);
                }
                jsonObject.putOpt("quotas", quotaArray);

            }
            if (!CollectionUtil.isSetEmpty(set)) {
                // Only the first coupon the set's iterator yields is sent, and HashSet iteration
                // order is not defined.
                CouponEntity couponEntity = set.iterator().next();

                JSONObject temp;
                JSONArray couponArray = new JSONArray();
                temp = new JSONObject();
                temp.put("couponId", couponEntity.getId() + "");
                couponArray.put(temp);

                jsonObject.putOpt("coupons", couponArray);
            }
        } catch (JSONException e) {
            Logger.error("TicketFragment", e.getMessage());
        }
        // Its reply returns through handleResult as case 3003.
        doRequest(3003, true, jsonObject.toString());
    }

    private void bindClickListeners() {
        binding.cardAddBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any launched screen returning 1002 triggers
        // the reload.
        switch (resultCode) {
            // Result code 1002 shows the bind tip for one second, then clears the list and
            // reloads the first page of coupons.
            case 1002:
                binding.cardBindTips.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the fragment is detached the delayed runnable leaves the view
                        // alone.
                        if (!isDetached()) {
                            binding.cardBindTips.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
                // Without this clear, the reloaded first page would be appended after the old
                // entries.
                adapter.tickets.clear();
                requestCoupons(0, pageSize, ticketIsValid);
                break;
            default:
                break;
        }
    }


    /**
     * Every selection change from the adapter is submitted at once under the order id read from
     * the intent.
     */
    @Override
    public void onSelectionChanged(HashSet<CouponEntity> set) {
        submitCouponSelection(this.orderId, set);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_add_btn:
                Intent intent = new Intent();
                // orderInfo goes back under the "quotas" key. It is null if the intent never
                // supplied one and no 3003 reply has arrived.
                intent.putExtra("quotas", orderInfo);
                getActivity().setResult(1001, intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}

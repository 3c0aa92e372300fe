/*
 * Shows the user's quota cards in a list and, for an order, lets the user pick cards to apply to
 * it. onCreate reads orderId, cardType and an OrderPriceInfo from the launching intent, taking the
 * price and the pre-selected quota ids from it. Once the view exists, loadData sets up the
 * CardAdapter and, by cardType, requests either the card list (request 3002, type "1") or the
 * cards for the order (3008, type "2"). Both replies go through handleResult into
 * handleQuotaResponse, which appends to the QuotaViewModel list the adapter reads. Each selection
 * change in the adapter posts the chosen cards (3003), and the price in the reply becomes the
 * adapter's pay amount.
 */
package com.evdarex.firstlite.bl.card.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.model.CardInfo;
import com.evdarex.firstlite.bl.card.model.CardInfo2;
import com.evdarex.firstlite.bl.card.viewmodel.QuotaViewModel;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.ListResponse;
import com.evdarex.firstlite.data.bean.OrderPriceInfo;
import com.evdarex.firstlite.data.bean.QuotaEntity;
import com.evdarex.firstlite.databinding.FragmentCardBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardFragment extends BaseFragment implements View.OnClickListener, CardAdapter.SelectionCallBack {
    private FragmentCardBinding binding;
    private CardAdapter adapter;
    private QuotaViewModel bindingHolder;
    private LinearLayoutManager layoutManager;
    /**
     * Quota ids already attached to the order, taken from the intent and copied into the adapter.
     */
    private ArrayList<String> selectedQuotaIds = new ArrayList<>();
    private CardInfo selectedCard = null;
    /**
     * Pay amount from the intent; it stays 0 when the extra is absent or its price is blank.
     */
    private float price = 0f;
    private String orderId = "";
    /**
     * "1" lists cards and allows binding new ones, and "2" picks cards for orderId. Any other
     * value makes loadData send no request.
     */
    private String cardType = "0";
    /**
     * Price and quotas passed in for the order; its price is updated from each successful 3003
     * reply.
     */
    private OrderPriceInfo quotaInfo = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read here, before the view exists, so setupRecyclerView can hand them to
        // the adapter.
        Intent intent = activityRef.get().getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderId")) {
                orderId = intent.getStringExtra("orderId");
            }
            if (intent.hasExtra("cardType")) {
                cardType = intent.getStringExtra("cardType");
            }
            if (intent.hasExtra("quotas")) {
                quotaInfo = (OrderPriceInfo) intent.getSerializableExtra("quotas");
            }
        }

        if (quotaInfo != null) {
            // A blank price keeps 0; a non-numeric one makes Float.valueOf throw.
            price = StringUtils.isBlank(quotaInfo.getPrice()) ? price : Float.valueOf(quotaInfo.getPrice());
            if (quotaInfo.getQuotaEntities() != null) {
                ArrayList<QuotaEntity> temp = quotaInfo.getQuotaEntities();
                int size = temp.size();
                for (int i = 0; i < size; i++) {
                    QuotaEntity quotaEntity = temp.get(i);
                    // Null entries are skipped, and ids are kept as strings to match the adapter's
                    // string comparison.
                    if (quotaEntity != null) {
                        selectedQuotaIds.add(quotaEntity.getQuotaId() + "");
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = (FragmentCardBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_card, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the binding exists, since loadData touches its views.
        loadData();
    }


    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {

        String retCode = "";
        if (null != result) {
            // Every non-null result is treated as a BaseResponse2, so a result of another type
            // fails this cast.
            BaseResponse2 common = (BaseResponse2) result;
            retCode = common.getRetCode();
            // These codes are handled before the requestCode switch, so the error dialog or the jump to
            // main happens for any request code.
            if ("200001".equalsIgnoreCase(retCode)) {
                showErrorDialog(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(retCode)) {
                ActivityNavigator.startMain(activityRef.get(), null);
            }
        }

        // Runs even after the code checks above, so an error reply still reaches its handler.
        switch (requestCode) {
            case 3002:
                handleQuotaResponse(result);
                break;

            case 3003:
                // Only a successful reply with a non-blank price updates the pay amount, which the
                // adapter uses to decide whether more cards may be added.
                if ("000000".equals(retCode)
                        && result instanceof OrderPriceInfo
                        && !StringUtils.isBlank(((OrderPriceInfo) result).getPrice())) {
                    float realPayNumber = Float.valueOf(((OrderPriceInfo) result).getPrice());
                    adapter.setPayAmount(realPayNumber);
                    if (quotaInfo != null) {
                        // Keeps the order info in step with the price from the latest reply.
                        quotaInfo.setPrice(realPayNumber + "");
                    }
                }
                break;
            case 3008:
                handleQuotaResponse(result);
                break;
        }
    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }

    /**
     * Confirming returns to the main screen; cancelling leaves the user here.
     */
    private void showErrorDialog(int msgId) {
        new MessageDialog(activityRef).show(msgId, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(activityRef.get(), null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * setupRecyclerView must run before any request, since the reply handlers use adapter and
     * bindingHolder. The empty view is shown up front when offline, and the reply sets it again
     * later.
     */
    private void loadData() {
        setupRecyclerView();
        bindListeners();
        showEmptyView(!NetworkUtils.isNetworkAvailable());

        if ("1".equals(cardType)) {
            doRequest(3002, false, buildParams());
        } else if ("2".equals(cardType)) {
            binding.addBtn.setText(R.string.dialog_sure);
            requestOrder(orderId);
        }
    }

    private void setupRecyclerView() {
        binding.bindTips.setVisibility(View.GONE);
        bindingHolder = new QuotaViewModel();
        // The three-argument constructor leaves no buy-card rows, so the list shows quota rows
        // only.
        adapter = new CardAdapter(activityRef, bindingHolder.quotas, cardType);
        // These copy the intent's selection and price into the adapter before any row is bound.
        adapter.setSelectedQuotaIds(selectedQuotaIds);
        adapter.setPayAmount(price);
        adapter.setSelectionCallBack(this);
        layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerViewDivider divider = new RecyclerViewDivider(
                activityRef.get(), LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.btn_bg_color));
        binding.recyclerView.addItemDecoration(divider);
        binding.recyclerView.setAdapter(adapter);
    }

    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.wrapLayout.setVisibility(View.GONE);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
            binding.wrapLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Body for the 3002 list request: {"valid":false}.
     */
    private String buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("valid", false);
        } catch (JSONException e) {
            Logger.error("CardFragment", " getParams error");
        }
        return jsonObject.toString();
    }

    /**
     * A null reply or a non-success code shows the empty view. Rows are appended rather than
     * replaced, so a reload must clear bindingHolder.quotas first, as onActivityResult does. An
     * empty or missing list also shows the empty view, and a non-empty list after a failed code
     * leaves it showing.
     */
    private void handleQuotaResponse(TaskResult response) {
        if (response == null) {
            showEmptyView(true);
            return;
        }
        BaseResponse2 common = (BaseResponse2) response;
        if ("000000".equalsIgnoreCase(common.getRetCode())) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }

        // Type "1" replies are read as CardInfo2 through getQuotas and all others as ListResponse
        // through getList; a reply of another class fails the cast.
        if ("1".equals(cardType)) {
            ArrayList<CardInfo> rawQuotaList = (ArrayList<CardInfo>) ((CardInfo2) response).getQuotas();
            if (rawQuotaList != null && !rawQuotaList.isEmpty()) {
                bindingHolder.quotas.addAll(rawQuotaList);
                adapter.notifyDataChanged();
            } else {
                showEmptyView(true);
            }

        } else {
            ArrayList<CardInfo> list = (ArrayList<CardInfo>) ((ListResponse) response).getList();
            if (list != null && !list.isEmpty()) {
                bindingHolder.quotas.addAll(list);
                adapter.notifyDataChanged();
            } else {
                showEmptyView(true);
            }
        }
    }

    private void requestOrder(String orderId) {
        // A blank order id only shows a toast and sends nothing.
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
            } catch (JSONException e) {
                Logger.d("CardFragment", e.getMessage());
            }
            doRequest(3008, true, jsonObject.toString());
        }
    }

    /**
     * Posts {"orderId":..., "quotas":[{"quotaId":..., "quotaType":...}]} with one entry per
     * checked card; an empty selection posts an empty array.
     */
    private void submitCards(String orderId, ArrayList<CardInfo> checkedCards) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("orderId", orderId);
            for (CardInfo checkedCard : checkedCards) {
                JSONObject obj = new JSONObject();
                obj.put("quotaId", checkedCard.getQuotaId() + "");
                obj.put("quotaType", checkedCard.getType());
                jsonArray.put(obj);
            }
            jsonObject.putOpt("quotas", jsonArray);
        } catch (JSONException e) {
            Logger.d("CardFragment", e.getMessage());
        }

        doRequest(3003, true, jsonObject.toString());
    }

    private void bindListeners() {
        binding.addBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result code 1002 the tip shows for one second, and the list is cleared before
        // reloading because handleQuotaResponse appends.
        if (resultCode == 1002) {
            binding.bindTips.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task may run after the fragment is gone, so it checks isDetached
                    // first.
                    if (!isDetached()) {
                        binding.bindTips.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            bindingHolder.quotas.clear();
            doRequest(3002, false, buildParams());
        }
    }

    @Override
    public void adapterCallBack(ArrayList<CardInfo> selectedCard) {
        submitCards(orderId, selectedCard);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.card_add_btn:
                // Only card-list mode opens the bind screen, with request code 1001; in any other
                // mode this click does nothing.
                if ("1".equals(cardType))
                    startActivityForResult(new Intent(activityRef.get(), BindCardActivity.class), 1001);
                break;
        }
    }
}

/*
 * Hosts the grid of recharge card types: the binding is inflated in onCreateView, and
 * onViewCreated then configures the grid and attaches a RechargeCardAdapter. The fragment issues
 * no requests, so its result callbacks are empty.
 */
package com.evdarex.firstlite.bl.card.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.RechargeCardTypeBinding;
import com.evdarex.firstlite.dto.EmptyData;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ui.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:充值卡类型
 */
public class RechargeCardTypeFragment extends BaseFragment {

    private RechargeCardTypeBinding binding;
    /**
     * Created in setupRecyclerView; stays null until the view exists.
     */
    private RechargeCardAdapter adapter = null;
    /**
     * Still empty when it is handed to the adapter, and the adapter copies it.
     */
    private List<EmptyData> cardTypes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recharge_card_type, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so binding is already set when the grid is configured.
        setupRecyclerView();
    }

    /*
   * 配置充值卡类型网格列表
   * */
    private void setupRecyclerView() {
        // Two columns, with vertical scrolling turned off so that the grid itself never scrolls
        // its rows.
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // With nested scrolling off, scroll gestures are not dispatched through the grid to an
        // enclosing nested-scrolling parent.
        binding.cardTypeGrid.setNestedScrollingEnabled(false);
        binding.cardTypeGrid.setLayoutManager(gridLayout);
        binding.cardTypeGrid.setItemAnimator(new DefaultItemAnimator());
        // Spacing between cells comes from the recharge_card_divide dimension, converted to
        // pixels.
        binding.cardTypeGrid.addItemDecoration(new DividerGridItemDecoration(activityRef.get(),-1,getResources().getDimensionPixelSize(R.dimen.recharge_card_divide)));

        adapter = new RechargeCardAdapter(cardTypes,activityRef);
        binding.cardTypeGrid.setAdapter(adapter);
    }

    /**
     * Empty, like handleBytes below, because this fragment sends no requests.
     */
    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }
}

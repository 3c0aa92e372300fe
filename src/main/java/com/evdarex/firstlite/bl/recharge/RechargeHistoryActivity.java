/*
 * Lists the user's paid recharge records in an XRecyclerView with load-more, and opens
 * RechargeDetailActivity for a tapped record. onCreate creates the bound layout and header, builds
 * the list and adapter, then loads the first page. Each load asks for up to 50 records with code
 * 44001, using the current list size as the offset, and appends what arrives. rechargeList is the
 * same object the adapter draws from, so records are added to it in place and the adapter is
 * notified.
 */
package com.evdarex.firstlite.bl.recharge;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.RechargeRecord;
import com.evdarex.firstlite.databinding.ActivityRechargeHistoryBinding;
import com.evdarex.firstlite.net.callback.JsonResultHandler;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryActivity extends BaseActivity {


    ActivityRechargeHistoryBinding binding;
    /**
     * Shared by reference with the adapter. Assigning a new list here would leave the adapter
     * drawing the old one.
     */
    private List<RechargeRecord> rechargeList;
    private RechargeInfoAdapter adapter;
    private int page = 1;

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, since the header setup and the list setup both use the binding it
        // creates.
        initBinding(); //- 数据绑定 binding

        initTitleBarState();
        loadData();
    }


    private void initTitleBarState(){
    }

    private void loadData(){
        //- 加载数据
        setupRecyclerView();
        // rechargeList is empty at this point, so the first request uses offset 0.
        loadRecharges(true);
    }

    private void initBinding(){
        // 根据布局文件实例化binding对象
        binding = (ActivityRechargeHistoryBinding) DataBindingUtil.setContentView(this, R.layout.activity_rechargehistory);
        setupHeader();
    }

    private void setupRecyclerView() {
        binding.dataList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.dataList.setHasFixedSize(true);
        binding.dataList.setRefreshProgressStyle(22);
        binding.dataList.setLoadingMoreProgressStyle(7);
        binding.dataList.setArrowImageView(R.drawable.iconfont_downgrey);
        // Pull-to-refresh is off, so further requests come only from onLoadMore.
        binding.dataList.setPullRefreshEnabled(false);
        binding.dataList.setLoadingMoreEnabled(true);
        binding.dataList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadRecharges(false);
            }
        });

        // Created before the adapter and before the first load, because loadRecharges reads its
        // size for the offset.
        rechargeList = new ArrayList<>();

        adapter = new RechargeInfoAdapter(rechargeList, new RechargeInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position reported by the adapter indexes rechargeList, and the record id
                // travels as the storeOrderId extra that the detail screen reads.
                Intent intent = new Intent(activityRef.get(), RechargeDetailActivity.class);
                intent.putExtra("storeOrderId", rechargeList.get(position).getId());
                startActivity(intent);
            }
        });
        binding.dataList.setAdapter(adapter);
    }

    private void setupHeader(){
        binding.setItem(titleBarState);
        setLeftIcon(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.payrecharge_record));
        setRightVisible(false);
        setMoreVisible(true);
        binding.header.titleText.setTextColor(getResources().getColor(R.color.order_coenten));
    }

    private void loadRecharges(final boolean isRefresh){

        doRequestWithCallback(
                44001,
                false,
                "offset="+rechargeList.size() + "&limit=50&payed=true", //- 传递分页参数
                new JsonResultHandler<RechargeRecord>(RechargeRecord.class){

                    @Override
                    public void onResult(int status, TaskResult result, int requestCode) {
                        Logger.d("???","----");
                        handleResult(status, result, requestCode);
                    }

                    @Override
                    public void onObjectResult(RechargeRecord obj) {
                        Logger.d("onSuccess","---e");

                    }

                    @Override
                    public void onRawResult(String responseBody) {
                        Logger.d("onResult", responseBody);
                    }

                    @Override
                    public void onListResult(final ArrayList<RechargeRecord> list) {
                        Logger.d("onSuccess","---a" + list.size());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (list != null) {
                                    // New records are appended, the adapter redraws, and both
                                    // loading states are ended so the footer stops spinning.
                                    rechargeList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    binding.dataList.refreshComplete();
                                    binding.dataList.loadMoreComplete();
                                    page++;
                                    // Load-more stays on only when a full page of 50 came back. A
                                    // page of 37 means the end was reached, so it is switched off.
                                    binding.dataList.setLoadingMoreEnabled(list.size() == 50);
                                    // The empty placeholder appears only when no records were held
                                    // after the load.
                                    binding.noResultLayout.setVisibility(rechargeList.size() == 0 ? View.VISIBLE : View.GONE);
                                } else {
                                    binding.dataList.loadMoreComplete();
                                    binding.dataList.refreshComplete();
                                }
                            }
                        });

                    }



                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Logger.d("onFailure","----");
                        // An error shows a toast and stops both loading states.
                        ToastUtil.showToast(ResourceUtils.getAppString(R.string.net_error_retry), Toast.LENGTH_SHORT).show();
                        // The loading states are reset on the UI thread, so the load-more footer
                        // does not stay stuck after a failure.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.dataList.loadMoreComplete();
                                binding.dataList.refreshComplete();
                            }
                        });
                    }


                });
    }

}

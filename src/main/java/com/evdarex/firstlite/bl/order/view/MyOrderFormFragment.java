/*
 * Shows a pageable, pull-to-refresh list of orders, filtered by status or searched by name, and
 * routes each row's action button to the order detail, settlement, payment or removal. Requests go
 * out through doRequest with the ids 2001 (list), 2002 (detail), 3006 (pay) and 2004 (remove), and
 * handleResult dispatches the replies on that id. A button click first stores the row's status and
 * pay-lock flag in fields. The detail reply then reads those fields and keeps the detail, which
 * the pay submission and the payment callbacks use later, so these steps have to run in that
 * order. The paging state (page, hasMore, isSearch, loading) is shared by the request builder, the
 * list reply handler and the failure branch.
 */
package com.evdarex.firstlite.bl.order.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.callback.PayCallback;
import com.iflytek.drip.charge.Charge;
import com.iflytek.drip.exception.PayException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.settlement.view.PayFailActivity;
import com.evdarex.firstlite.bl.settlement.view.PaySuccessActivity;
import com.evdarex.firstlite.bl.settlement.view.PayTypeFragment;
import com.evdarex.firstlite.bl.settlement.view.SettlementActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferResultExActivity;
import com.evdarex.firstlite.customui.WrapContentLinearLayoutManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.OrderInfo3;
import com.evdarex.firstlite.data.bean.OrderListResult;
import com.evdarex.firstlite.data.bean.PayInfo;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.ErrorCodes;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.evdarex.firstlite.utils.ui.ConfirmDialog.ConfirmListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderFormFragment extends BaseFragment {
	private XRecyclerView recyclerView;
	private MyOrderFromAdapter orderAdapter;
	
	// 订单状态过滤条件，null 表示全部
	private String[] statusFilter;
	/**
	 * Hidden whenever a list reply brings rows, or when a search reply is empty but earlier rows
	 * remain.
	 */
	private LinearLayout orderLine;	//无数据UI  相当于另一个界面
	private LinearLayout progressLine;
	private LinearLayout searchLine;

	/**
	 * Created on the first pay-type prompt and reused by every later one, so its listener is
	 * attached only once.
	 */
	private PayTypeFragment payTypeFragment;
	/**
	 * The most recent successful detail reply; submitPay and all three payCallback methods read
	 * the order id and name from it.
	 */
	private OrderDetail orderDetail;
	/**
	 * Copied from the row whose button was clicked last; onOrderDetailLoaded compares payLock with
	 * "0" to choose between settlement and the pay-type picker.
	 */
	private String orderStatus;
	private String payLock;

	private boolean viewCreated; //标识view 是否创建
	protected boolean visibleToUser; //标识是否可见

	/**
	 * Tag for the Logger and Log calls in this class.
	 */
	private final String TAG = "MyOrderFormFragment";

	// 订单列表数据
	private List<OrderInfo3> orderList = new ArrayList<OrderInfo3>();
	// 搜索关键字
	private String searchName = "";
	// 单次请求的页大小
	private final int PAGE_SIZE = 50;
	
	/**
	 * Pagination works on two counters: page only tells the first page (1, which clears the list)
	 * from later ones, while the load-more offset is taken from orderList.size().
	 */
	private int selectedIndex = -1;
	//请求类型
	private int requestType = -1;
	//分页号
	private int page = 1;
	//是否有更多的数据可以加载
	private boolean hasMore = true;
	//是否是搜索
	private boolean isSearch = false;
	//是否有待处理
	private boolean pendingFlag = false;
	/**
	 * Compared in handleResult with the current searchName after a search reply; a different,
	 * non-blank value starts a follow-up search.
	 */
	private String pendingName = "";
	//是否正在搜索
	private boolean loading = false;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void handleResult(int status, TaskResult result, int requestCode) {
		// Result codes match the ids passed to doRequest: 2001 is the list, 2002 the detail, 3006
		// the pay submission and 2004 the removal. REQUEST_FAILED is handled as a failed request that only
		// resets the refresh and load-more state.
		switch (requestCode) {
		// The search-mode flag is cleared after the reply is applied, so a pending name that
		// differs from the one just searched (for example "ab" arriving while "a" was loading)
		// starts a new search.
		case 2001://订单信息
			onOrderListLoaded((BaseResponse2) result);
			if(isSearch){
				loading = false;
			}
			if(isSearch && !StringUtils.isBlank(pendingName) && !searchName.equalsIgnoreCase(pendingName)){
				searchOrders(pendingName, true);
			}
			break;
		case 2002://订单详情
			onOrderDetailLoaded((BaseResponse2) result);
			break;

		case 3006:
			onPayResult((BaseResponse2)result);
			break;
		case 2004://取消订单
			onRemoveResult((BaseResponse2) result);
			break;

		case BaseActivity.REQUEST_FAILED:
			// Only page 1 resets the recycler and turns load-more back on; a failed later page
			// just ends the load-more spinner, and page stays where it was.
			if (page == 1) {
				recyclerView.reset();
				recyclerView.setLoadingMoreEnabled(true);
				recyclerView.refreshComplete();
			} else {
				recyclerView.loadMoreComplete();
			}

			// In search mode the progress panel would otherwise stay visible, because only a
			// successful list reply hides it.
			if (isSearch) {
				progressLine.setVisibility(View.GONE);
				loading = false;
			}

			// Gives the default refresh header a grey fill when the recycler has no background,
			// the same step onOrderListLoaded runs at its end.
			if (recyclerView.getBackground() == null)
				recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(
						Color.parseColor("#E7E7E7"));

			break;
		default:
			break;
		}

	}

	@Override
	public void handleBytes(int status, byte[] data, int requestCode) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myorderform, null);
		recyclerView = (XRecyclerView) view.findViewById(R.id.fragment_dd_recycle);
		orderLine = (LinearLayout) view.findViewById(R.id.fragment_myorder_Line);
		searchLine = (LinearLayout) view.findViewById(R.id.fragment_myorder_search);
		progressLine = (LinearLayout) view.findViewById(R.id.progress_line);



		// initList needs recyclerView, so the findViewById calls have to come first; viewCreated
		// is set last, so loadOrders does nothing until the view exists.
		initList();
		readArguments();
		this.viewCreated =true;
		return  view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisible) {
		super.setUserVisibleHint(isVisible);
		// Only a true hint is handled; visibleToUser is never set back to false in this class, so
		// after the first visible hint onResume reloads as well.
		if(isVisible){
			Logger.d("-----","setUserVisibleHint");
			this.visibleToUser =true;
			this.loadOrders();
		}
	}

	/**
	 * Loads only when the view exists and the page has been shown, and always restarts from page 1
	 * with the current status filter and a loading indicator.
	 */
	protected void loadOrders(){
		if(viewCreated && visibleToUser){
			page = 1;
			hasMore = true;
			requestOrders(0, PAGE_SIZE, statusFilter,true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		this.loadOrders();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
	public void onPause() {
		super.onPause();

	}

	private void initList() {
		
		setupRefresh();

		orderAdapter = new MyOrderFromAdapter(getActivity(), orderList);
		recyclerView.setAdapter(orderAdapter);
		// Opens the detail screen for the tapped row, taking the order from the view's tag rather
		// than from the position argument.
		orderAdapter.setItemListener(new MyOrderFromAdapter.ItemClickListener() {

			@Override
			public void onItemClick(View view, int postion) {
				if (null == orderList || orderList.size() == 0)
					return;
				OrderInfo3 orderInfo = (OrderInfo3) view.getTag();
				if(getActivity() !=null && orderInfo!=null){
					Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
					intent.putExtra("orderId", orderInfo.getOrderid());
					// Started through the host activity, so the result goes to that activity
					// rather than to this fragment.
					getActivity().startActivityForResult(intent, 1);
				}
			}
		});

        // Runs after the adapter is created, because setupItemClick attaches its listener to
        // orderAdapter.
        setupItemClick();
	}

	private void setupRefresh() {
		// 1 为纵向布局
		WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(
				getActivity(), 1);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		// Progress styles are passed as the library's integer style constants.
		recyclerView.setRefreshProgressStyle(22);
		recyclerView.setLoadingMoreProgressStyle(7);
		recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		recyclerView.setPullRefreshEnabled(true);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
                page = 1;
                hasMore = true;
                // A pull refresh passes needLoading false, since the refresh header already shows
                // progress.
                requestOrders(0, PAGE_SIZE, statusFilter,false);
			}

			@Override
			public void onLoadMore() {
				// The next offset is the count of rows already held: after one full page of 50 the
				// request asks for offset 50, limit 50.
				if (hasMore) {
                    requestOrders(orderList.size(), PAGE_SIZE,
							statusFilter,false);
				} else {
					recyclerView.setLoadingMoreEnabled(false);
				}

			}
		});
	}

	/**
	 * Public entry point that reloads page 1 with a loading indicator; detail, removal and retry
	 * handling all call it to bring the list in line with the server.
	 */
	public void refreshOrders(){
        page = 1;
        hasMore = true;
        requestOrders(0, PAGE_SIZE,statusFilter,true);
	}

	/**
	 * 读取传递过来的参数信息
	 */
	private void readArguments() {
		// Maps the "type" argument to status codes: "0" clears the filter, "1" asks for 1 and 2,
		// "2" for 3, "3" for 4 and "4" for the ErrorCodes list; any other value keeps the current
		// filter.
		if (getArguments() != null) {
			String orderType = getArguments().getString("type");
			// 请求当前类型的订单
			if ("0".equalsIgnoreCase(orderType))
				statusFilter = null;
			else if ("1".equalsIgnoreCase(orderType))
				statusFilter = new String[] { "1", "2" };
			else if ("2".equalsIgnoreCase(orderType))
				statusFilter = new String[] { "3" };
			else if ("3".equalsIgnoreCase(orderType))
				// 已完成
				statusFilter = new String[] { "4" };
			else if ("4".equalsIgnoreCase(orderType))
				statusFilter = ErrorCodes.SOUND_STATUS_CODES;


			// Bundle.getString gives null when the key is absent, so searchName can become null
			// here.
			searchName = getArguments().getString("name");
		}
	}

	/**
	 * Builds the list request body from the current searchName, the paging window and the status
	 * codes, which are sent as a JSON array when given.
	 */
	private void requestOrders(int offset, int limit, String[] status, boolean needLoading) {
		JSONObject params = new JSONObject();
		try {
			params.put("name", searchName);
			params.put("offset", offset);
			params.put("limit", limit);
			if(status==null)
				params.put("status", status);
			else{
				JSONArray ja = new JSONArray();
				for(int i=0;i<status.length;i++){
					ja.put(status[i]);
				}
				params.put("status", ja);
			}

		} catch (JSONException e) {
				Logger.d(TAG, e.getMessage());
		}
		// requestType records the kind of request last sent; loading is raised only in search
		// mode, the same condition under which handleResult clears it.
		requestType = 2001;
		if(isSearch)
			loading = true;
		
		doRequest(2001,needLoading, params.toString());
	}

	private void onOrderListLoaded(BaseResponse2 result) {
		// Every list reply lands here before the retCode check, so the search progress panel is
		// hidden even when the call fails.
		progressLine.setVisibility(View.GONE);
		// Rows are applied only for a "000000" code on an OrderListResult; any other reply still
		// ends the load-more spinner below.
		if ("000000".equals(result.getRetCode())) {
			if(result instanceof OrderListResult){
				ArrayList<OrderInfo3> list = ((OrderListResult)result).getOrderlist();
				searchLine.setVisibility(View.GONE);
				// The list is cleared only when page 1 comes back, so a refresh replaces the rows
				// and a load-more appends them.
				if (page == 1)
					orderList.clear();
				if (!CollectionUtil.isListEmpty(list)) {
					orderList.addAll(list);
				}

				// An empty page ends paging, and what is shown depends on the mode: a search with
				// no rows at all shows the no-result panel, while the normal list gets one
				// placeholder row flagged with setIsnull(true).
				if (null == list || list.size() == 0) {
					if (isSearch){
						if (CollectionUtil.isListEmpty(orderList)){
							searchLine.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						}
						else{
							orderLine.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
						}
					}
					else{
						// 空数据时添加占位项
						if (orderList != null && orderList.size() == 0) {
							OrderInfo3 emptyInfo = new OrderInfo3();
							emptyInfo.setIsnull(true);
							orderList.add(emptyInfo);
						}
					}

					hasMore = false;
					recyclerView.refreshComplete();
					recyclerView.loadMoreComplete();
					recyclerView.setLoadingMoreEnabled(false);
				}

				if (null != list && list.size() > 0) {
					orderLine.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
					if (page == 1) {
						recyclerView.reset();
						recyclerView.setLoadingMoreEnabled(true);
						recyclerView.refreshComplete();
					}

					// A short page means the end: 20 rows against PAGE_SIZE 50 set hasMore false,
					// while exactly 50 keep load-more on.
					if (list.size() < PAGE_SIZE) {
						hasMore = false;

						recyclerView.setLoadingMoreEnabled(false);

					} else {
						hasMore = true;
					}

					// Raised only when rows arrived, so after the first page it moves from 1 to 2
					// and later replies no longer clear the list.
					page++;
				}
				orderAdapter.notifyDataSetChanged();
			}
		} 
		
		recyclerView.loadMoreComplete();
		if(recyclerView.getBackground() == null)
			recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

    private void setupItemClick() {

        // Dispatches on the row's order status: 2 and 4 fetch the detail first, 1 opens the detail
        // screen, 3 does nothing, and any other status offers removal.
        orderAdapter.setButtonListener(new MyOrderFromAdapter.ButtonClickListener() {

            @Override
            public void onButtonClick(View view, int postion) {

                if (null != orderList || (null != orderList && orderList.size() != 0)) {
                    OrderInfo3 orderInfo = (OrderInfo3) view.getTag();
                    // These fields outlive the click; the detail reply reads payLock later, so it
                    // belongs to the row clicked last.
                    orderStatus = orderInfo.getOrderstatus();
                    payLock = orderInfo.getIspaylock();
                    String orderType = orderInfo.getType();
                    if (orderStatus == null || orderInfo==null)
                        return;

                    if("2".equalsIgnoreCase(orderStatus) || "4".equalsIgnoreCase(orderStatus))
                        requestOrderDetail(orderInfo.getOrderid());
                    else if("1".equalsIgnoreCase(orderStatus)) {
                        openOrderDetail(orderInfo);
                    } else if ("3".equalsIgnoreCase(orderStatus)) {
                        // 状态3不做处理
                    } else
                        showRemoveDialog(orderInfo,orderList);
                }
            }
        });
    }

    /**
     * Blank ids stop with a toast and send nothing; otherwise the detail is requested under id
     * 2002 with a loading indicator.
     */
    private void requestOrderDetail(String orderId) {
		if (StringUtils.isBlank(orderId) ) {
			ToastUtil.showToast(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		
		JSONObject params = new JSONObject();
		JSONArray ids = new JSONArray();
		try {
			ids.put(orderId);
			params.put("orderId", orderId);
		} catch (JSONException e) {
				Logger.d(TAG, e.getMessage());
		}
		doRequest(2002, true, params.toString());
	}

	private void onOrderDetailLoaded(BaseResponse2 result) {
		
		// Branches on the detail's own status rather than the clicked row's, because the server
		// copy may differ.
		if ("000000".equals(result.getRetCode())) {
			if(result instanceof OrderDetail){
				OrderDetail orderDetail2 = (OrderDetail)result;
				if (orderDetail2 != null)
					orderDetail = orderDetail2;
				if (orderDetail != null && orderDetail.orderstatus != null) {
					
					if ("2".equalsIgnoreCase(orderDetail.orderstatus)) {
						// payLock holds the value taken from the clicked row in onButtonClick, so
						// that click must happen before this detail arrives. A missing value
						// counts as not "0". "0" opens settlement, and any other
						// value shows the pay type picker.
						if("0".equalsIgnoreCase(payLock)){//不等贴才能进去直接付款页面
							// 已处理，待付款
							Intent intent = new Intent(getActivity(),
									SettlementActivity.class); // 这里移交到第二个Activity
							intent.putExtra("orderDetail", orderDetail); // 传订单对象给第二个Activity
							// trans_type is 0 when isMachine() is true and 1 otherwise.
							intent.putExtra("trans_type", orderDetail2.isMachine()?0:1);//是否贴转 0贴
							getActivity().startActivityForResult(intent, 1);
						}else{//都点击弹出支付方式界面
							showPayTypeDialog();
						}
					} else if ("4".equalsIgnoreCase(orderDetail.orderstatus)) {
						// Finished orders of type "3" only show a toast; all other types open the
						// transfer result screen.
						if("3".equalsIgnoreCase(orderDetail2.getType())){//贴贴 没结果
							ToastUtil.showToast(getResources().getString(R.string.can_not_look_order),
									Toast.LENGTH_LONG).show();
						}else{
							// 已完成
							Intent intent = new Intent(getActivity(),
									TransferResultExActivity.class);
							intent.putExtra("orderDetail", orderDetail);
							getActivity().startActivityForResult(intent, 1);
						}

					}else{
						//当前订单过期或者已经处理
						refreshOrders();

					}

				}
			}
		} else if("200001".equalsIgnoreCase(result.getRetCode())){//订单没有找到
			// Confirming this dialog reloads the list through refreshOrders.
			showRetryDialog(R.string.order_not_exit);
		}
	}

	private void showPayTypeDialog(){
		if(payTypeFragment==null){
			payTypeFragment = new PayTypeFragment(getContext());
			payTypeFragment.setListener(new PayTypeFragment.PayTypeListener() {
				@Override
				public void onPayTypeSelected(int type) {
					// Type 0 submits channel "3"; type 1 first checks for WeChat Pay support and
					// submits channel "4" only when it is present. Other types are ignored.
					switch (type) {
						case 0:
							submitPay("3");
							break;
						case 1://wechat
							if (!DripPay.isSupportWXPay(getContext())){
								ToastUtil.showToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
							}else{
								submitPay("4");
							}
							break;

						default:
							break;
					}

				}
			});
		}
		payTypeFragment.show(getFragmentManager(), "pay");
	}

	/**
	 * Needs orderDetail from an earlier successful detail reply; it sends that order's id and name
	 * together with the chosen channel under request id 3006.
	 */
	private void submitPay(String payid){
		JSONObject params = new JSONObject();
		try {
			params.put("orderId", orderDetail.getOrderid());
			params.put("name", orderDetail.getOrdername());
			params.put("channel", payid);
		} catch (JSONException e) {
				Logger.d(TAG, e.getMessage());
		}
		doRequest(3006, true, params.toString());
	}

	private void onPayResult(BaseResponse2 result) {

		String retCode = "";
		if(result !=null && result instanceof BaseResponse2){
			retCode = result.getRetCode();
		}

		// A successful PayInfo is routed by its pay code: 300009 goes straight to the success
		// screen and closes the host activity, 300008 hands the charge to DripPay, and any other
		// code does nothing.
		if ("000000".equals(retCode) && result instanceof PayInfo) {
			PayInfo info = (PayInfo)result;
			String retpay = info.getPaycode();
			if("300009".equals(retpay)){//免密支付
				//免密成功，跳转支付成功界面
				Intent intent = new Intent(activityRef.get(),
						PaySuccessActivity.class);
				intent.putExtra("orderId", orderDetail.getOrderid()); // 传订单id给第二个Activity
				getActivity().startActivity(intent);
				getActivity().finish();
			}else if("300008".equals(retpay)) {
				try {
					// The loading view is dismissed here only if building or starting the charge
					// throws.
					loadingView.show();
					DripPay.createPayment(getActivity(), Charge.from2(info.getPayinfo()), payCallback);
				} catch (PayException e) {
					loadingView.dismiss();
						Logger.d(TAG, "", e);
					//支付失败
					ToastUtil.showToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
				}
			}

		}
		else if("200001".equalsIgnoreCase(retCode)){//订单没有找到
			// The dialog's confirm returns to the main screen, while 200004 goes there at once
			// without asking.
			showMessageDialog(R.string.order_not_exit);
		}else if("200004".equalsIgnoreCase(retCode)){
			ActivityNavigator.startMain(getActivity(),null);
		}else {
			//支付失败
			ToastUtil.showToast(ResourceUtils.getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Receives the outcome of DripPay.createPayment. All three methods read orderDetail, and they
	 * start their screens from the fragment, so results come back to this fragment's
	 * onActivityResult.
	 */
	private PayCallback payCallback = new PayCallback() {
		@Override
		public void onSuccess(Charge charge) {
			//支付成功，跳转支付成功界面
			Intent intent = new Intent(getActivity(),
					PaySuccessActivity.class);
			intent.putExtra("orderId", orderDetail.getOrderid()); // 传订单id给第二个Activity
			startActivityForResult(intent, 1);
		}

		@Override
		public void onCancel(Charge charge) {
			//支付取消操作
			Log.e(TAG,"cancel pay");
			Intent intent = new Intent(getActivity(),
					PayFailActivity.class);
				intent.putExtra("orderId", orderDetail.getOrderid()); 
				intent.putExtra("name", orderDetail.getOrdername()); 
			Bundle b = new Bundle();
				b.putSerializable("payinfo", null); 
			intent.putExtras(b); 
			startActivityForResult(intent, 1);
		}

		@Override
		public void onError(Charge charge, String errorinfo) {
			//支付错误信息
			ToastUtil.showToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
			//跳转支付失败界面
			Intent intent = new Intent(getActivity(),
					PayFailActivity.class);
				intent.putExtra("orderId", orderDetail.getOrderid()); 
				intent.putExtra("name", orderDetail.getOrdername()); 
			Bundle b = new Bundle();
				b.putSerializable("payinfo", null); 
			intent.putExtras(b); 
			startActivityForResult(intent, 1);
		}
	};

	/**
	 * Confirm returns to the main screen; cancel does nothing.
	 */
	private void showMessageDialog(int message) {
		new MessageDialog(activityRef).show(message, new ConfirmListener() {

			@Override
			public void onConfirm() {
				ActivityNavigator.startMain(getActivity(),null);
			}


			@Override
			public void onCancel() {

			}
		});
	}

	private void showRetryDialog(int message) {
		new MessageDialog(activityRef).show(message, new ConfirmListener() {

			@Override
			public void onConfirm() {
				refreshOrders();

			}


			@Override
			public void onCancel() {

			}
		});
	}
	
	/**
	 * Removal is confirmed in a custom dialog; on confirm the item is taken out of the given list
	 * before the 2004 request goes out.
	 */
	public void showRemoveDialog(OrderInfo3 item,
			List<OrderInfo3> orders) {

		View dialogUseCodeView = LayoutInflater.from(getActivity()).inflate(
				R.layout.remove_myorder_dialog, null);
		Button removeButton = (Button) dialogUseCodeView.findViewById(R.id.dialog_remove);
		Button cancelButton = (Button) dialogUseCodeView.findViewById(R.id.dialog_cancel);
		
		final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_delete);
		dialog.setContentView(dialogUseCodeView);
		dialog.show();
		
		removeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				orders.remove(item);
				requestOrderAction(item.getOrderid(), 4);
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	

	/**
	 * 按名称搜索订单
	 * @param searchName 搜索关键字
	 * @param home 是否为搜索模式
	 */
	public void searchOrders(String searchName, boolean home) {
		// Returns only when the fragment is both not added and detached.
		if(!isAdded() && isDetached())
			return;
		
		this.searchName = searchName;
		page = 1;
		loading = true;
		isSearch = home;
		// Searches pass no status filter, so they cover every order status, and they show the
		// progress panel instead of the loading indicator.
		requestOrders(0, PAGE_SIZE, null,false);
		progressLine.setVisibility(View.VISIBLE);
	}

	private void requestOrderAction(String orderId, int action) {
		
		if (StringUtils.isBlank(orderId)) {
			ToastUtil.showToast(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		
		JSONObject params = new JSONObject();
		JSONArray ids = new JSONArray();
		try {
			ids.put(orderId);
			params.put("orderIds", ids);
		} catch (JSONException e) {
			Logger.d(TAG,e.getMessage());
		}
		
		// Action 4 maps to request 2004 and 5 to 2005; any other action sends id -1. handleResult
		// dispatches only 2004 of these.
		int type = -1;
		if (action == 4)
			type = 2004;
		else if(action == 5)
			type = 2005;
		
		doRequest(type, true, params.toString());
	}

	/**
	 * Success and unknown codes both reload page 1; only 400002 asks the user first and reloads
	 * when they confirm.
	 */
	private void onRemoveResult(BaseResponse2 result) {
		// 成功
		if ("000000".equals(result.getRetCode())) {
			refreshOrders();
		}else if("400002".equals(result.getRetCode())){
			//当前订单过期或者已经处理
			showRetryDialog(R.string.order_not_exit);
		}
		else {
			refreshOrders();
		}
	}

	
	/**
	 * Same navigation as a row tap, used for status-1 orders from the button.
	 */
	private void openOrderDetail(OrderInfo3 orderInfo){
		Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
		intent.putExtra("orderId", orderInfo.getOrderid());
		getActivity().startActivityForResult(intent, 1);
	}
	
	

}

/*
 * Feeds a sticky-header list of orders from an EstablishTimelineViewModel, in the same way
 * AudioListAdapter feeds recordings. Items give the rows, headerDates the header titles, and
 * sectionLabels plus the view model's index methods the sections. The constructor registers the
 * adapter with the view model and refreshes it, and each notifyDataSetChanged refreshes the view
 * model before redrawing. Each row's two buttons and root layout share one click listener and
 * carry the row's OrderInfo3 as their tag. The right button's look depends on the order status.
 */
package com.evdarex.firstlite.bl.main.view.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.model.EstablishTimelineViewModel;
import com.evdarex.firstlite.bl.main.model.ObservableStringHolder;
import com.evdarex.firstlite.customui.listcomponent.RowAdapter;
import com.evdarex.firstlite.data.bean.OrderInfo3;
import com.evdarex.firstlite.databinding.ListHeaderBinding;
import com.evdarex.firstlite.databinding.OrderItemBinding;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter implements SectionIndexer, RowAdapter {
	private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy年M月dd日", Locale.getDefault());
	private WeakReference<? extends Context> contextRef;
	private EstablishTimelineViewModel dataSource;

	public OrderListAdapter(WeakReference<? extends Context> contextRef, EstablishTimelineViewModel dataSource) {
		this.contextRef = contextRef;
		this.dataSource = dataSource;
		// Hands this adapter to the view model through setAudioListener before the first refresh.
		dataSource.setAudioListener(this);
		refreshData();
	}

	@Override
	public View getRowView(int position, View convertView, ViewGroup parent) {
		// Clamps the header index into headerDates: -3 becomes 0, and 9 with six headers becomes
		// 5. headerDates must not be empty here.
		if (position < 0) {
			position = 0;
		}

		if (position >= dataSource.headerDates.size()) {
			position = dataSource.headerDates.size() - 1;
		}
		String title = dataSource.headerDates.get(position);


		ListHeaderBinding headerBinding;
		if (convertView == null) {
			headerBinding = ListHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
		} else {
			headerBinding = DataBindingUtil.getBinding(convertView);
		}

		// A new holder is made each time; setting the title after setItem still reaches the view
		// because the value is observable.
		ObservableStringHolder itemHolder = new ObservableStringHolder();
		headerBinding.setItem(itemHolder);
		itemHolder.value.set(title);

		return headerBinding.getRoot();
	}

	@Override
	public long getRowId(int position) {
		return dataSource != null ?  dataSource.getHeaderId(position): 0;
	}

	@Override
	public int getCount() {
		return dataSource.items != null ? dataSource.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataSource.items == null ? null : dataSource.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id does not follow an order across reloads.
		return position;
	}

	/**
	 * Targets API 16 because View.setBackground, used below, first appears at that level.
	 */
	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (dataSource.items == null || dataSource.items.size() <= 0) {
			return null;
		}

		getItemViewType(position);
		OrderInfo3 item = dataSource.items.get(position);
		if (item == null) {
			return null;
		}

		OrderItemBinding binding;
		// Listeners go on only at first inflation and recycled rows keep them, so
		// setmClickListener must run before the list builds rows.
		if (convertView == null) {
			binding = OrderItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
			binding.leftButton.setOnClickListener(clickListener);
			binding.rightButton.setOnClickListener(clickListener);
			binding.rootLayout.setOnClickListener(clickListener);
		} else {
			binding = DataBindingUtil.getBinding(convertView);
		}

		OrderInfo3 orderInfo = dataSource.items.get(position);
		binding.setOrder(orderInfo);

		// Tags are rewritten on every bind, since a recycled row may now hold another order.
		binding.leftButton.setTag(orderInfo);
		binding.rightButton.setTag(orderInfo);
		binding.rootLayout.setTag(orderInfo);

		// Status "2", compared after trimming, gets the order_right_wait_btn_st background and its
		// colour; every other status gets the normal pair.
		if (StringUtils.equalsTrimmed(orderInfo.getOrderstatus(), "2")) {
			binding.rightButton.setBackground(ResourceUtils.getDrawable(R.drawable.order_right_wait_btn_st));
			binding.rightButton.setTextColor(ResourceUtils.getColor(R.color.home_right_wait_pay_nor_btn));
		} else {
			binding.rightButton.setBackground(ResourceUtils.getDrawable(R.drawable.order_right_btn_st));
			binding.rightButton.setTextColor(ResourceUtils.getColor(R.color.home_right_nor_btn));
		}

		return binding.getRoot();
	}

	@Override
	public Object[] getSections() {
		return dataSource.sectionLabels.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		return dataSource.getSectionStart(section);
	}

	@Override
	public int getSectionForPosition(int sectionPosition) {
		return dataSource.getSectionForPosition(sectionPosition);
	}

	private void refreshData() {
		dataSource.refresh();
	}

	@Override
	public void notifyDataSetChanged() {
		refreshData();
		super.notifyDataSetChanged();
	}

	public void setmClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	private View.OnClickListener clickListener;
}

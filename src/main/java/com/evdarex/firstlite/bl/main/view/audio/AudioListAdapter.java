/*
 * Feeds a sticky-header list of audio recordings from a StartDateTimelineViewModel. Rows come from
 * its items list, date header titles from headerDates, and section lookups from sectionLabels and
 * the view model's index methods. Construction registers the adapter with the view model and
 * refreshes it. Every notifyDataSetChanged refreshes the view model again before the list redraws,
 * so headers and sections are rebuilt from whatever items hold at that moment. Rows share one
 * click listener set through setmClickListener, and carry their AudioFile as a view tag so the
 * listener can tell which recording was tapped.
 */
package com.evdarex.firstlite.bl.main.view.audio;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.model.ObservableStringHolder;
import com.evdarex.firstlite.bl.main.model.StartDateTimelineViewModel;
import com.evdarex.firstlite.bl.playback.PlayerController;
import com.evdarex.firstlite.customui.listcomponent.RowAdapter;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.databinding.ListHeaderBinding;
import com.evdarex.firstlite.databinding.WaitAudioBinding;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 音频列表适配器
 */

public class AudioListAdapter extends BaseAdapter implements SectionIndexer, RowAdapter {
	private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy年M月dd日", Locale.getDefault());
	private WeakReference<? extends Context> contextRef;

	private StartDateTimelineViewModel dataSource;

    public AudioListAdapter(WeakReference<? extends Context> contextRef, StartDateTimelineViewModel dataSource, PlayerController player) {
        this.contextRef = contextRef;
        this.dataSource = dataSource;
        // Hands this adapter to the view model as its listener before the first refresh.
        this.dataSource.setAudioListener(this);
        refreshData();
    }

	@Override
	public View getRowView(int position, View convertView, ViewGroup parent) {
		// Clamps the header index into headerDates: -2 becomes 0, and 7 with five headers becomes
		// 4. headerDates must not be empty at this point.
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

		// A fresh holder is made on every call; the title is set after setItem and still reaches
		// the new or recycled header because the value is observable.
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
		// Ids are just positions, so an id does not stay with an AudioFile when the list is
		// reloaded or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (dataSource.items == null || dataSource.items.size() <= 0) {
			return null;
		}

		getItemViewType(position);
		AudioFile item = dataSource.items.get(position);
		if (item == null) {
			return null;
		}

		WaitAudioBinding binding;
		// Listeners and the AudioPlayViewController are attached only when a row is first
		// inflated, and recycled rows keep them. clickListener must therefore be set before the
		// list builds its first row.
		if (convertView == null) {
			binding = WaitAudioBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
			binding.rightButton.setOnClickListener(clickListener);
			binding.audioPlayButton.setOnClickListener(clickListener);
			binding.renameButton.setOnClickListener(clickListener);
			binding.deleteButton.setOnClickListener(clickListener);

            AudioPlayViewController playViewController = new AudioPlayViewController(binding.playViewLayout);
            // Stored under the play_tag_view key, separate from the plain tag set below, so the
            // play button carries both its controller and its AudioFile.
            binding.audioPlayButton.setTag(R.id.play_tag_view, playViewController);
        } else {
			binding = DataBindingUtil.getBinding(convertView);
		}

		AudioFile audio = dataSource.items.get(position);
		binding.setAudioItem(audio);
		// The play panel's visibility follows the item's showPlay flag, so the fragment shows or
		// hides a panel by changing the flag and notifying the adapter.
		if (audio.isShowPlay()) {
			binding.playViewLayout.setVisibility(View.VISIBLE);
		} else {
			binding.playViewLayout.setVisibility(View.GONE);
		}
		 // Tags are reset on every bind because a recycled row may now show a different recording.
		 binding.rightButton.setTag(audio);
		 binding.audioListItem.setTag(audio);

		 binding.renameButton.setTag(audio);
		 binding.deleteButton.setTag(audio);
		 binding.audioPlayButton.setTag(audio);
		 binding.audioListItem.setTag(audio);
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

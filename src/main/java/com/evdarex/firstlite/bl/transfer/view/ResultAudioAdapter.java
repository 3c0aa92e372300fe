/*
 * Shows audio search results as rows, each with a title, the search keyword cut to 10 characters
 * and a formatted duration. Each row's root view carries its AudioDetail as a tag and sends its
 * clicks to this adapter. The adapter's onClick forwards a click to audioClickListener only when
 * that tag is an AudioDetail and a listener is set. setAudioList and setKeyword only store their
 * values, so the caller must notify the adapter to refresh the rows.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.databinding.ResultAudioBinding;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ResultAudioAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private WeakReference<Activity> activityRef = null;
    private List<AudioDetail> audioList;

    private View.OnClickListener audioClickListener;
    /**
     * The same keyword text shows in every row's description field.
     */
    private String keyword = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only ever creates MyViewHolder instances.
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup, type);
    }

    public ResultAudioAdapter(WeakReference<Activity> activityRef, ArrayList<AudioDetail> audioList) {
        this.activityRef = activityRef;
        this.audioList = audioList;

    }

    public ResultAudioAdapter.MyViewHolder createItemHolder(ViewGroup viewGroup, int type) {
        ResultAudioBinding binding = ResultAudioBinding.inflate(
                LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        ResultAudioAdapter.MyViewHolder myViewHolder = new ResultAudioAdapter.MyViewHolder(binding);
        return myViewHolder;
    }


    public void bindItem(ResultAudioAdapter.MyViewHolder holder, int position) {
        AudioDetail audioDetail = audioList.get(position);
        // Null entries in the list are skipped and their holder is left as it is.
        if (audioDetail != null) {
            holder.bindAudio(audioDetail);
        }
    }


    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an id follows the slot and not the audio entry.
        return position;
    }

    @Override
    public int getItemCount() {
        if (audioList != null) {
            return audioList.size();
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        //item布局的点击事件
        Object tag = view.getTag();
        // The listener receives the row view, and can read the AudioDetail back from its tag.
        if (tag != null && tag instanceof AudioDetail && audioClickListener != null) {
            audioClickListener.onClick(view);
        }
    }

    public void setAudioList(List<AudioDetail> audioList) {
        // Replaces the list without notifying; getItemCount reads the new list on the next layout.
        this.audioList = audioList;
    }

    public void setAudioItemClick(View.OnClickListener audioClickListener) {
        this.audioClickListener = audioClickListener;
    }

    private String formatDuration(String audioDuration) {
        // A blank duration counts as zero seconds.
        if (StringUtils.isBlank(audioDuration)) {
            audioDuration = "0";
        }
        // The string must hold whole seconds, because Integer.valueOf throws NumberFormatException
        // on anything else.
        int seconds = Integer.valueOf(audioDuration);
        // Seconds become milliseconds before formatting, so "90" is passed on as 90000.
        String newTime = DateTimeUtil.formatHmsAltSign(seconds * 1000);
        return newTime;
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ResultAudioBinding binding;

        public MyViewHolder(ResultAudioBinding itemVieww) {
            super(itemVieww.getRoot());
            this.binding = itemVieww;
        }

        public void bindAudio(AudioDetail audioDetail) {
            if (audioDetail != null) {
                String audioName = audioDetail.getAudioname();
                // The title text shows only when the audio name is non-blank; otherwise the field
                // is empty.
                binding.audioName.setText(StringUtils.isBlank(audioName) ? "" : audioDetail.getAudiotitle());
                binding.rootLayout.setTag(audioDetail);
                String descSub = "";
                // Keywords longer than 10 characters are cut to their first 10. Shorter ones show
                // whole.
                if (!StringUtils.isBlank(keyword)) {//只显示10个字
                    descSub = keyword.length() > 10 ? keyword.substring(0, 10) : keyword;
                }
                String audioTime = audioDetail.getAudiotime();
                // A blank time shows as an empty string and is never formatted as zero.
                if (!StringUtils.isBlank(audioTime)) {
                    audioTime = formatDuration(audioTime);
                } else {
                    audioTime = "";
                }
                binding.desc.setText(descSub);
                binding.desc2.setText(audioTime);
            }
            // Row clicks reach the adapter's onClick, which checks the tag set above.
            binding.rootLayout.setOnClickListener(ResultAudioAdapter.this);

            // Applies the binding changes now, so a recycled row shows the new values in the
            // current frame.
            binding.executePendingBindings();
        }
    }
}

/*
 * Draws AudioFile rows for a RecyclerView and reports row taps, long presses and transfer-button
 * taps through an ItemListener with the row's adapter position. Each row shows the name, a
 * start-time line, an English tag when the language is "en", and an icon and button text chosen by
 * file type. Document rows replace the duration with a word count read from a file name.
 * checkedStates maps each position to false whenever a list is set, and selectMode decides whether
 * the transfer button shows.
 */
package com.evdarex.firstlite.bl.waitaudio.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.SDCardHelper2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WAudioListAdapter extends RecyclerView.Adapter {
    private List<AudioFile> items;
    private boolean showCheckbox = false;
    private Map<Integer, Boolean> checkedStates;
    private ItemListener listener;
    /**
     * A value of 1 shows the transfer button on each row; any other value hides it with INVISIBLE,
     * which keeps its space in the layout.
     */
    private int selectMode = 1;

    public WAudioListAdapter(List<AudioFile> items, final ItemListener listener) {
        this.items = items;
        this.listener = listener;
        if (items != null) {
            checkedStates = new HashMap<>();
            for (int i = 0; i < items.size(); i++) {
                checkedStates.put(i, false);
            }
        }
    }
    public void setSelectMode(final int type){
        this.selectMode = type;
    }

    /**
     * refresh items
     *
     * @param items the items to be add
     */
    public void setItems(List<AudioFile> items) {
        // Stores the reference without copying and resets every position to unchecked; a null list
        // keeps the previous map. Nothing is signalled to the RecyclerView, so the caller must
        // call notifyDataSetChanged.
        this.items = items;
        if (items != null) {
            checkedStates = new HashMap<>();
            for (int i = 0; i < items.size(); i++) {
                checkedStates.put(i, false);
            }
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_waitaudio, parent, false), listener);
    }

    public void bindItem(ViewHolder holder, final int position) {
        // Rows with a null list or a null item keep whatever their recycled holder last showed.
        if (items == null || items.get(position) == null) {
            return;
        }

        // showCheckbox is private and never set true in this class, so the check icon stays
        // hidden.
        holder.checkIcon.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);


        int fileType = 0;
        // Null or "audio" maps to 0 and "file" maps to 1; anything else maps to 0 and is drawn as
        // audio.
        if(items.get(position).getFiletype()==null || items.get(position).getFiletype().equals("audio")){
            fileType=0;
        }else if(items.get(position).getFiletype().equals("file")){
            fileType=1;
        }else{
            fileType = 0;
        }
        if (checkedStates != null && checkedStates.get(position) != null) {
            holder.checkIcon.setSelected(checkedStates.get(position).booleanValue());
        }
        holder.nameText.setText(items.get(position).getRemarkName());
        holder.timeText.setText(items.get(position).getStartTime() + "   " + items.get(position).getDuration("-- : -- : --"));
        if("en".equals(items.get(position).getAudiolanguage())){
            holder.typeText.setVisibility(View.VISIBLE);
        }else{
            holder.typeText.setVisibility(View.GONE);
        }
        switch (fileType){
            case 0:
                holder.transferButton.setText(ResourceUtils.getString(R.string.record));
                holder.iconView.setImageResource(R.drawable.icon_audio);
                break;
            case 1:
                holder.transferButton.setText(ResourceUtils.getString(R.string.record2));
                holder.iconView.setImageResource(R.drawable.icon_doc);

                // Looks up the first file in the record's directory for this file id and the
                // current user.
                File file = SDCardHelper2.getFirstFileInDir(items.get(position).getFileId(),AccountManager.getInstance().getUserId());
                if(file!=null){
                    try {
                        // The word count is the second "-"-separated part of the file name, so
                        // "a-1200-b.txt" gives "1200" and the line reads "about 1200 characters".
                        // A name without "-", such as "notes.txt", splits into one part, throws,
                        // and leaves only the start time.
                        String word = file.getName().split("-")[1];
                        holder.timeText.setText(items.get(position).getStartTime() + "   约"+word+"字");
                    }catch (ArrayIndexOutOfBoundsException e){
                        holder.timeText.setText(items.get(position).getStartTime());
                    }
                }else{
                    holder.timeText.setText(items.get(position).getStartTime());
                }
                break;
        }
        if(this.selectMode == 1){
            holder.transferButton.setVisibility(View.VISIBLE);
        }else{
            holder.transferButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matches the null checks in bindItem.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Host callbacks; each one receives the clicked view and the adapter position at the moment of
     * the click.
     */
    public abstract static class ItemListener {
        public abstract void onItemClick(View itemView, int position);

        public abstract void onItemLongClick(View itemView, int position);

        public abstract void onTransferClick(View itemView, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private ImageView checkIcon;
        private TextView nameText;
        private TextView timeText;
        private Button transferButton;
        private ItemListener listener;
        private TextView typeText;
        private ImageView iconView;

        public ViewHolder(View itemView, ItemListener listener) {
            super(itemView);
            this.listener = listener;
            nameText = (TextView) itemView.findViewById(R.id.tv_wa_filename);
            timeText = (TextView) itemView.findViewById(R.id.tv_wa_time);
            transferButton = (Button) itemView.findViewById(R.id.btn_waitem_trans);
            checkIcon = (ImageView) itemView.findViewById(R.id.img_waitem_selector);
            typeText = (TextView) itemView.findViewById(R.id.tv_wa_type);
            iconView = (ImageView) itemView.findViewById(R.id.img_wa_icon);
            // One listener serves both the transfer button and the whole row; onClick tells them
            // apart by view id.
            transferButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_waitem_trans:
                    if (listener != null) {
                        listener.onTransferClick(v, getAdapterPosition());
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press, so no click callback follows it.
            return true;
        }
    }

}

/*
 * Lists login entries as tag buttons and tracks which are selected through each entry's remember
 * flag. getView reuses recycled rows through a view holder kept in the row's tag. The holder's
 * bind paints the button checked or unchecked from the flag, stores the entry in the button's tag
 * and sends clicks to the adapter. onClick changes flags according to the select mode, then calls
 * notifyDataSetChanged so every visible row is bound again. getSelectedItems reads the same flags
 * back.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.TypeItemBinding;
import com.evdarex.firstlite.dto.LoginInfo;
import com.evdarex.firstlite.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends BaseAdapter implements OnClickListener {

    /**
     * Only references are copied, so the remember flags set here change the caller's LoginInfo
     * objects too.
     */
    private List<LoginInfo> items = new ArrayList<>();
    private OnClickListener itemClickListener = null;

    /**
     * The constructor always overwrites this default; a null mode makes onClick change no flags,
     * though rows are still refreshed.
     */
    private SelectMode selectMode = SelectMode.SINGLE_IRREVOCABLE;

    public TagListAdapter(List<LoginInfo> items, SelectMode selectMode) {
        if (null != items) {
            this.items.addAll(items);
        }
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder viewHolder;
        // A new binding is inflated only when the list has no recycled row; otherwise the holder
        // stored in the row's tag is reused.
        if (convertView == null) {
            TypeItemBinding binding = TypeItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            viewHolder = new TagViewHolder(binding);
            convertView = binding.getRoot();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TagViewHolder) convertView.getTag();
        }
        viewHolder.bind(items.get(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tag on the clicked view is the LoginInfo that bind stored there, and that object
            // is the same one held in items.
            case R.id.fileName:
                LoginInfo loginUser = (LoginInfo) v.getTag();
                // Exactly one entry stays selected: all flags are cleared and the clicked one is
                // set. Clicking B in [A checked, B, C] leaves only B checked, and clicking B again
                // keeps it checked.
                if (selectMode == SelectMode.SINGLE_IRREVOCABLE) {
                    for (LoginInfo item : items) {
                        item.setRemember(false);
                    }
                    loginUser.setRemember(true);
                } else if (selectMode == SelectMode.SINGLE_REVOCABLE) {
                    for (LoginInfo item : items) {
                        if (item == loginUser) {
                            item.setRemember(!item.isRemember());
                        } else {
                            item.setRemember(false);
                        }
                    }
                } else if (selectMode == SelectMode.MANY_REVOCABLE) {
                    // Several entries may be selected: only the clicked entry toggles.
                    loginUser.setRemember(!loginUser.isRemember());
                }
                // Binding the rows again redraws the checked and unchecked styles from the new
                // flags.
                notifyDataSetChanged();
                break;
        }
    }

    public void setItemClick(OnClickListener handler) {
        itemClickListener = handler;
    }

    //获取选中的项
    public List<LoginInfo> getSelectedItems() {
        // Returns a new list in adapter order; it is empty when no entry is flagged.
        List<LoginInfo> selectedItems = new ArrayList<>();
        for(LoginInfo loginUser : items){
            if(loginUser.isRemember()){
                selectedItems.add(loginUser);
            }
        }
        return selectedItems;
    }


    /**
     * Holds one row's binding so that a recycled row can be bound again without inflating it anew.
     */
    public class TagViewHolder {

        private final TypeItemBinding binding;

        public TagViewHolder(TypeItemBinding binding) {
            this.binding = binding;
        }

        @SuppressLint("NewApi")
        public void bind(LoginInfo result) {
            binding.fileNameButton.setText(result.getAccount());
            binding.fileNameButton.setTag(result);
            // The unchecked style is applied first so a recycled row that last showed a checked
            // entry does not keep the checked look.
            binding.fileNameButton.setBackground(ResourceUtils.getDrawable(R.drawable.tag_bg));
            binding.fileNameButton.setTextColor(ResourceUtils.getColor(R.color.color_txt));
            if (result.isRemember()) {
                binding.fileNameButton.setBackground(ResourceUtils.getDrawable(R.drawable.tag_checked));
                binding.fileNameButton.setTextColor(ResourceUtils.getColor(R.color.white));
            }
            // Clicks go to the outer adapter's onClick, which reads the entry from the tag set
            // above.
            binding.fileNameButton.setOnClickListener(TagListAdapter.this);
            binding.executePendingBindings();
        }
    }

    /**
     * The three selection rules applied by onClick: exactly one selected, at most one selected, or
     * any number selected.
     */
    enum SelectMode {
        SINGLE_IRREVOCABLE,
        SINGLE_REVOCABLE,
        MANY_REVOCABLE
    }
}

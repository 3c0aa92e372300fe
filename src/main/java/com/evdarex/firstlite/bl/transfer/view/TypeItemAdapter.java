/*
 * RecyclerView adapter that shows LoginInfo items as buttons labelled with their account field and
 * uses each item's remember flag as its selection state. Every button's click comes back to the
 * adapter, which updates the flags according to selectionMode, redraws all rows and then forwards
 * the click to an optional listener. The mode is set only by its initializer, so every click uses
 * single, irrevocable selection. Items arrive through setItems and are changed in place.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.TypeItemBinding;
import com.evdarex.firstlite.dto.LoginInfo;
import com.evdarex.firstlite.utils.ResourceUtils;

import java.util.List;

/**
 * 转写类型列表适配器
 */

public class TypeItemAdapter
    extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Null until setItems is called, which getItemCount treats as zero rows; selection flags are
     * written into these same objects, so the caller's list sees them.
     */
    private List<LoginInfo> items;

    // A click selects its type and clears the others, as TagListAdapter does by default.
    private TypeItemAdapter.SelectionMode selectionMode = TypeItemAdapter.SelectionMode.SINGLE_IRREVOCABLE;

    // 列表项的点击事件
    private View.OnClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createFileViewHolder.
        bindFileViewHolder((FileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFileViewHolder(parent, viewType);
    }

    enum SelectionMode {
        SINGLE_IRREVOCABLE, // 单一选择，且不允许取消
        SINGLE_REVOCABLE, // 单一选择，可以取消
        MANY_REVOCABLE//多选
    }

    public FileViewHolder createFileViewHolder(ViewGroup parent, int viewType) {
        TypeItemBinding binding = TypeItemBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false);
        FileViewHolder holder = new FileViewHolder(binding);
        return holder;
    }

    public void bindFileViewHolder(FileViewHolder holder, int position) {
        LoginInfo model = items.get(position);
        // Null entries are not bound.
        if (model != null) {
            holder.bind(model, position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fileName:
                LoginInfo info = (LoginInfo) v.getTag();
                // Clears every flag, then sets the tapped one, so tapping an already selected item
                // keeps it selected.
                if (selectionMode == SelectionMode.SINGLE_IRREVOCABLE) {
                    for (LoginInfo item : items) {
                        item.setRemember(false);
                    }
                    info.setRemember(true);
                } else if (selectionMode == SelectionMode.SINGLE_REVOCABLE) {
                    for (LoginInfo item : items) {
                        if (item == info) {
                            item.setRemember(!item.isRemember());
                        } else {
                            item.setRemember(false);
                        }
                    }
                } else if (selectionMode == SelectionMode.MANY_REVOCABLE) {
                    // Each item toggles on its own, and other selections are kept.
                    info.setRemember(!info.isRemember());
                }
                // Redraws all rows, since any row's flag may have changed.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
                break;
        }
    }

    public void setItemClick(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<LoginInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        private final TypeItemBinding binding;

        public FileViewHolder(TypeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(LoginInfo model, int position) {
            binding.fileNameButton.setText(model.getAccount());
            binding.fileNameButton.setTag(model);
            // The plain background is set first and replaced only when selected, so a recycled row
            // never keeps a checked background.
            binding.fileNameButton.setBackground(ResourceUtils.getDrawable(R.drawable.trans_type_item_selector));
            if(model.isRemember()){
                binding.fileNameButton.setBackground(ResourceUtils.getDrawable(R.drawable.trans_type_checked_selector));
            }
            //配置点击事件
            binding.fileNameButton.setOnClickListener(TypeItemAdapter.this);
            // 使修改生效!
            binding.executePendingBindings();
        }
    }
}

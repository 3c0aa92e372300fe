/*
 * RecyclerView adapter that holds its own copy of FileInfo rows and keeps at most one file
 * selected at a time. setFiles replaces the copy, and callers call notifyDataSetChanged
 * themselves. toggleSelect applies size limits and clears every other file's selection before
 * flipping the chosen one; getSelectedItem returns the first selected row. Each bound row carries
 * its FileInfo as a view tag and uses the one listener given to setItemClick.
 */
package com.evdarex.firstlite.bl.file.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.dto.FileInfo;
import com.evdarex.firstlite.databinding.ItemViewBinding;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FileItemAdapter extends RecyclerView.Adapter {

    private List<FileInfo> items = new ArrayList<>();
    /**
     * Read when each row binds, so it must be set before the first bind to reach every row.
     */
    private View.OnClickListener itemClickListener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder( (FileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Copies the given list, so later changes to the caller's list are not seen here.
     */
    public FileItemAdapter(List<FileInfo> adapters) {
        if(adapters != null){
            items.addAll(adapters);
        }
    }

    public FileViewHolder createHolder(ViewGroup parent, int viewType) {
        ItemViewBinding binding = ItemViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FileViewHolder(binding);
    }

    /**
     * A null entry is skipped, leaving the row with whatever it showed before.
     */
    public void bindHolder(FileViewHolder holder, int position) {
        FileInfo model = items.get(position);
        if (model != null) {
            holder.bind(model, position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Rejects files above 52428800 (50×1024×1024) when their type is "file" and any other file
     * above 1073741824 (1024³), showing a toast and returning false. Otherwise every other file is
     * deselected, the chosen one flips, and its new state is returned. Example: a size of 60000000
     * with type "file" is rejected, while the same size with another type can be selected.
     */
    public boolean toggleSelect(FileInfo model) {
        if(!model.isDir() && model.getFileSize() > 52428800L && "file".equals(model.getFiletype())) {
            ToastUtil.showToast(StringUtils.getAppString(R.string.file_uncheck), Toast.LENGTH_SHORT).show();
        } else if(!model.isDir() && model.getFileSize() > 1073741824L){
            ToastUtil.showToast(StringUtils.getAppString(R.string.audio_uncheck), Toast.LENGTH_SHORT).show();
        } else {
            for (FileInfo item : items){
                if(!item.isDir() && model != item){
                    item.setSelected(false);
                }
            }
            if(model != null){
                model.setSelected(!model.isSelected());
                notifyDataSetChanged();
            }
            return model.isSelected();
        }
        return false;

    }

    public void setFiles(List<FileInfo> items){
        this.items.clear();
        addFiles(items);
    }

    public void addFiles(List<FileInfo> items){
        if(items != null){
            this.items.addAll(items);
        }
    }

    public void setItemClick(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns the first selected item in list order, or null when none is selected.
     */
    public FileInfo getSelectedItem(){
        for (FileInfo item : items){
            if(item.isSelected()){
                return item;
            }
        }
        return null;
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        private final ItemViewBinding binding;

        public FileViewHolder(ItemViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The checkbox is cleared on every bind because holders are reused, then set again only
         * for a selected file; directories show the folder icon and hide the checkbox area.
         * checkedLL carries the model and position under the tag1 and tag2 keys, while checkedLL2
         * carries the model as its plain tag.
         */
        public void bind(FileInfo model, int adapterPosition) {
            binding.fileName.setText(model.getFileName());
            binding.checkedLL2.setTag(model);
            binding.checkedLL2.setOnClickListener(itemClickListener);
            binding.checkedLL.setVisibility(View.VISIBLE);
            binding.checkedLL.setTag(R.id.tag1, model);
            binding.checkedLL.setTag(R.id.tag2, adapterPosition);
            binding.checkedLL.setOnClickListener(itemClickListener);
            binding.checked.setChecked(false);
            if(!model.isDir()){
                binding.imgType.setImageDrawable(null);
                if(model.isSelected()){
                    binding.checked.setChecked(true);
                }
            } else {
                binding.imgType.setImageResource(R.drawable.file_dir);
                binding.checkedLL.setVisibility(View.GONE);
            }
            // Applies the binding now so the row is fully updated before it is drawn.
            binding.executePendingBindings();
        }
    }
}

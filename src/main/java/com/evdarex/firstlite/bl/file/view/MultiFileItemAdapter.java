/*
 * Backs a RecyclerView list of FileInfo rows that can be ticked for selection. The adapter owns
 * one mutable list, filled through the constructor, setItems or addItems. FileViewHolder binds
 * each row's name, size and date, and tags the row views with the FileInfo and its position for
 * the listeners set through setItemClick and setItemLongClick. Selection lives in each FileInfo's
 * selected flag: toggleItemSelected and selectAll change it, countSelected reads it, and refresh
 * redraws all rows. The mode value decides whether the tick column is shown.
 */
package com.evdarex.firstlite.bl.file.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.ImportAudioBinding;
import com.evdarex.firstlite.databinding.SeacherAudioBinding;
import com.evdarex.firstlite.dto.FileInfo;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiFileItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created here and never reassigned, so the constructor and setItems copy elements into it
     * rather than replacing it, and getItems hands out this same list.
     */
    private List<FileInfo> items = new ArrayList<>();
    private View.OnClickListener itemClickListener = null;
    private View.OnLongClickListener itemLongClickListener = null;
    private final int searchViewType = 0;
    private final int fileViewType = 1;
    private int mode = 1;// 1 非多选，2 多选

    public MultiFileItemAdapter(List<FileInfo> items) {

        if (items != null) {
            addItems(items);
        }
    }

        @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == searchViewType) {

            SeacherAudioBinding binding = SeacherAudioBinding.inflate(layoutInflaterAndroid, parent, false);
            holder = new SeacherHolder(binding);

        } else {

            ImportAudioBinding binding = ImportAudioBinding.inflate(layoutInflaterAndroid, parent, false);
            holder = new FileViewHolder(binding);
        }

        return holder;
    }

    /**
     * Reports fileViewType for every position, and onBindViewHolder relies on this when it casts
     * each holder to FileViewHolder.
     */
    @Override
    public int getItemViewType(int position) {


        return fileViewType;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileInfo fileInfo = items.get(position);
        if (fileInfo != null && getItemViewType(position) == fileViewType)
            ((FileViewHolder) holder).bind(fileInfo, position);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Flips the item's selected flag, redraws, and returns the new flag. A non-directory larger
     * than 1073741824 bytes (1024^3) is not toggled: a toast is shown and false is returned. A
     * file of exactly that size can still be selected.
     */
    public boolean toggleItemSelected(FileInfo fileInfo) {
        boolean selected = false;
        // 大于1G的非目录文件不可选中
        if (!fileInfo.isDir() && fileInfo.getFileSize() > 1073741824L) {
            Toast toast = ToastUtil.showToast(StringUtils.getAppString(R.string.audio_uncheck), Toast.LENGTH_SHORT);
            toast.show();
        } else {

            if (fileInfo != null) {
                fileInfo.setSelected(!fileInfo.isSelected());
                refresh();
            }
            selected = fileInfo.isSelected();
        }
        return selected;
    }

    /**
     * 设置条目数据,null则清空
     */
    public void setItems(List<FileInfo> items) {
        // Clearing first makes this a replace rather than an append. Elements are copied into the
        // owned list, so later changes to the argument list do not reach the adapter; call
        // refresh() to redraw.
        this.items.clear();
        if (items != null)
            addItems(items);
    }

    /**
     * 添加条目数据
     */
    public void addItems(List<FileInfo> items) {
        if (items != null)
            this.items.addAll(items);
    }

    /**
     * Returns the live list, not a copy, so changes made through it show after refresh().
     */
    public List<FileInfo> getItems() {
        return items;
    }

    public void setItemClick(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public int countSelected() {
        int sum = 0;
        if (!CollectionUtil.isListEmpty(items)) {
            for (FileInfo fi : items) {
                if (fi.isSelected())
                    sum++;
            }
        }
        return sum;
    }

    public void setItemLongClick(View.OnLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public class SeacherHolder extends RecyclerView.ViewHolder {
        private SeacherAudioBinding binding = null;

        public SeacherHolder(SeacherAudioBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        private final ImportAudioBinding binding;

        public FileViewHolder(ImportAudioBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Runs every time a holder is rebound, so each view state is set explicitly here
         * (visibility and checkbox included) instead of being left over from the item this holder
         * showed last.
         */
        public void bind(FileInfo fileInfo, int position) {
            binding.fileName.setText(fileInfo.getFileName());
            binding.viewDivider.setTag(fileInfo);

            binding.viewDivider.setOnClickListener(itemClickListener);
            binding.viewDivider.setOnLongClickListener(itemLongClickListener);

            // Hidden first and then shown only in mode 2, because holders are reused when the mode
            // changes.
            binding.checkedLL.setVisibility(View.GONE);
            if (mode == 2) {
                binding.checkedLL.setVisibility(View.VISIBLE);
            }
            // The checkbox area carries both the item and its adapter position, under separate
            // keys.
            binding.checkedLL.setTag(R.id.tag1, fileInfo);
            binding.checkedLL.setTag(R.id.tag2, position);

            binding.checked.setChecked(false);
            binding.size.setText(formatSize(fileInfo.getFileSize()));


            long mtime = fileInfo.getModifiedDate();
            String datetime = "";
            if (mtime > 0) {
                // getModifiedDate is in milliseconds. A value of 0 or less leaves the date blank.
                datetime = DateTimeUtil.formatDateTimePattern(mtime, "yyyy/MM/dd");
            }

            binding.date.setText(datetime);
            if (fileInfo.isSelected()) {
                binding.checked.setChecked(true);
            }


            binding.executePendingBindings();

        }
    }


    /**
     * Integer division truncates. For example, 1536 bytes gives "1" KB, anything under 1024 gives
     * "0" KB, and 5242880 bytes gives "5" MB. Negative sizes are clamped to 0, and sizes from 1024
     * * 1024 bytes up use the MB string.
     */
    private String formatSize(long size) {
        if (size < 0) {
            size = 0;
        }
        if (size < (1024 * 1024)) {
            return ResourceUtils.getFormattedString(R.string.size_kb, size / 1024 + "");
        } else {
            return ResourceUtils.getFormattedString(R.string.size_mb, (size / (1024 * 1024)) + "");
        }
    }

    /**
     * Sets every item to b, including directories and the oversized files that toggleItemSelected
     * refuses, then redraws all rows.
     */
    public void selectAll(boolean b) {
        for (FileInfo f : items) {
            f.setSelected(b);
        }
        refresh();
    }
}

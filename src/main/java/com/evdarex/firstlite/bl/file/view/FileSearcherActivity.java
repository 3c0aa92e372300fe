/*
 * Searches device storage for audio files whose names contain a typed keyword, lists the matches
 * for selection, and passes the selected file on to the transfer screen. onCreate builds the list
 * and listeners, then loads the audio suffixes and the storage root. The search button runs a
 * one-shot FileSearchThread, which walks the directory tree off the UI thread. It reports back
 * through searchResutl, which posts to the main thread to refresh the adapter and switch between
 * the list and the empty view.
 */
package com.evdarex.firstlite.bl.file.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.view.RecyclerViewDivider;
import com.evdarex.firstlite.biz.file.SearchResultListener;
import com.evdarex.firstlite.bl.transfer.view.TransferTypeActivity;
import com.evdarex.firstlite.databinding.ActivityFileSearcherBinding;
import com.evdarex.firstlite.dto.FileInfo;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileSearcherActivity extends BaseActivity implements
        View.OnClickListener, SearchResultListener {
    /**
     * Null until onCreate inflates the layout; every view access goes through it, so no view code
     * may run before that.
     */
    private ActivityFileSearcherBinding binding = null;
    private FileItemAdapter adapter = null;
    /**
     * Given to the adapter at construction and starts empty, so the list shows nothing before the
     * first search.
     */
    private List<FileInfo> items = new ArrayList<FileInfo>();
    private String currentPath = "";
    /**
     * Stays empty when no storage is mounted, and the search thread then walks that empty path.
     */
    private String rootPath = "";
    /**
     * hasAudioSuffix lowercases the extension before lookup, so entries from the resource array
     * only match if they are lowercase and have no leading dot.
     */
    private Set<String> audioSuffixes = new HashSet<String>();
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * search thread run where views may be touched.
     */
    private Handler handler2 = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_searcher);
        initTitleBarState();
        initData();
    }

    /**
     * Sets up the result list, click listeners and entry animation. The search button starts
     * disabled because the field is empty; the text watcher re-enables it.
     */
    private void initTitleBarState() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        binding.careRecyclerView.setLayoutManager(mLayoutManager);
        binding.careRecyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.careRecyclerView.addItemDecoration(new RecyclerViewDivider(
                activityRef.get(), LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.btn_bg_color)));
        adapter = new FileItemAdapter(items);
        // Item clicks come back to onClick as the itemLL and checkedLL cases.
        adapter.setItemClick(this);
        binding.careRecyclerView.setAdapter(adapter);

        // 设置事件监听
        binding.clearLL.setOnClickListener(this);
        binding.cancelTxt.setOnClickListener(this);
        binding.searchBtn.setOnClickListener(this);
        binding.transferBtn.setOnClickListener(this);

        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(
                this, R.anim.seacher_scale);
        initSearchWatcher();
        binding.searchLL.startAnimation(animationSet);
        binding.searchBtn.setClickable(false);
        binding.searchBtn.setEnabled(false);
    }

    private void initData() {

        // 读取所有的音频后缀
        for (String suffix : getResources().getStringArray(
                R.array.audio_pre_arr)) {
            audioSuffixes.add(suffix);
        }
        // If storage is not mounted, rootPath and currentPath keep their empty defaults.
        boolean isInsertSdCard = SDCardHelper2.isStorageMounted();
        if (isInsertSdCard) {
            rootPath = SDCardHelper2.getStoragePath();
            currentPath = rootPath;
        }
    }

    private void initSearchWatcher() {

        binding.searchExt.init();
        binding.searchExt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear control and the search button are enabled only for non-empty text.
                // Without this, an empty keyword would match every audio file, since any name
                // contains "".
                if (TextUtils.isEmpty(s)) {
                    binding.clearLL.setVisibility(View.GONE);
                    binding.searchBtn.setClickable(false);
                    binding.searchBtn.setEnabled(false);
                } else {
                    binding.clearLL.setVisibility(View.VISIBLE);
                    binding.searchBtn.setClickable(true);
                    binding.searchBtn.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.transferBtn:
                openTransfer();
                break;
            // The row reads its FileInfo from the view's default tag, while the checkedLL case
            // reads it from R.id.tag1. Both keep the transfer button visible only while the
            // adapter reports a selection.
            case R.id.itemLL:
                FileInfo selected = (FileInfo) v.getTag();
                adapter.toggleSelect(selected);
                if (adapter.getSelectedItem() != null)
                    binding.transferBtn.setVisibility(View.VISIBLE);
                else
                    binding.transferBtn.setVisibility(View.GONE);
                break;
            case R.id.clearLL:
                // Clearing the text fires afterTextChanged, which hides this control and disables
                // search again.
                binding.searchExt.setText("");
                break;
            case R.id.cancelTxt:
                finish();
                break;
            case R.id.searchBtn:
                startSearch();
                break;
            case R.id.checkedLL:
                updateCheckedState(v);
        }
    }

    /**
     * The loading view shown here is dismissed only in searchResutl. Each search builds a new
     * thread, because a Thread object can be started only once.
     */
    private void startSearch() {

        loadingView.show();
        new FileSearchThread(audioSuffixes, rootPath, this).search(binding.searchExt
                .getText().toString());
        // Hides the soft keyboard so the results are not covered.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void updateCheckedState(View itemView) {

        FileInfo selected = (FileInfo) itemView.getTag(R.id.tag1);
        adapter.toggleSelect(selected);
        if (adapter.getSelectedItem() != null)
            binding.transferBtn.setVisibility(View.VISIBLE);
        else
            binding.transferBtn.setVisibility(View.GONE);

    }

    /**
     * Sends the adapter's current selection with a fixed audio_type of "2" to
     * TransferTypeActivity.
     */
    private void openTransfer() {

        Intent intent = new Intent(this, TransferTypeActivity.class);
        intent.putExtra("file_info", adapter.getSelectedItem());
        intent.putExtra("audio_type", "2");
        startActivity(intent);
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    /**
     * Called on the search thread, so all UI work is posted to handler2.
     */
    @Override
    public void searchResutl(final List<FileInfo> results) {

        handler2.post(new Runnable() {
            @Override
            public void run() {

                // Skips the update if the screen is closing, because the views are being torn
                // down.
                if (!isFinishing()) {
                    loadingView.dismiss();
                    if (results != null)
                        adapter.setFiles(results);
                    adapter.notifyDataSetChanged();
                    // Zero matches hide the list and show the empty view.
                    if (results.size() == 0) {
                        binding.careRecyclerView.setVisibility(View.GONE);
                        binding.emptyLL.setVisibility(View.VISIBLE);
                    } else {
                        binding.careRecyclerView.setVisibility(View.VISIBLE);
                        binding.emptyLL.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * One-shot worker: one instance gathers the matches into its own results list and reports them
     * once, when the walk ends.
     */
    public static class FileSearchThread extends Thread {
        private SearchResultListener listener = null;
        private Set<String> suffixes = null;
        private List<FileInfo> results = new ArrayList<FileInfo>();
        private String keyword = "";
        private String searchPath = "";

        public FileSearchThread(Set<String> suffixes, String searchPath,
                                SearchResultListener listener) {

            this.suffixes = suffixes;
            this.searchPath = searchPath;
            this.listener = listener;
        }

        @Override
        public void run() {

            // The listener receives the whole list only after the recursive walk has finished;
            // there are no partial updates.
            searchDirectory(searchPath);
            listener.searchResutl(results);
        }

        /**
         * 启动查询功能。
         */
        public void search(String keyWord) {

            // The keyword is set before start(), and start() makes that write visible to run().
            // Calling search twice on one instance throws IllegalThreadStateException.
            this.keyword = keyWord;
            this.start();
        }

        /**
         * 查询当前目录或者文件，排除隐藏目录
         */
        public void searchDirectory(String fpath) {

            // Depth-first recursion. listFiles returns null for an unreadable path or a path that
            // is not a directory, and such paths are skipped.
            File file = new File(fpath);
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File iFile = files[i];
                    if (iFile.isFile()) {
                        String fName = iFile.getName();
                        // A case-sensitive substring test on the full name: keyword "song" matches
                        // "mysong.MP3" but not "Song.mp3". The extension is checked separately.
                        if (fName.contains(keyword)) {
                            // The last piece after splitting on dots is the extension, so
                            // "a.b.mp3" gives ["a","b","mp3"] and "mp3" is checked. A name with no
                            // dot is checked whole. A name such as "..." splits to an empty array,
                            // and the length > 0 test stops it.
                            String[] arr = fName.split("\\.");
                            int length = arr == null ? -1 : arr.length;
                            if (length > 0 && hasAudioSuffix(arr[length - 1]))
                                results.add(SDCardHelper2.buildFileInfo(
                                        iFile.getPath(), 1));
                        }
                    } else if (iFile.isDirectory()) {
                        // 包含了"/."字符串，认为是隐藏文件或者隐藏目录
                        if (iFile.getPath().indexOf("/.") == -1) {
                            // The "/." test applies only to directories; a dot-named file inside a
                            // visible directory is still matched.
                            searchDirectory(iFile.getPath());
                        }
                    }
                }
            }
        }

        /**
         * 后缀是否在给定后缀之内。
         */
        private boolean hasAudioSuffix(String suffix) {

            // A blank extension is rejected. Otherwise the extension is lowercased, so "MP3"
            // matches an entry "mp3".
            if (StringUtils.isBlank(suffix))
                return false;
            else
                return suffixes.contains(suffix.toLowerCase());
        }
    }

}

/*
 * Shows the stored audio records in a list with month headers, plus a search mode that swaps in a
 * second list filtered by name. Records are read off the main thread, on a new Thread for the full
 * list and on TaskExecutor for searches, and handed back through handler5. handler5 refills the
 * list, notifies the adapter and picks which list and empty view are visible: message 0 for the
 * full list, 1 for search. A tap opens the detail screen, and the transfer button opens the
 * transfer screen or asks for login first. A long press leads through a menu and a confirm dialog
 * to a delete, then reloads the list the row came from. onResume always clears the search and
 * reloads.
 */
package com.evdarex.firstlite.bl.waitaudio.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.bl.audiodetail.view.AudioDetailActivity;
import com.evdarex.firstlite.bl.file.view.ImportFileActivity;
import com.evdarex.firstlite.databinding.WaitAudioListBinding;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.thread.TaskExecutor;
import com.evdarex.firstlite.utils.ui.ConfirmDialog2;
import com.evdarex.firstlite.utils.ui.RecordMenuDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.evdarex.firstlite.utils.ui.views.PinnedSectionDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 待处理音频界面
 */
public class WaitAudioActivity extends BaseActivity implements View.OnClickListener{
    //数据绑定
    WaitAudioListBinding binding;
    //布局排列
    private RecyclerView recyclerView;
    /**
     * Second list, shown only in search mode; updateListVisibility keeps one of the two lists
     * visible at a time.
     */
    private RecyclerView searchRecyclerView;
    /**
     * Each adapter is bound to its list object (waitList or searchList), which is cleared and
     * refilled in place, so the row callbacks can index into the same list the adapter shows.
     */
    private WAudioListAdapter adapter;
    private WAudioListAdapter searchAdapter;
    /**
     * Built on the first refresh of the full list and kept for the life of the screen.
     */
    PinnedSectionDecoration sectionDecoration;
    //录音记录弹出菜单
    RecordMenuDialog optionDialog;
    //录音记录
    private boolean isInitialized = true;
    private int pageIndex = 1;
    private List<AudioFile> waitList = new ArrayList<>();
    private List<AudioFile> searchList = new ArrayList<>();
    private boolean isLoading = true;
    private int viewMode = 1;
    /**
     * Record whose transfer was asked for while logged out; onActivityResult retries it after
     * login.
     */
    private AudioFile pendingAudio;
    /**
     * Sent to the login screen as "reqResultCode" and expected back as the result code in
     * onActivityResult.
     */
    private int requestCode = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before handleIntent, because the recycler views that handleIntent sets up come
        // from the binding created here.
        initTitleBarState();
        handleIntent();
    }


    private void initTitleBarState() {
        // The window feature has to be requested before the content view is set, which
        // DataBindingUtil.setContentView does on the next line.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_waitaudio_list);
        initSearchListeners();
        binding.searchImage.setOnClickListener(this);
        binding.cancelText.setOnClickListener(this);
        binding.clearLL.setOnClickListener(this);
        binding.backImage.setOnClickListener(this);
        binding.halfBlackView.setOnClickListener(this);
        binding.editLabel.setOnClickListener(this);
    }

    private void initSearchListeners() {
        binding.searchEdit.init();
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key runs a search from here, and it passes true so
                // the keyboard is hidden first; returning true for every action stops the editor's
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(binding.searchEdit.getText().toString(), true);
                }
                return true;
            }
        });
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the dim overlay without playing the bar animation; the clear
                // control and search button are enabled only while text is present.
                setSearchBarVisible(false);
                if (TextUtils.isEmpty(s)) {
                    binding.clearLL.setVisibility(View.GONE);
                    binding.searchButton.setClickable(false);
                    binding.searchButton.setEnabled(false);
                } else {
                    binding.clearLL.setVisibility(View.VISIBLE);
                    binding.searchButton.setClickable(true);
                    binding.searchButton.setEnabled(true);
                }
                // Every change, including clearing to empty, searches with async false so the
                // keyboard stays open; an empty keyword calls searchByName(""), the same call
                // loadWaitAudios uses for the full list.
                search(binding.searchEdit.getText().toString(), false);
            }
        });
    }

    private void handleIntent() {
        // The toast appears only when the launching intent has "import_audio_result"; its boolean
        // picks the success or failure text and defaults to failure.
        if(getIntent() != null && getIntent().hasExtra("import_audio_result")) {
            ToastUtil.showToastWithOffset(getIntent().getBooleanExtra("import_audio_result",false) ? "导入音频成功" :"导入音频失败", Toast.LENGTH_SHORT,0).show();
        }
        initRecyclerViews();

        // One SearchTask is created here and reused by every call to search().
        searchTask = new SearchTask("");
    }

    private void initRecyclerViews() {
        recyclerView = binding.resultList;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        searchRecyclerView = binding.searchList;
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //正常列表
        waitList = new ArrayList<>();
        // The callbacks read the row from waitList by adapter position, so waitList has to stay
        // the list this adapter shows.
        adapter = new WAudioListAdapter(waitList, new WAudioListAdapter.ItemListener (){
            @Override
            public void onItemClick(View itemView, int position) {
                openAudioDetail(waitList.get(position));
            }
            @Override
            public void onItemLongClick(View itemView, int position) {
                Logger.d("itemlongclick","---");
                // Type 1 marks the full list, so a confirmed delete reloads it through
                // loadWaitAudios.
                showItemMenu(1,waitList.get(position));
            }

            @Override
            public void onTransferClick(View itemView, int position) {
                Logger.d("itemclick","---");
                openTransferPage(waitList.get(position));
            }
        });
        recyclerView.setAdapter(adapter);

        searchList = new ArrayList<>();
        searchAdapter = new WAudioListAdapter(searchList, new WAudioListAdapter.ItemListener (){
            @Override
            public void onItemClick(View itemView, int position) {
                openAudioDetail(searchList.get(position));
            }
            @Override
            public void onItemLongClick(View itemView, int position) {
                // Type 2 marks the search list, so a confirmed delete reruns the search with the
                // current text.
                showItemMenu(2, searchList.get(position));
            }

            @Override
            public void onTransferClick(View itemView, int position) {
                Logger.d("search data",""+position);
                openTransferPage(searchList.get(position));
            }
        });
        searchRecyclerView.setAdapter(searchAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back always empties the search text and leaves search mode before reloading.
        // Clearing fires afterTextChanged, which also queues a search for the empty keyword.
        binding.searchEdit.getText().clear();
        setSearchMode(false);
        loadWaitAudios();
    }

    private void loadWaitAudios() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a plain worker thread and only reads the records; the list the
                // adapter is bound to is replaced on the main thread through handler5.
                final List<AudioFile> items = new ArrayList<>(RecordInfoAdapter.getInstance(activityRef.get()).searchByName(""));
                Logger.d("result size","---" + items.size());
                handler5.post(new Runnable() {
                    @Override
                    public void run() {
                        waitList.clear();
                        waitList.addAll(items);
                        adapter.setItems(waitList);
                        // Queued after the new items are in place, so message 0 refreshes the
                        // adapter and decoration and shows the full list with the new data.
                        handler5.sendEmptyMessage(0);
                    }
                });
            }
        }).start();
    }

    /**
     * Made with the no-argument constructor during field setup on the main thread, so both its
     * messages and its posted runnables run on the main looper.
     */
    Handler handler5 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshWaitList();
                    updateListVisibility(1);
                    break;
                case 1:
                    refreshSearchList();
                    // Search results switch the view to the search list only while the search
                    // layout is showing; otherwise only the data and adapter change.
                    if (binding.searchLayout.getVisibility() == View.VISIBLE) {
                        updateListVisibility(2);
                    }
                // Case 1 has no break and falls into default, which only breaks.
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Mode 1 shows the full list and mode 2 the search list. Each hides the other list and the
     * other empty view, and shows its own empty view when its list is null or empty; any other
     * value changes nothing.
     */
    private void updateListVisibility(int mode) {
        if (mode == 1) {
            recyclerView.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.GONE);
            binding.searchEmptyView.setVisibility(View.GONE);
            if (waitList == null || waitList.size() == 0) {
                binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                binding.emptyView.setVisibility(View.GONE);
            }
        }
        if (mode == 2) {
            recyclerView.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            if(searchList == null || searchList.size() == 0) {
                binding.searchEmptyView.setVisibility(View.VISIBLE);
            } else {
                binding.searchEmptyView.setVisibility(View.GONE);
            }
        }
    }


    private void refreshSearchList() {
        searchAdapter.notifyDataSetChanged();
    }

    private void openAudioDetail(AudioFile audioItem) {
        // Taps that isFastDoubleClick rejects are dropped; the file name is used as a path, and if
        // that file no longer exists a toast shows and nothing opens.
        if(isFastDoubleClick()) return;
        Logger.d("file path:","--" + audioItem.getFileName());
        File file = new File(audioItem.getFileName());
        //如果文件已经被删除了，提示用户
        if(!file.exists()){
            ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this,AudioDetailActivity.class);
        Bundle bundle = new Bundle();
        // The record goes to the detail screen as a Serializable under "audio_info".
        bundle.putSerializable("audio_info",audioItem);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void refreshWaitList() {
        adapter.notifyDataSetChanged();
        // The decoration is built once and reads waitList on each call, so it follows reloads
        // without being recreated; it is added to the RecyclerView once, when built.
        if (sectionDecoration == null) {
            sectionDecoration = new PinnedSectionDecoration(this, new PinnedSectionDecoration.HeaderCallback() {
                @Override
                public long getHeaderId(int pos) {
                    Logger.d("time:", "" + DateTimeUtil.getMonthStartMillis(waitList.get(pos).getStartDate()));
                    // The header id for a row is whatever getMonthStartMillis returns for that
                    // row's start date.
                    return DateTimeUtil.getMonthStartMillis(waitList.get(pos).getStartDate());
                }

                @Override
                public String getHeaderText(int pos) {
                    // Keeps the formatted date up to the first "月" and adds "月" back; if the text
                    // has no "月", the whole string gets "月" appended.
                    return DateTimeUtil.formatDateTimeSeconds(waitList.get(pos).getStartDate()).split("月")[0] + "月";
                }
            });
            // Colour, size, height and background are set before the decoration is attached below.
            sectionDecoration.setTextColor(R.color.text_color_66);
            sectionDecoration.setTextSize(14);
            sectionDecoration.setHeaderHeight(50);
            sectionDecoration.setBackgroundColor(R.color.white);
            recyclerView.addItemDecoration(sectionDecoration);
        }

    }

    private void showItemMenu(int type, final AudioFile audio) {
        if (optionDialog == null) {
            optionDialog = new RecordMenuDialog(this, R.style.MyDialog);
        }
        // The listener is replaced on each long press so it holds the latest record and list type;
        // whatever action is chosen, the action value is ignored and the same confirm dialog
        // follows.
        optionDialog.setListener(new RecordMenuDialog.RecordMenuListener() {
            @Override
            public void onActionSelected(int action) {
                showConfirmDialog(type, audio);
            }
        });
        optionDialog.show();
    }

    private void openTransferPage(AudioFile audio) {
        // When logged out, the record is kept in pendingAudio and login is started with
        // reqResultCode; the transfer resumes from onActivityResult.
        if(AccountManager.getInstance().isLoggedIn()) {
            // A null record or file name gets the same not-found toast as a missing file.
            if (audio != null && audio.getFileName() != null) {
                Logger.d("file path:", "--" + audio.getFileName());
                File file = new File(audio.getFileName());
                //如果文件已经被删除了，提示用户
                if (!file.exists()) {
                    ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, TransferAudioTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", audio);
                // Besides the serialized record, the record's origin is passed as a string under
                // "audio_type".
                intent.putExtra("audio_type","" + audio.getOrigin());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            pendingAudio = audio;
            Intent loginIntent = new Intent();
            loginIntent.putExtra("reqResultCode", requestCode);
            ActivityNavigator.startLogin(activityRef.get(), loginIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter requestCode hides the field, so this.requestCode (1006) is compared with
        // resultCode. The retry runs only for request 1003 coming back with 1006, and
        // openTransferPage checks login again.
        if (requestCode == 1003 && resultCode == this.requestCode) {
            openTransferPage(pendingAudio);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param type  type删除的种类 1为正常列表，2为查询列表
     */
    private void showConfirmDialog(final int type, final AudioFile audio) {
        // A new confirm dialog is built each time; only confirm acts, cancel does nothing.
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, R.style.MyDialog);
        dialog.setListener(new ConfirmDialog2.OptionDialogListener() {
            @Override
            public void onConfirm() {
                performMenuAction(type, audio);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    //操作确认
    private void performMenuAction(int type,AudioFile audio) {
        // A null record is ignored, and a list is reloaded only when deleteRecordAndNotify (called
        // with false) returns true.
        if(audio != null) {
            if (RecordInfoAdapter.getInstance(activityRef.get()).deleteRecordAndNotify(audio, false)) {
                // Type 1 reloads the full list; any other value reruns the search with the current
                // text and true, which also hides the keyboard.
                if(type == 1)
                    loadWaitAudios();
                else  search(binding.searchEdit.getText().toString(), true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the search layout is visible, back leaves search mode and hides the keyboard
        // instead of closing the screen.
        if(binding.searchLayout.getVisibility() == View.VISIBLE) {
            binding.searchEdit.getText().clear();
            setSearchMode(false);
            toggleKeyboard(false);
        } else {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_retrun:
                finish();
                break;
            //搜索框
            case R.id.clearLL:
                // Only empties the text; the watcher then hides this control, disables search and
                // reruns the search with an empty keyword.
                binding.searchEdit.getText().clear();
                break;
            case R.id.cancelTxt:
                binding.searchEdit.getText().clear();
                setSearchMode(false);
                toggleKeyboard(false);
                break;
            case R.id.img_search_waitaudio:
                // Shows the search layout and plays the bar animation, then focuses the field and
                // asks for the keyboard.
                setSearchMode(true);
                binding.searchEdit.requestFocus();
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                        binding.searchEdit, 0);
                break;
            // Tapping the dim overlay does the same as cancel.
            case R.id.view_wa_halfblack:
                binding.searchEdit.getText().clear();
                setSearchMode(false);
                toggleKeyboard(false);
                break;
            // Opens the import screen with a "close" extra and finishes this one.
            case R.id.img_edit_waitaudio: {
                Intent intent =new Intent(this, ImportFileActivity.class);
                intent.putExtra("close","");
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    /**
     * Turning search on only swaps the layouts and plays the animation; turning it off also
     * empties the search results and shows the full list.
     */
    private void setSearchMode(boolean on) {
        binding.searchLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        binding.firstTabLayout.setVisibility(!on ? View.VISIBLE : View.GONE);
        setSearchBarVisible(on);
        if (!on) {
            if (searchList != null) {
                searchList.clear();
            }
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
            updateListVisibility(1);
        }
    }

    private void setSearchBarVisible(boolean visible) {
        binding.halfBlackView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            //搜索框动画
            Animation s = AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
            // The cast needs seacher_scale to load as an AnimationSet.
            binding.secondTabLayout.startAnimation((AnimationSet) s);
        }
    }

    /**
     * The flag only decides whether the keyboard is hidden first; the search always runs on
     * TaskExecutor.EXECUTOR.
     */
    private void search(String key, boolean async) {
        if (async) {
            toggleKeyboard(false);
        }
        searchTask.setKeyword(key);
        TaskExecutor.EXECUTOR.execute(searchTask);
    }

    private void toggleKeyboard(boolean show) {
        if (show) {
            // 打开键盘
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                    binding.searchEdit, InputMethodManager.SHOW_FORCED);
        } else {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs a focused view's window token; with nothing focused, no call is made.
            if (getCurrentFocus() != null) {
                // 隐藏键盘
                imm.hideSoftInputFromWindow(WaitAudioActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The one shared task used by search(); it is created in handleIntent.
     */
    private SearchTask searchTask;

    class SearchTask implements Runnable {
        private String keyword;

        /**
         * The keyword is only stored here; it is read when run starts.
         */
        public SearchTask(String keyword) {
            this.keyword = keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // The one shared SearchTask instance is reused for every search; a keyword set while
            // an earlier run is still going is picked up by whichever run reads it next. The
            // list is changed on the main thread, where the adapter reads it.
            final List<AudioFile> result = RecordInfoAdapter.getInstance(activityRef.get()).searchByName(keyword);
            handler5.post(new Runnable() {
                @Override
                public void run() {
                    searchList.clear();
                    searchList.addAll(result);
                    searchAdapter.setItems(searchList);
                    Logger.d("result size","---" + waitList.size());
                    // Message 1 makes handler5 notify the search adapter and show the search list
                    // if the search layout is visible.
                    handler5.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * The body is empty, so results delivered through this callback have no effect on this screen.
     */
    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
    }
}

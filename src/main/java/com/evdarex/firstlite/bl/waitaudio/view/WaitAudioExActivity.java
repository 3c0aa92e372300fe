/*
 * Lists stored audio and document records in three tabbed pages (all, audio, documents) and lets
 * the user search them by name in an overlay list. onCreate reads the drainage mode, then builds
 * the tab pager and the search list. onResume closes the overlay and, through handler message 0,
 * reloads the visible tab. Typing while the overlay is open hands the keyword to one shared
 * SearchTask on TaskExecutor; the main-thread handler puts the rows into audioList, and message 1
 * refreshes the list and shows either the rows or the empty view. Row taps open a detail or status
 * page, and a transfer that needs login first is resumed from onActivityResult with the saved
 * audioInfo.
 */
package com.evdarex.firstlite.bl.waitaudio.view;

import android.app.Service;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.WebActivity;
import com.evdarex.firstlite.bl.audiodetail.view.AudioDetailActivity;
import com.evdarex.firstlite.bl.file.view.ImportFileActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferDocStatuActivity;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.databinding.ActivityLayoutWaexBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.thread.TaskExecutor;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.DensityUtil;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick dispatches by view id for the header and search controls registered in initViews.
 */
public class WaitAudioExActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;//搜索结果列表
    ActivityLayoutWaexBinding binding;//数据绑定对象
    private WAudioListAdapter audioAdapter;
    /**
     * Record saved when a transfer has to wait for login; onActivityResult hands it back to
     * openTransfer.
     */
    private AudioFile audioInfo;//语音信息对象
    private boolean firstLoad = true;
    private int pageState = 1;
    private LinearLayout loadingLayout;
    /**
     * Backs the search result list. initRecyclerView replaces this instance before building the
     * adapter, and later code clears and refills it in place rather than reassigning it.
     */
    private List<AudioFile> audioList = new ArrayList<>();//声音列表
    private boolean initialized = true;
    private FileFragmentAdapter fragmentAdapter;
    /**
     * Holds three FileFragments in tab order. refreshPage indexes this list and casts each entry
     * to FileFragment, so every entry must be one.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int tabIndex = 1;
    /**
     * Sent with the login request and compared with the result code in onActivityResult to decide
     * whether to resume a pending transfer.
     */
    private int reqResultCode = 1006;
    /**
     * Defaults to 1 when the extra is absent. It is forwarded to each FileFragment, to the
     * adapter's select mode and to the detail, status and import pages.
     */
    private int drainageType = 1; //默认启动模式
    /**
     * Replaced by a new dialog on each showDownloadDialog call; the listener reads this field to
     * dismiss it.
     */
    private ConfirmDialog confirmDialog;//调用下载页的提示框
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // drainageType must be read before initViews, because initViewPager passes it to each
        // FileFragment. initViews must also run before initData, because initRecyclerView reads
        // views from the binding it creates.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent!=null) {
		    drainageType = intent.getIntExtra("drainage_intent", 1);
        }
        initViews();//初始化View
        initData();//初始化数据
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    /**
     * Runs on TaskExecutor.EXECUTOR, not the main thread. The query runs there, and audioList,
     * which is the same list object the adapter was built with, is filled on the main thread
     * through the handler. The UI refresh is left to the main-thread handler through message 1.
     */
    class SearchTask implements Runnable {//按关键字搜索的任务

        private String keyword;

        public SearchTask(String keyword) {
            this.keyword = keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {//在线程池中执行

            // The query result is copied into a new list. audioList itself is only changed inside
            // the posted runnable, on the handler's thread.
            final List<AudioFile> result = new ArrayList<>(RecordInfoAdapter.getInstance(activityRef.get()).searchByNameAndType(keyword, ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audioList.clear();
                    audioList.addAll(result);
                    audioAdapter.setItems(audioList);
                    Logger.d("result size" , "---"  + audioList.size());
                    // Message 1 makes the handler notify the adapter and switch to the
                    // search-result state.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }
    /**
     * One instance, created in initData and reused for every search. A queued run reads whatever
     * keyword is set when it executes, not the keyword set when it was queued.
     */
    private SearchTask searchTask;

    private void initViews() {
        // A window feature has to be requested before setContentView, which the next line
        // triggers.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_waex);
        loadingLayout = binding.loadingLayout;
        initSearch();
		initViewPager();
        binding.imgSearchWaitaudio.setOnClickListener(this);

        binding.cancelTxt.setOnClickListener(this);
        binding.clearLL.setOnClickListener(this);
        binding.includeHeadRetrun.setOnClickListener(this);
        binding.viewWaHalfblack.setOnClickListener(this);
        binding.imgEditWaitaudio.setOnClickListener(this);
    }

    private void initViewPager() {
        fragments.add(new FileFragment("", activityRef, drainageType));
        fragments.add(new FileFragment("audio", activityRef, drainageType));
        fragments.add(new FileFragment("file", activityRef, drainageType));
        fragmentAdapter = new FileFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(fragmentAdapter);
        // A limit of 3 covers both neighbours of any of the three pages, so every fragment stays
        // alive while the user swipes.
        binding.viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0..2) returns tabs only
        // because three fragments were set first.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.getTabAt(0).setText("全部");
        binding.tabLayout.getTabAt(1).setText("音频");
        binding.tabLayout.getTabAt(2).setText("文档");
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

                if(fragments.get(position)!=null) {
                    // Asks the newly selected fragment to load 500 ms after selection, through a
                    // Handler created on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshPage(position);
                        }
                    }, 500);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selecting the initial page fires no onPageSelected, so tab 0 is asked to load directly.
        refreshPage(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting defers the padding change until after the tab layout's pending layout pass, so
        // the tab text views can report real widths.
        binding.tabLayout.post(new Runnable() {
            @Override
            public void run() {
                adjustTabPadding();
            }
        });

    }

    private void adjustTabPadding(){
        Field mTextView;
        try {
            // Assumes the TabLayout's first child is the LinearLayout that holds the tab views; a
            // different child type throws ClassCastException here.
            ViewGroup tabStrip = (LinearLayout) binding.tabLayout.getChildAt(0);
            int absPadding = DensityUtil.dp2px(binding.tabLayout.getContext(), 25.0F);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                // TabView 的文字控件没有公开，只能反射获取
                mTextView = tabView .getClass().getDeclaredField("mTextView");
                mTextView.setAccessible(true);
                TextView textView = (TextView)mTextView.get(tabView);
                tabView.setPadding(0, 0, 0, 0);
                int width = textView.getWidth();
                // A zero width means the text view has not been laid out yet. measure(0, 0) passes
                // UNSPECIFIED specs, so the measured width is the text's natural width.
                if (width == 0) {
                    textView.measure(0, 0);
                    width = textView.getMeasuredWidth();
                }
                // Each tab becomes exactly as wide as its text, with 25dp (converted to pixels by
                // DensityUtil) on each side. For example, a text 120 px wide yields a tab 120 px
                // wide with the margin left and right.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = width;
                params.leftMargin = absPadding;
                params.rightMargin = absPadding;
                tabView.setLayoutParams(params);
                tabView.setBackgroundResource(R.color.transparent);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化搜索绑定事件
     */
    private void initSearch() {

        binding.searchEdit.init();
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // true is returned for every editor action, so non-search actions are consumed
                // too.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Passing true hides the keyboard, unlike the live search run from
                    // afterTextChanged.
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
                // Typing removes the dim overlay, so the results list beneath it is shown
                // undimmed.
                toggleSearchBar(false);
                // Empty text hides the clear button and disables the search button; non-empty text
                // shows and enables them.
                if(TextUtils.isEmpty(s)) {
                    binding.clearLL.setVisibility(View.GONE);
                    binding.searchBtn.setClickable(false);
                    binding.searchBtn.setEnabled(false);
                } else{
                    binding.clearLL.setVisibility(View.VISIBLE);
                    binding.searchBtn.setClickable(true);
                    binding.searchBtn.setEnabled(true);
                }
                // Searches only while the overlay is open. Callers that hide the overlay before
                // clearing the text therefore trigger no search.
                if(binding.searchLayout.getVisibility() == View.VISIBLE) {
                    search(binding.searchEdit.getText().toString(), false);
                }
            }
        });
    }

    private void initData() {

        if(getIntent()!=null) {
            // The import result is reported only when the extra is present; its absence shows no
            // toast.
            if (getIntent().hasExtra("import_audio_result")) {
                boolean isSuccess = getIntent().getBooleanExtra("import_audio_result", false);
                if(isSuccess) {
                    ToastUtil.showToastWithOffset("导入文件成功", Toast.LENGTH_SHORT, 0).show();
                } else {
                    ToastUtil.showToastWithOffset("导入文件失败", Toast.LENGTH_SHORT, 0).show();
                }
            }
        }
        initRecyclerView(); //初始化RecyclerView
        // Created here rather than in onCreate's view setup, so search() relies on initData having
        // run.
        searchTask = new SearchTask("");
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {

        recyclerView = binding.recyclerView;//从布局中获取
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//设置布局管理器
        // The adapter below is built on this new instance, and later code keeps using the same
        // instance.
        audioList = new ArrayList<>(); //新声音列表
        //初始化适配器
        audioAdapter = new WAudioListAdapter(audioList, new WAudioListAdapter.ItemListener() {

            @Override
            public void onItemClick(View v, int position) {

                // A null file type is treated like audio, so the row opens the audio detail page;
                // any other type opens the document status page.
                if ("audio".equals(audioList.get(position).getFiletype()) || audioList.get(position).getFiletype() == null) {//电话录音或者音频文件
                    openAudioDetail(audioList.get(position));
                } else {
                    // 打开上传状态
                    openDocStatus(audioList.get(position));
                }

            }

            @Override
            public void onItemLongClick(View v, int position) {

            }

            @Override
            public void onTransferClick(View v, int position) {
                // A logged-in user goes to the transfer flow; otherwise a dialog offers the
                // download page instead.
                if (AccountManager.getInstance().isLoggedIn()) {
                    openTransfer(audioList.get(position));
                    return;
                }
                showDownloadDialog();
            }
        });
        audioAdapter.setSelectMode(drainageType);
        recyclerView.setAdapter(audioAdapter);
    }

    /**
     * 打开文档状态页
     * @param audio
     */
    private void openDocStatus(AudioFile audio){
        // A null record or file name is reported as "not found" and opens nothing.
        if (audio == null || audio.getFileName() == null) {
            ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.d("file path:", "--" + audio.getFileName());
        File file  = new File(audio.getFileName());
        if(file.exists()){
            Intent intent = new Intent(WaitAudioExActivity.this, TransferDocStatuActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("audio_info", audio);
            intent.putExtra("audio_type", audio.getOrigin() + "");
            intent.putExtra("drainage_intent", drainageType);
            // 通知 状态页 是否可以查看文件
            if(!AccountManager.getInstance().isLoggedIn()) {
                intent.putExtra("file_status", 0);
            } else if(SDCardHelper2.dirExists(audio.getFileId(), audio.getAudioAccountInfo())){
                intent.putExtra("file_status", 1);
            }else {
                intent.putExtra("file_status", 0);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else{
            ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {//在第一次执行完onCreate后执行
        super.onResume();
        // The overlay is hidden before the text is cleared, so clearing the field does not start a
        // search in afterTextChanged.
        setSearchVisible(false);
        loadAudioList();
        binding.searchEdit.getText().clear();
    }

    private void loadAudioList() {//加载待转写音频列表数据
        // The thread does no work itself; it only sends message 0, which the handler processes on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    // 0: 刷新当前分类页, 1: 搜索完成
    Handler handler = new Handler(){
      // Messages other than 0 and 1 are ignored.
      public void handleMessage(Message msg) {
          switch (msg.what){
              case 0:
                  refreshCurrentPage();
                  updateLoadState(1);
                  break;
              case 1:
                  refreshAdapter();
                  updateLoadState(2);
                  break;
              default:
                  break;
          }
          super.handleMessage(msg);
      }
    };

    // 1: 显示分类列表, 2: 显示搜索结果
    private void updateLoadState(int what) {//跟新当前状态
        // State 1 shows the tab content and hides the search list and its empty view.
        if (what == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.GONE);
        }
        // State 2 shows the search list and, when audioList is empty or null, the empty view in
        // its place.
        if (what == 2) {
            loadingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            binding.hintLayout.setVisibility(View.GONE);
            if (audioList != null && audioList.size() != 0) {
                binding.emptyLayout.setVisibility(View.GONE);
            } else {
                binding.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshAdapter() {//刷新适配器

        audioAdapter.notifyDataSetChanged();
    }

    /**
     * 打开音频详情
     */
    private void openAudioDetail(AudioFile audio) {

        if(!isFastDoubleClick()) {
            Logger.d("file path:", "--" + audio.getFileName());
            File file  = new File(audio.getFileName());
            // The record's file name is used as a file path; if nothing exists there, a toast is
            // shown instead of opening the page.
            if(file.exists()){
                Intent intent = new Intent(WaitAudioExActivity.this, AudioDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", audio);
                intent.putExtras(bundle);
                intent.putExtra("drainage_intent", drainageType);
                startActivity(intent);
            } else {
                ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void refreshCurrentPage() {

        refreshPage(binding.viewPager.getCurrentItem());
    }

    private void refreshPage(int position) {

        // The cast needs every fragment entry to be a FileFragment; a position outside 0..2 throws
        // from get.
        if(fragments.get(position)!=null) {
            FileFragment fragment = (FileFragment) fragments.get(position);
            fragment.loadDataIfReady();
        }
    }

    /**
     * 打开文档转写状态页，未登录时先去登录
     * @param audio
     */
    private void openTransferStatus(AudioFile audio) {

        // Not logged in: the record is kept in audioInfo and login is started, and
        // onActivityResult later resumes via openTransfer.
        if(AccountManager.getInstance().isLoggedIn()) {
            if (audio == null || audio.getFileName() == null) {
                ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                return;
            }
            Logger.d("file path:", "--" + audio.getFileName());
            File file = new File(audio.getFileName());
            if (file.exists()) {
                Intent intent = new Intent(WaitAudioExActivity.this, TransferDocStatuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", audio);
                intent.putExtra("audio_type", audio.getOrigin() + "");
                // 通知 状态页 是否可以查看文件
                if (SDCardHelper2.dirExists(audio.getFileId(), AccountManager.getInstance().getUserId())) {
                    intent.putExtra("file_status", 1);
                } else {
                    intent.putExtra("file_status", 0);
                    // needupload is sent only when the file directory is missing; with the
                    // directory present, the page receives no needupload extra.
                    intent.putExtra("needupload", "0");
                }

                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            audioInfo = audio;
            Intent intent = new Intent();
            intent.putExtra("reqResultCode", reqResultCode);
            // The login screen gets reqResultCode so that its result can be matched in
            // onActivityResult.
            ActivityNavigator.startLogin(activityRef.get(), intent);
        }
    }

    private void openTransferType(AudioFile audio) {

        if(AccountManager.getInstance().isLoggedIn()) {
            if (audio == null || audio.getFileName() == null) {
                ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                return;
            }
            Logger.d("file path:", "--" + audio.getFileName());
            File file = new File(audio.getFileName());
            if (file.exists()) {
                Intent intent = new Intent(WaitAudioExActivity.this, TransferAudioTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", audio);
                intent.putExtra("audio_type", audio.getOrigin() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            audioInfo = audio;
            // Assigns the same record to audioInfo that the previous line already stored.
            setSelectentity(audioInfo);
            Intent intent = new Intent();
            intent.putExtra("reqResultCode", reqResultCode);
            ActivityNavigator.startLogin(WaitAudioExActivity.this, intent);
        }
    }
    public void setSelectentity(AudioFile audioInfo) {
        this.audioInfo = audioInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Resumes the transfer only for request code 1003 with a result code equal to
        // reqResultCode (1006); any other result is left to the superclass alone.
        if (requestCode == 1003 && resultCode == reqResultCode) {
            openTransfer(audioInfo);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /** A list row's transfer entry (logged in): audio to its transfer type, other files to their status. */
    void openTransfer(AudioFile audio) {
        // Uses the same file-type rule as row taps: audio or null type goes to the transfer type
        // page, anything else to the status page.
        if ("audio".equals(audio.getFiletype()) || audio.getFiletype() == null) {//电话录音或者音频文件
            openTransferType(audio);
        } else{
            // 打开上传状态
            openTransferStatus(audio);
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open search overlay and its keyboard; only a second press, with the
        // overlay hidden, finishes the activity.
        if(binding.searchLayout.getVisibility() == View.VISIBLE) {
            setSearchVisible(false);
            binding.searchEdit.getText().clear();
            toggleKeyboard(false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.include_head_retrun://录音返回
                finish();
                break;
            case R.id.img_edit_waitaudio://编辑录音
                // Opens the import page with this activity's drainage mode, then finishes this
                // activity, so returning from import does not land back here.
                Intent intent = new Intent(WaitAudioExActivity.this, ImportFileActivity.class);
                intent.putExtra("close", "");
                intent.putExtra("drainage_intent", drainageType);
                startActivity(intent);

                finish();
                break;
            case R.id.img_search_waitaudio://搜索录音
                setSearchVisible(true);
                binding.searchEdit.requestFocus();
                // The keyboard is shown after focus has been requested on the search field, so the
                // input goes to that field.
                InputMethodManager imm=(InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.searchEdit, 0);//显示键盘
                break;
            case R.id.cancelTxt:
                setSearchVisible(false);
                toggleKeyboard(false);
                binding.searchEdit.getText().clear();
                break;
            case R.id.view_wa_halfblack:
                // Here the text is cleared while the overlay is still open, so afterTextChanged
                // runs a search for the empty keyword before the overlay hides.
                binding.searchEdit.getText().clear();
                setSearchVisible(false);
                toggleKeyboard(false);
                break;
            case R.id.clearLL:
                // Clearing fires afterTextChanged, which hides this button, disables the search
                // button and, with the overlay open, searches for the empty keyword.
                binding.searchEdit.getText().clear();
                break;
            default:
                break;
        }
    }

    private void setSearchVisible(boolean visible) {

        binding.searchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.titleLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        toggleSearchBar(visible);
        // Hiding empties the result list in place, notifies the adapter and returns to state 1, so
        // a reopened overlay starts with no old rows.
        if(!visible) {
            if(audioList != null) {
                audioList.clear();
            }
            if(audioAdapter!=null) {
                audioAdapter.notifyDataSetChanged();
            }
            updateLoadState(1);
        }
    }
    private void toggleSearchBar(boolean visible) {
        binding.viewWaHalfblack.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible) {
            // The cast requires the animation resource's root element to be a set; any other root
            // throws ClassCastException.
            AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
            binding.searchBar.startAnimation(set);
        }
    }

    private void search(final String keyword, boolean isHide) {

        if(isHide) {
            toggleKeyboard(false);
        }
        // The keyword is stored on the shared task before it is queued, because run() reads the
        // field instead of taking an argument.
        searchTask.setKeyword(keyword);
        TaskExecutor.EXECUTOR.execute(searchTask);
    }

    private void toggleKeyboard(boolean show) {

        if(show) {
            ((InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE)).showSoftInput(binding.searchEdit,
                    InputMethodManager.SHOW_FORCED);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            // Hiding needs a window token from the focused view; with no focused view, the
            // keyboard is left as it is.
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showDownloadDialog() {
        confirmDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Records the "ID_Download" analytics event before closing the dialog and opening
                // WebActivity in its download mode.
                com.analytics.event.EventTracker.onEvent(activityRef.get(), "ID_Download");
                confirmDialog.dismiss();
                Intent intent = new Intent(activityRef.get(), WebActivity.class);
                intent.putExtra("intent_type_webview_type", "intent_type_webview_download");
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        //设置对话框内容
        confirmDialog.setContent(getString(R.string.dialog_go_download_content), getString(R.string.record_back_cancel),
                getString(R.string.dialog_go_download));
        confirmDialog.show(getString(R.string.record_tips));
    }
}

/*
 * Storage browser that lists one directory at a time, showing only files whose extension is in one
 * of two resource-defined suffix sets plus subdirectories, and lets the user pick one file to
 * import as a new record. Once storage-write permission is held, loadSettings fills the suffix
 * sets, resolves the root and the last visited path, and lists that path; createPathNavigation
 * then rebuilds a breadcrumb row with one tappable view per path segment below the root.
 * currentPath, the breadcrumb views and the adapter's selection are the shared state: breadcrumb
 * taps, back presses and directory taps rebuild currentPath, then call createPathNavigation
 * followed by loadFiles. Importing clones the selected FileInfo, stores it through
 * RecordInfoAdapter and opens WaitAudioExActivity with the outcome.
 */
package com.evdarex.firstlite.bl.file.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.view.RecyclerViewDivider;
import com.evdarex.firstlite.bl.waitaudio.view.WaitAudioExActivity;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.dto.FileInfo;
import com.evdarex.firstlite.databinding.ActivityFileExplorerBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.common.AppConfig;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileExplorerActivity extends BaseActivity implements View.OnClickListener {

    private ActivityFileExplorerBinding binding = null;
    private FileItemAdapter adapter = null;
    private List<FileInfo> fileList = new ArrayList<>();
    /**
     * Absolute path of the listed directory; loadFiles saves each listed path under
     * FILE_EXPLORER_PATH, so the next visit reopens it.
     */
    private String currentPath = "";
    /**
     * Stays empty until loadSettings finds mounted storage; breadcrumbs are built from the path
     * with this prefix removed.
     */
    private String rootPath = "";
    /**
     * Matched against the lower-cased extension, so only lower-case entries can ever match; filled
     * by loadSettings.
     */
    private Set<String> audioSuffixes = new HashSet<>();
    private final int maxItems = 1000;
    private Set<String> fileSuffixes = new HashSet<>();
    /**
     * Time the permission request was sent; onRequestPermissionsResult compares it with
     * PathUtils.SPLIT_LIMIT to decide between a dialog and closing.
     */
    private long permissionRequestTime = 0L;
    /**
     * When 1, a finished import returns result code 2 to the caller and closes this screen.
     */
    private int comeFrom = 0;
    /**
     * Forwarded unchanged as "drainage_intent" to WaitAudioExActivity; 1 when the intent has no
     * value.
     */
    private int drainageType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_explorer);
        if (getIntent().hasExtra("comefrom")) {
            comeFrom = getIntent().getIntExtra("comefrom", 0);
        }
        Intent intent = getIntent();
        if (intent != null) {
            drainageType = intent.getIntExtra("drainage_intent", 1);
        }
        initTitleBarState();
        // Without the permission nothing is listed until onRequestPermissionsResult or
        // onActivityResult(113) runs loadSettings.
        if (PermissionUtils.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadSettings();
            createPathNavigation(currentPath);
        } else {
            permissionRequestTime = System.currentTimeMillis();
            // 申请文件权限
            ActivityCompat.requestPermissions(this,
                    new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1000);
        }

    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    private void initTitleBarState() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.careRecyclerView.setLayoutManager(layoutManager);
        binding.careRecyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.careRecyclerView.addItemDecoration(
                new RecyclerViewDivider(activityRef.get(),
                        LinearLayoutManager.HORIZONTAL,
                        getResources().getDimensionPixelSize(R.dimen.order_line_h),
                        getResources().getColor(R.color.seacher_header_strike_color)));

        binding.genDirectory.setOnClickListener(this);
        binding.includeHeadReturn.setOnClickListener(this);
        binding.shareLL.setOnClickListener(this);
        binding.transferBtn.setOnClickListener(this);
        binding.titleCenter.setText(R.string.my_file);
        // The adapter copies fileList into its own list, so each later change must be pushed
        // through setFiles.
        adapter = new FileItemAdapter(fileList);
        // Row views use this activity as their click listener, so row taps reach onClick and are
        // dispatched by view id.
        adapter.setItemClick(this);
        binding.careRecyclerView.setAdapter(adapter);
    }

    /**
     * Can run more than once, once per grant path; the suffix sets are HashSets, so re-adding
     * entries leaves them unchanged.
     */
    private void loadSettings() {
        String[] audioStr = getResources().getStringArray(R.array.audio_pre_arr);
        String[] fileStr = getResources().getStringArray(R.array.file_pre_arr);
        for(String s : audioStr ){
            audioSuffixes.add(s);
        }
        for(String s : fileStr ){
            fileSuffixes.add(s);
        }
        // When storage is not mounted, rootPath and currentPath keep their previous values and
        // nothing is listed.
        if (SDCardHelper2.isStorageMounted()) {
            rootPath = SDCardHelper2.getStoragePath();
            currentPath = SettingStoreHolder.getSettings().getString("FILE_EXPLORER_PATH");
            if(StringUtils.isBlank(currentPath)){
                currentPath = rootPath;
            }
            binding.genDirectory.setTag(currentPath);
            loadFiles(currentPath);
        }
    }

    /**
     * Lists one directory without recursion and rebuilds fileList with matching files first, in
     * listFiles order, and directories after; all other files are skipped. The path is saved
     * before listing, so even an unreadable directory is remembered. listFiles returns null when
     * the path is not a readable directory, which yields an empty list.
     */
    private void loadFiles(String path){
        if(StringUtils.isBlank(path)){
            return;
        }
        SettingStoreHolder.getSettings().put("FILE_EXPLORER_PATH", path);
        fileList.clear();
        List<FileInfo> dirs = new ArrayList<>();
        List<FileInfo> audios = new ArrayList<>();
        File dir = new File(path);
        File[] files = dir.listFiles();
        if(files != null && files.length > 0){
            for(File file : files){
                String[] fileName = file.getName().split("\\.");
                // The audio set is checked first, so a name matching both sets gets type 1; isFile
                // keeps a directory whose name ends in a listed suffix out of the file lists.
                if(hasSuffix(audioSuffixes, file.getName()) && file.isFile()){
                    audios.add(SDCardHelper2.buildFileInfo(file.getPath(), 1));
                } else if(hasSuffix(fileSuffixes, file.getName()) && file.isFile()){
                    audios.add(SDCardHelper2.buildFileInfo(file.getPath(), 2));
                } else if(file.isDirectory()){
                    dirs.add(SDCardHelper2.buildFileInfo(file.getPath(), 1));
                }
            }
        }
        fileList.addAll(audios);
        fileList.addAll(dirs);
        audios.clear();
        dirs.clear();
        adapter.setFiles(fileList);
        adapter.notifyDataSetChanged();
        // Hidden after every reload; it reappears only when onFileSelected finds a selected item.
        binding.transferBtn.setVisibility(View.GONE);
    }


    /**
     * Takes the text after the last dot and tests its lower-cased form: "Song.WAV" gives "WAV",
     * tested as "wav". Names that are empty, have no dot or end with a dot after trimming never
     * match, and ".x" yields the suffix "x".
     */
    private boolean hasSuffix(Set<String> suffixes, String fileName){
        boolean hasSuffix = false;
        if(fileName.length() > 0) {
            if (fileName.contains(".") && !fileName.trim().endsWith(".")) {
                String[] fileNames = fileName.split("\\.");
                String suffix = fileNames[fileNames.length - 1];
                if (!CollectionUtil.isSetEmpty(suffixes)) {
                    if (!StringUtils.isBlank(suffix) && suffixes.contains(suffix.toLowerCase())) {
                        hasSuffix = true;
                    }
                }
            }
        }
        return hasSuffix;
    }

    /**
     * Rebuilds the breadcrumb row from path minus rootPath, one view per segment tagged with its
     * index from 0, so the click listener can rebuild a path from the first tag+1 segments.
     * Example: root "/sdcard" and path "/sdcard/A/B" leave "/A/B", which splits into ["", "A",
     * "B"]; beginIdx becomes 1, giving views "A" (tag 0) and "B" (tag 1), and tapping "A" lists
     * "/sdcard/A".
     */
    public void createPathNavigation(String path){
        if(StringUtils.isBlank(path)){
            return;
        }
        binding.currentPath.removeAllViews();
        String filepath = path.replace(rootPath, "");
        // At the root no segment views are added, so the row is left empty.
        if(StringUtils.isBlank(filepath)){
            binding.horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        }else{
            String[] arrs = filepath.split(File.separator);
            int beginIdx = 0;
            int arrLen = arrs.length;
            // Leading empty strings come from the separator left at the start once the root is
            // removed; beginIdx skips them.
            for (int i = 0; i < arrLen; i++ ) {
                if(TextUtils.isEmpty(arrs[i])){
                    beginIdx++;
                } else {
                    break;
                }
            }
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins rootPath with the texts of breadcrumb views 0..tag, so the tapped
                    // segment becomes the deepest directory shown.
                    int tag = (int) v.getTag();
                    int chidlNum = binding.currentPath.getChildCount();
                    currentPath = rootPath;
                    for(int i = 0; i < tag + 1 && tag <= chidlNum; i++){
                        View childView = binding.currentPath.getChildAt(i);
                        TextView v1 = (TextView) childView.findViewById(R.id.fileDir);
                        currentPath = currentPath + File.separator + v1.getText().toString();
                    }
                    createPathNavigation(currentPath);
                    loadFiles(currentPath);
                }
            };
            if (arrs.length - beginIdx == 1) {
                String item = arrs[beginIdx];
                View v = LayoutInflater.from(this).inflate(R.layout.flie_append, null);
                TextView tv = (TextView) v.findViewById(R.id.fileDir);
                tv.setText(item);
                v.setTag(0);
                v.setOnClickListener(onClickListener);
                binding.currentPath.addView(v);
            }else{
                for(int i = beginIdx; i < arrs.length; i++){
                    String item = arrs[i];
                    View v = LayoutInflater.from(this).inflate(R.layout.flie_append, null);
                    TextView tv = (TextView) v.findViewById(R.id.fileDir);
                    tv.setText(item);
                    v.setTag(i - beginIdx);
                    v.setOnClickListener(onClickListener);
                    binding.currentPath.addView(v);
                }
            }

            // Posted so the scroll runs after the new segment views are laid out, keeping the
            // deepest segment in view.
            binding.horizontalScrollView
                    .post(new Runnable() {
                        public void run() {
                            binding.horizontalScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemLL:
                FileInfo item = (FileInfo) v.getTag();
                onFileSelected(item);
                break;
            case R.id.include_head_retrun:
                finish();
                break;
            case R.id.genDirectory:
                // Jumps straight back to the root and clears the breadcrumbs.
                currentPath = rootPath;
                createPathNavigation(currentPath);
                loadFiles(currentPath);
                break;
            case R.id.shareLL:
                startActivity(new Intent(this, FileSearcherActivity.class));
                break;
            case R.id.transferBtn:
                importAudio();
                break;
        }
    }

    /**
     * A directory is opened; a file toggles its selection, and the transfer button is shown only
     * while some item is still selected.
     */
    private void onFileSelected(FileInfo item){
        if(item.isDir()){
            currentPath = item.getFilePath();
            createPathNavigation(currentPath);
            loadFiles(currentPath);
        } else {
            adapter.toggleSelect(item);
            FileInfo model = adapter.getSelectedItem();
            if(model != null){
                binding.transferBtn.setVisibility(View.VISIBLE);
            } else {
                binding.transferBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Relies on the transfer button being visible only while getSelectedItem returns an item. The
     * clone gets a new id, the account id when logged in, the current time and language "cn", and
     * the original is deselected once the next screen starts.
     */
    private void importAudio() {
        FileInfo model = adapter.getSelectedItem();
        FileInfo audioInfo1 = model.clone();
        audioInfo1.setFileId(PathUtils.generateUuid());
        if (AccountManager.getInstance().isLoggedIn()) {
            audioInfo1.setAccountInfo(AccountManager.getInstance().getUserId());
        }
        audioInfo1.setModifiedDate(System.currentTimeMillis());
        audioInfo1.setLanguage("cn");
        // 插入数据库
        boolean isSucess = RecordInfoAdapter.getInstance(this).insertFileInfo(audioInfo1);
        Intent intent = new Intent(this, WaitAudioExActivity.class);
        intent.putExtra("import_audio_result", isSucess);
        intent.putExtra("drainage_intent", drainageType);
        startActivity(intent);
        model.setSelected(false);
        adapter.notifyDataSetChanged();
        binding.transferBtn.setVisibility(View.GONE);
        // With comeFrom 1 the launching intent goes back with result code 2 and this screen
        // closes.
        if (comeFrom == 1) {
            setResult(2, getIntent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the parent directory by joining all breadcrumb segments except the last; with
        // segments "A" and "B", backNum is 1 and root/A is listed, and with one segment the root
        // is listed.
        int backNum = binding.currentPath.getChildCount() - 1;
        if (backNum < 0){
            finish();
        }
        currentPath = rootPath;
        for(int i = 0; i < backNum; i++){
            View childView = binding.currentPath.getChildAt(i);
            TextView v1 = (TextView) childView.findViewById(R.id.fileDir);
            currentPath = currentPath + File.separator + v1.getText().toString();
        }
        createPathNavigation(currentPath);
        loadFiles(currentPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1000:  //SD卡读写权限
                // An empty grantResults, as after a cancelled request, is taken as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   loadSettings();
                   createPathNavigation(currentPath);
                } else {
                    // 申请后很快被拒绝时弹出对话框
                    long currentTime = System.currentTimeMillis();
                    // Both times come from currentTimeMillis, so a denial that arrives within
                    // SPLIT_LIMIT milliseconds of the request opens the settings dialog; a later
                    // denial shows a toast and closes.
                    if (currentTime - permissionRequestTime < PathUtils.SPLIT_LIMIT) {
                        showPermissionDialog();
                    } else {
                        // 弹出提示
                        ToastUtil.showToast(getResources().getString(R.string.go_settoing), 1000).show();
                        finish();
                    }

                }
                break;
        }
    }


    private void showPermissionDialog() {
        // Confirming opens the app's system settings; cancelling closes this screen.
        PermissionUtils.showPermissionDenied(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppConfig.getInstance().openAppSettings(FileExplorerActivity.this);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Checks the permission again instead of reading resultCode; if it is granted the listing
        // loads, otherwise the screen closes.
        if (requestCode == 113) {
            if (PermissionUtils.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                loadSettings();
                createPathNavigation(currentPath);
            } else {
                finish();
            }
        }
    }
}

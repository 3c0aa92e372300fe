/*
 * Searches storage in the background for files whose suffixes come from R.array.audio_pre_arr, but
 * only once the storage permission is held, and shows them in a multi-select list. The selected
 * files become new records through RecordInfoAdapter. The search reports through searchResutl on
 * its own thread, and handler moves that report onto the UI thread. Every change of selection goes
 * through updateCount, which keeps the import button's label, its enabled state and the select-all
 * box in step with the adapter. The browse entry opens FileExplorerActivity for a result, and a
 * result code of 2 closes this screen.
 */
package com.evdarex.firstlite.bl.file.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.biz.file.SearchResultListener;
import com.evdarex.firstlite.bl.waitaudio.view.WaitAudioExActivity;
import com.evdarex.firstlite.databinding.ActivityImportFileBinding;
import com.evdarex.firstlite.dto.FileInfo;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 导入音频：列出存储中的全部音频文件，多选后写入录音列表，再打开 WaitAudioExActivity。
 * "close" 表示导入后关闭本页；"drainage_intent" 原样传给列表页和文件浏览页。
 */
public class ImportFileActivity extends BaseActivity implements View.OnClickListener, SearchResultListener {

    private ActivityImportFileBinding binding = null;
    private MultiFileItemAdapter adapter = null;
    /**
     * Filled once in onCreate from the resource array and handed to the search thread as its
     * filter.
     */
    private Set<String> audioSuffixes = new HashSet<>();
    /**
     * Stays 1 when the extra is absent and is forwarded unchanged to both FileExplorerActivity and
     * WaitAudioExActivity.
     */
    private int drainageType = 1;
    /**
     * Request code that onActivityResult matches to tell a return from FileExplorerActivity apart
     * from other results.
     */
    private final int requestExplorer = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_import_file);
        drainageType = getIntent().getIntExtra("drainage_intent", 1);
        String[] audioStr = getResources().getStringArray(R.array.audio_pre_arr);
        audioSuffixes.addAll(Arrays.asList(audioStr));
        // Lists the suffixes joined by "、" inside the format text; for example, suffixes mp3 and
        // wav show as "mp3、wav".
        binding.formatDesc.setText(getString(R.string.import_format_desc, TextUtils.join("、", audioStr)));

        adapter = new MultiFileItemAdapter(null);
        adapter.setMode(2);
        // Rows report taps back to onClick here, where the rootLL case toggles the FileInfo taken
        // from the row view's tag.
        adapter.setItemClick(this);
        binding.careRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.careRecyclerView.setAdapter(adapter);
        binding.includeHeadRetrun.setOnClickListener(this);
        binding.allAudio.setOnClickListener(this);
        binding.checkedLL.setOnClickListener(this);
        binding.countBtn.setOnClickListener(this);
        // Runs before any search result arrives, so the button and the select-all box start from
        // the adapter's initial state.
        updateCount();

        // If the permission is already held, the search starts at once; otherwise it waits for
        // onRequestPermissionsResult, which closes the screen on denial.
        if (PermissionUtils.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadAudios();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1000);
        }
    }

    /**
     * 在后台线程中查找存储中的全部音频
     */
    private void loadAudios() {
        // Unmounted storage skips the search and reports an empty list through the same
        // searchResutl path, so the empty view still appears and loadingView is never shown.
        if (SDCardHelper2.isStorageMounted()) {
            loadingView.show();
            new FileSearcherActivity.FileSearchThread(audioSuffixes, SDCardHelper2.getStoragePath(), this).search("");
        } else {
            searchResutl(new ArrayList<FileInfo>());
        }
    }

    @Override
    public void searchResutl(final List<FileInfo> list) {
        // The search thread calls this method, so every view change is posted to handler rather
        // than run here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A screen that is closing ignores a late result; loadingView is then left as it
                // is.
                if (isFinishing()) {
                    return;
                }
                loadingView.dismiss();
                adapter.setItems(list);
                adapter.refresh();
                binding.emptyAudioLL.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                updateCount();
            }
        });
    }

    private void updateCount() {
        int count = adapter.countSelected();
        binding.countBtn.setText(getString(R.string.import_count, count));
        binding.countBtn.setEnabled(count > 0);
        // The select-all box is checked only when something is selected and everything is; 3 of 3
        // checks it, while 0 of 0 leaves it clear.
        binding.checked.setChecked(count > 0 && count == adapter.getItemCount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_retrun:
                finish();
                break;
            case R.id.rootLL:
                adapter.toggleItemSelected((FileInfo) v.getTag());
                updateCount();
                break;
            case R.id.checkedLL:
                // Reads the box's current state, so a tap when all are selected clears every item,
                // and a tap in any other case selects every item.
                adapter.selectAll(!binding.checked.isChecked());
                updateCount();
                break;
            case R.id.countBtn:
                importAudios();
                break;
            case R.id.allAudio:
                Intent intent = new Intent(this, FileExplorerActivity.class);
                intent.putExtra("comefrom", 1);
                intent.putExtra("drainage_intent", drainageType);
                startActivityForResult(intent, requestExplorer);
                break;
        }
    }

    private void importAudios() {
        List<FileInfo> infos = new ArrayList<>();
        for (FileInfo item : adapter.getItems()) {
            if (item.isSelected()) {
                // The new id, account, time and language go onto item.clone(), not onto the listed
                // item.
                FileInfo info = item.clone();
                info.setFileId(PathUtils.generateUuid());
                // A user who is not logged in leaves the account field as the clone holds it.
                if (AccountManager.getInstance().isLoggedIn()) {
                    info.setAccountInfo(AccountManager.getInstance().getUserId());
                }
                info.setModifiedDate(System.currentTimeMillis());
                info.setLanguage("cn");
                infos.add(info);
            }
        }
        // WaitAudioExActivity opens whether the insert succeeded or not; the outcome travels as
        // import_audio_result.
        boolean isSuccess = RecordInfoAdapter.getInstance(this).insertRecords(infos);
        Intent intent = new Intent(this, WaitAudioExActivity.class);
        intent.putExtra("import_audio_result", isSuccess);
        intent.putExtra("drainage_intent", drainageType);
        startActivity(intent);
        // Clearing the selection after the hand-off means a return to this screen shows nothing
        // selected.
        adapter.selectAll(false);
        updateCount();
        // Only the presence of the "close" extra is tested, not its value.
        if (getIntent().hasExtra("close")) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 文件浏览页导入后返回 2，列表页已打开
        if (requestCode == requestExplorer && resultCode == 2) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is read, the single permission asked for in onCreate;
        // anything else shows the go_settoing toast and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAudios();
        } else {
            ToastUtil.showToast(getString(R.string.go_settoing), 1000).show();
            finish();
        }
    }

    /**
     * This screen calls no doRequest, so there is nothing to handle here.
     */
    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }
}

/*
 * Shows the audio and document records of one folder in a list and sends taps to a detail screen,
 * a transfer screen or a login prompt. loadDataIfReady queries RecordInfoAdapter on a worker
 * thread. It then refills audioList on the handler's thread; the WAudioListAdapter holds that same
 * list as its items. Message 0 then makes refreshEmptyView redraw the list and toggle the empty
 * layout. A long press opens a menu dialog and then a confirm dialog; confirming deletes the
 * record and, on success, reloads the list and removes the record's directory. drainageType goes
 * to the adapter as its select mode and to each launched screen as "drainage_intent".
 */
package com.evdarex.firstlite.bl.waitaudio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.event.EventTracker;
import com.evdarex.firstlite.BaseVpFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.WebActivity;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.bl.audiodetail.view.AudioDetailActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferDocStatuActivity;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ConfirmDialog2;
import com.evdarex.firstlite.utils.ui.RecordMenuDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FileFragment  extends BaseVpFragment {
    private WeakReference<? extends Context> contextRef;

    RecyclerView recyclerView ;

        RelativeLayout emptyLayout;

    private TextView noResultText;

    private ConfirmDialog downloadDialog;
    WAudioListAdapter adapter  ;
    private List<AudioFile> audioList = new ArrayList<>();
    private String folderPath = "" ;
    private int requestCode = 1006;
    private int drainageType = 1 ;
    RecordMenuDialog optionDialog;
    private long lastClickTime ;
    @SuppressLint("ValidFragment")
    public  FileFragment(String targetFolder, WeakReference<? extends Context> contextRef, int drainageType){
        this.folderPath = targetFolder ;
        this.contextRef = contextRef;
        this.drainageType = drainageType ;
    }

    @Override
    public int getLayoutId() {
        return  R.layout.fragment_layout_file ;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_data);
        emptyLayout = (RelativeLayout)rootView.findViewById(R.id.layout_walist_noresult);
        noResultText = (TextView)rootView.findViewById(R.id.tv_noresult_des);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter receives audioList itself, so the positions the listener reports index the
        // same list the rows were drawn from.
        adapter = new WAudioListAdapter(audioList, new WAudioListAdapter.ItemListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A null file type counts as audio, as it does when the adapter picks the icon;
                // any other type, including "file", opens the transfer status screen.
                if("audio".equals(audioList.get(position).getFiletype()) || audioList.get(position).getFiletype()==null){


                    openDetail(audioList.get(position));
                }else{
                    openTransfer(audioList.get(position), false);
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
                showStatusDialog(2, audioList.get(position));
            }

            @Override
            public void onTransferClick(View itemView, int position) {
                // Requires the host activity to be a WaitAudioExActivity, since the cast fails
                // otherwise; a logged-out user gets the download prompt instead.
                if (AccountManager.getInstance().isLoggedIn()) {
                    ((WaitAudioExActivity) activity).openTransfer(audioList.get(position));
                    return;
                }
                showDownloadDialog();
            }
        });
        adapter.setSelectMode(drainageType);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Shows a toast and stops if the record or its path is null, or if the file is missing.
     * file_status is 0 when logged out, and 1 when logged in and SDCardHelper2 finds a directory
     * for the file id and user id; otherwise it is 0. needupload 0 is added only in that last case
     * and only for a re-transfer; the one call here passes false.
     */
    private void openTransfer(AudioFile audio, boolean isReTransfer) {
        if (audio == null || audio.getFileName() == null) {
            ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.d("file path:", "--" + audio.getFileName());
        File audioFile = new File(audio.getFileName());
        if (!audioFile.exists()) {
            ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), TransferDocStatuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", audio);
        intent.putExtra("audio_type", audio.getOrigin() + "");
        intent.putExtra("drainage_intent", drainageType);
        if (!AccountManager.getInstance().isLoggedIn()) {
            intent.putExtra("file_status", 0);
        } else {
            if (SDCardHelper2.dirExists(
                    audio.getFileId()
                    , AccountManager.getInstance().getUserId())) {
                intent.putExtra("file_status", 1);
            } else {

                if (isReTransfer) {
                    intent.putExtra("needupload", 0);
                }
                intent.putExtra("file_status", 0);
            }
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openDetail(AudioFile audio) {
        // A tap within 500 ms of the previous one is dropped, as decided by isFastClick.
        if (isFastClick()) {
            return;
        }
        Logger.d("file path:", "--" + audio.getFileName());
        File audioFile = new File(audio.getFileName());
        if (!audioFile.exists()) {
            ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), AudioDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", audio);
        intent.putExtras(bundle);
        intent.putExtra("drainage_intent", drainageType);

        startActivity(intent);
    }

    private void showStatusDialog(final int action, final AudioFile audio) {
        // The menu dialog is built once and reused, but its listener is replaced on every call, so
        // the chosen entry applies to the record just long-pressed. The type the menu reports is
        // not passed on; the action given here is forwarded instead.
        if (optionDialog == null) {
            optionDialog = new RecordMenuDialog(getActivity(), R.style.MyDialog);
        }
        optionDialog.setListener(new RecordMenuDialog.RecordMenuListener() {
            @Override
            public void onActionSelected(int type) {
                showConfirmDialog(action, audio);
            }
        });
        optionDialog.show();
    }
    public void loadDataIfReady() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This check runs on the worker thread before the query, so an activity that
                // finishes after it still gets the posted refill.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Searches with an empty name and folderPath as the type argument.
                final List<AudioFile> result = RecordInfoAdapter.getInstance(getActivity()).searchByNameAndType("", folderPath);


                Logger.d("result size", "---" + result.size());
                // The shared list is cleared and refilled in place on the main thread, while the
                // adapter holds the same list object.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (audioList == null) {
                            audioList = new ArrayList<>();
                        }
                        audioList.clear();
                        audioList.addAll(result);
                        // Message 0 goes through the same handler, so refreshEmptyView runs after
                        // this runnable finishes, on the same thread.
                        if (adapter != null) {
                            adapter.setItems(audioList);
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        }).start();

    }

    private void refreshEmptyView() {
        // Notifies first, so the rows and the empty layout change in the same pass.
        adapter.notifyDataSetChanged();
        if (CollectionUtil.isListEmpty(audioList)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; both
     * the refill runnable and message 0 run there. Any other message code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    refreshEmptyView();
                    break;


                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void showConfirmDialog(final int action, final AudioFile audio) {
        ConfirmDialog2 dialog = new ConfirmDialog2(getActivity(), R.style.MyDialog);
        dialog.setListener(new ConfirmDialog2.OptionDialogListener() {
            @Override
            public void onConfirm() {
                onDeleteConfirmed(action, audio);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }


    private void onDeleteConfirmed(final int action, final AudioFile audio) {
        if (audio != null) {

            // Only when the delete reports success is the list reloaded and the directory for this
            // file id and the current user removed.
            if (RecordInfoAdapter
                    .getInstance(getActivity()).deleteRecordAndNotify(audio, false)){
                loadDataIfReady();
                syncRecord(audio);
            }

        }
    }
    private void syncRecord(AudioFile audio) {
        SDCardHelper2.deleteDir(
                audio.getFileId()
                , AccountManager.getInstance().getUserId()
        );
    }

    /**
     * Returns true when less than 500 ms have passed since the last call, and every call moves
     * lastClickTime to now. Example: calls at 1000 and 1300 are 300 ms apart, so the second is
     * fast. A third call at 1700 is 400 ms after 1300 and is also fast, while one at 1900 would
     * pass. A zero or negative gap passes. On the first call lastClickTime is 0, so the gap is the
     * whole clock value and the click passes.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * A new dialog is built on every call; setTitle shows it.
     */
    private void showDownloadDialog(){
        // The dialog is kept in a field so its own callbacks can close it. Confirm logs the
        // "ID_Download" event and then opens the download page in WebActivity.
        downloadDialog = new ConfirmDialog(contextRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                EventTracker.onEvent(getActivity(), "ID_Download");
                downloadDialog.close();
                Intent intent=new Intent(contextRef.get(), WebActivity.class);
                intent.putExtra("intent_type_webview_type","intent_type_webview_download");
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                downloadDialog.close();
            }
        });
        downloadDialog.setTexts(getString(R.string.dialog_go_download_content),getString(R.string.record_back_cancel),getString(R.string.dialog_go_download));
        downloadDialog.setTitle(getString(R.string.record_tips));
    }
}

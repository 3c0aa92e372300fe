/*
 * Lists recordings from RecordInfoAdapter under sticky date headers and plays them inline.
 * onCreateView builds the player, view model, binding and list in that order, because the adapter
 * is given the player and view model. Every load goes through scheduleLoad, which after 80 ms
 * clears the items and refills them. It uses a name search in search mode with a keyword, or all
 * records otherwise, then restores the scroll position and toggles the empty view. Playback pairs
 * one PlayerController with the tapped row's AudioPlayViewController through a PlayCallback;
 * stopAllPlaying and releasePlayer tear both down.
 */
package com.evdarex.firstlite.bl.main.view.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.model.StartDateTimelineViewModel;
import com.evdarex.firstlite.bl.playback.PlaybackListener;
import com.evdarex.firstlite.bl.playback.PlayerController;
import com.evdarex.firstlite.bl.waitaudio.view.WaitAudioActivity;
import com.evdarex.firstlite.customui.listcomponent.StickyListHeadersListView;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.databinding.FragmentMyAudioBinding;
import com.evdarex.firstlite.databinding.SeacherHeaderBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.DialogUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 未转写
 */
public class WaiteTransAudioFragment extends AudioFragment implements View.OnClickListener, PlaybackListener {

    private final String logTag = "MyAudioFragment";
    private StartDateTimelineViewModel audioData;
    private AudioListAdapter adapter;
    private FragmentMyAudioBinding binding;
    private StickyListHeadersListView listView;
    private final int pageSize = 10;
    private ConfirmDialog confirmDialog;
    private WeakReference<Activity> firstAttachedActivityRef;
    /**
     * Scroll position to restore after a reload; -1 means none.
     */
    private int lastVisiblePosition = -1;
    private boolean needReload = true;
    private AudioFile selectedAudio = null;
    private PlayerController player;
    /**
     * Set on the first resume and never cleared, so every later visible hint triggers a refresh.
     */
    private boolean resumed = false;
    private boolean flagQ = false;

    private boolean searchMode = false;
    private int stateS = -1;
    private String keyword = "";

    private AudioPlayViewController playViewController = null;
    private final int defaultDelay = 1000;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps only the first activity this fragment attaches to; later attaches do not replace
        // it.
        if (firstAttachedActivityRef == null) {
            firstAttachedActivityRef = new WeakReference<>((Activity) context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Only a row's player has a file loaded; the one made with the list has none to play.
        if (player != null && playViewController != null) {
            player.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses, then stops, so nothing keeps playing while the fragment is out of the
        // foreground.
        if (player != null) {
            player.pause();
            player.stopPlayback();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden page stops playback; becoming visible after the first resume reloads the list.
        if (!isVisibleToUser && player != null) {
            player.stopPlayback();
        }

        if (resumed && isVisibleToUser) {
            refreshList();
        }
    }

    public void refreshList() {
        // Does nothing unless the fragment is attached and not being removed.
        if (!isAdded() || isDetached() || isRemoving()) {
            return;
        }

        needReload = true;
        // The scroll position is remembered only when rows exist; with an empty list the previous
        // value is kept.
        if (audioData.items.size() > 0) {
            lastVisiblePosition = listView.getFirstVisiblePosition();
        }
        scheduleLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The player and view model must exist before initListView gives them to the adapter, and
        // the binding must exist before initListView reads its list view.
        initPlayer();
        initData();
        initBinding(inflater, container);
        setHasOptionsMenu(true);
        initListView();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with an empty list; real rows arrive only through scheduleLoad.
        audioData.items.clear();
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        audioData  = new StartDateTimelineViewModel();
        audioData.attachContext(firstAttachedActivityRef);
    }

    private void initBinding(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentMyAudioBinding.inflate(inflater, container, false);
    }

    private void initListView() {
        listView = binding.listView;
        adapter = new AudioListAdapter(firstAttachedActivityRef, audioData, player);
        adapter.setmClickListener(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.initLayout();
        // The search header row is added only outside search mode, so setSearchMode must be called
        // before the view is created. A tap on the header opens WaitAudioActivity.
        if (!searchMode) {
            SeacherHeaderBinding headerBinding = SeacherHeaderBinding.inflate(LayoutInflater.from(getActivity()));
            headerBinding.title.setText(R.string.seach_audio_name);
            headerBinding.searchLayout.setOnClickListener(this);
            listView.addHeaderView(headerBinding.getRoot());
        }

        listView.setCanRefresh(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change stops playback and hides every play panel, since the row
                // holding the panel can scroll away or be reused.
                if (audioData != null && !audioData.items.isEmpty()) {
                    if (player != null) {
                        player.stopPlayback();
                    }
                    stopAllPlaying();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(true);
    }

    public void setKeyword(String keyword) {
        needReload = true;
        this.keyword = keyword;
        scheduleLoad();
    }

    private void scheduleLoad() {
        // Each call posts its own full reload 80 ms later, so repeated calls reload repeatedly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAudios();
            }
        }, 80);
    }

    private void loadAudios() {
        // Clears first, so a reload never appends to the previous results.
        clearList();

        // A blank keyword in search mode falls back to listing every record.
        if (searchMode && !StringUtils.isBlank(keyword)) {
            audioData.items.addAll(RecordInfoAdapter.getInstance(activityRef.get()).searchByName(keyword));
        } else {
            audioData.items.addAll(RecordInfoAdapter.getInstance(activityRef.get()).queryAll());
        }
        listView.onLoadComplete(true);
        adapter.notifyDataSetChanged();

        // Position 0 and the initial -1 need no jump. A saved position beyond the new item count
        // is ignored, for example 12 after a reload of 10 rows.
        if (lastVisiblePosition > 0 && lastVisiblePosition < audioData.items.size()) {
            listView.setSelection(lastVisiblePosition);
        }
        if (audioData.items.size() == 0) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            // With no rows the empty layout shows, and its text only in search mode.
            if (searchMode) {
                binding.emptyTxt.setVisibility(View.VISIBLE);
            } else {
                binding.emptyTxt.setVisibility(View.GONE);
            }
        } else {
            // The list is made visible only here; the empty branch leaves the list's visibility as
            // it was.
            listView.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete: {
                // The row's buttons are tagged with their AudioFile. Playback stops before the
                // dialog opens.
                final AudioFile audio = (AudioFile)v.getTag();
                stopAllPlaying();
                confirmDelete(audio);
                break;
            }
            case R.id.rename: {
                final AudioFile audio = (AudioFile)v.getTag();
                stopAllPlaying();
                renameAudio(audio);
                break;
            }
            case R.id.audioPlay: {
                // The play button also carries its AudioPlayViewController under play_tag_view,
                // which playAudio reads.
                playAudio(v, (AudioFile)v.getTag());
                break;
            }
            case R.id.rightBtn:
                selectedAudio = (AudioFile)v.getTag();
                if (selectedAudio != null) {
                    showGreeting(selectedAudio);
                }
                break;
            case R.id.searchLL:
                Intent intent = new Intent(getActivity(), WaitAudioActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void playAudio(View view, final AudioFile audio) {
        if (audio == null) {
            return;
        }
        // A recording whose file is missing on disk shows a toast and does not claim playback.
        if (!(new File(audio.getFileName())).exists()) {
            ToastUtil.showToast(getResources().getString(R.string.audio_file_no_exit), Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns false when the tapped row already shows its panel, so a second tap does not
        // restart it.
        if (!claimPlayback(audio)) {
            return;
        }

        // A new PlayerController is made for every played file after the old one is released;
        // releasing also stops the previous row's controller.
        releasePlayer();
        initPlayer();
        //预览音频
        playFile(audio.getFileName());
        // Connects the row's controls to the player. Play toggles it, stop pauses it as a user
        // action, seek moves it, and pause stops the player and hides every panel.
        AudioPlayViewController.PlayCallback playCallback = new AudioPlayViewController.PlayCallback() {
            @Override
            public void onPlay() {
                if (player != null) {
                    player.togglePlayback();
                }
            }

            @Override
            public void onStop() {
                if (player != null) {
                    player.pauseByUser();
                }
            }

            @Override
            public void onSeek(int progress) {
                if (player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onPause() {
                if (audioData == null || audioData.items.isEmpty()) {
                    return;
                }
                if (player != null) {
                    player.stopPlayback();
                }
                stopAllPlaying();
            }
        };
        // The controller comes from the keyed tag set when the row was inflated, so view must be
        // that row's play button.
        playViewController = (AudioPlayViewController)view.getTag(R.id.play_tag_view);
        playViewController.setCallback(playCallback);
        playViewController.setDuration(player.getPosition());
        // The controller's first toggle calls onPlay, which toggles the freshly loaded player.
        playViewController.togglePlayback();
    }

    /**
     * @return true可以播放，false正在播放中
     */
    private boolean claimPlayback(AudioFile audio) {
        // With A showing and B tapped, A's player stops, A is hidden, B is marked and the list
        // redraws. Tapping B again returns false at once, without a redraw.
        for (AudioFile item : audioData.items) {
            if (item != audio) {
                if (item.isShowPlay()) {
                    if (player != null) {
                        player.stopPlayback();
                    }
                    item.setShowPlay(false);
                }
                continue;
            }
            if (item.isShowPlay()) {
                return false;
            }
            audio.setShowPlay(true);
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    private void stopAllPlaying() {
        for (AudioFile item : audioData.items) {
            // After the first release both player and playViewController are null, so further
            // calls to releasePlayer for other showing items do nothing.
            if (item.isShowPlay()) {
                releasePlayer();
            }
            item.setShowPlay(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void initPlayer() {
        try {
            // A failure is only logged, and player is left unassigned.
            player = new PlayerController(activityRef.get());
            player.setPlaybackListener(this);
        } catch (Exception e) {
            Logger.error(logTag, "", e);
        }
    }

    private void playFile(String path) {
        try {
            // An invalid path shows a toast and leaves the player without a loaded file.
            if (!FileUtils3.isValidFile(path)) {
                ToastUtil.showToast(getResources().getString(R.string.play_error_audio_file), Toast.LENGTH_SHORT).show();
                return;
            }
            if (player != null) {
                player.load(path);
            }
        } catch (Exception ex) {
            Logger.error(logTag, ex.getMessage());
        }
    }

    private void releasePlayer() {
        // The player is nulled before the controller is stopped. The controller's onStop callback
        // then finds no player and does nothing.
        if (player != null) {
            player.release();
            player = null;
        }
        if (playViewController != null) {
            playViewController.stopPlayback();
            playViewController.setProgress(0);
            playViewController = null;
        }
    }

    private void showGreeting(AudioFile audio) {
        ToastUtil.showToast("你好", Toast.LENGTH_SHORT).show();
    }

    private void renameAudio(final AudioFile audio) {
        if (audio == null) {
            return;
        }
        DialogUtil.showEditAudioNameDialog(firstAttachedActivityRef.get(), audio, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The new name is expected in transObj after the dialog confirms. It is taken,
                // cleared and written to the remark_name column by file id, and the bean and list
                // change only if that update succeeded.
                if (audio.getTransObj() != null) {
                    String name = (String) audio.getTransObj();
                    audio.setTransObj(null);

                    boolean updated = RecordInfoAdapter.getInstance(activityRef.get()).updateInfo(audio.getFileId(),
                            "remark_name", name);
                    if (updated) {
                        audio.setRemarkName(name);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void removeAudio(AudioFile audio) {
        if (audio == null) {
            return;
        }
        // After a successful delete the scroll position is saved and the whole list reloads; a
        // failed delete changes nothing.
        boolean deleted = RecordInfoAdapter.getInstance(activityRef.get()).deleteRecord(audio);
        if (deleted) {
            lastVisiblePosition = listView.getFirstVisiblePosition();
            scheduleLoad();
        }
    }

    private void confirmDelete(final AudioFile audio) {
        confirmDialog = new ConfirmDialog(firstAttachedActivityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                removeAudio(audio);
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.show(getString(R.string.dialog_delete_audio), getString(R.string.dialog_back), getString(R.string.dialog_sure));
    }

    @Override
    public void onPlaying(int duration) {
        Logger.debug(logTag, "" + duration);
        if (playViewController != null) {
            // The player's value is scaled by 20 into the controller's unit, so 75 becomes 1500,
            // passed on as the current position.
            playViewController.updatePosition(duration * 20);
        }
    }

    @Override
    public void onEnd() {
        // Posted to the handler so the reset runs on the handler's thread. resetPlayer then goes
        // through the row's onPause callback, which stops the player and hides all panels.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playViewController != null) {
                    playViewController.resetPlayer();
                }
            }
        });
    }

    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    public void clearList() {
        // Tolerates being called before the view model or adapter exists.
        if (audioData != null && audioData.items != null) {
            audioData.items.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }

    @Override
    public void onAudioPause() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playViewController != null) {
                    playViewController.resetPlayer();
                }
            }
        });
    }

    /**
     * Takes effect on the next load; it decides between name search and listing all records.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player together with the view, so no playback outlives the list rows.
        releasePlayer();
    }
}

/*
 * Search screen for the waiting-transcription list: it hosts a WaiteTransAudioFragment in search
 * mode and hands it the typed text as a keyword. It reuses the search layout, with a hint for
 * audio names. A text watcher keeps the search button disabled and the clear control hidden while
 * the field is empty. Pressing search sets the keyword, hides the keyboard and drops focus from
 * the field; cancel closes the screen.
 */
package com.evdarex.firstlite.bl.main.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.view.audio.WaiteTransAudioFragment;
import com.evdarex.firstlite.databinding.ActivitySearchBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

/**
 * 搜索音频及目录名称Activity
 */

public class SearchAudioActivity extends BaseActivity implements OnClickListener {

    private ActivitySearchBinding binding = null;
    /**
     * Created and placed in contentLL by initTitleBarState; search clicks call setKeyword on it.
     */
    private WaiteTransAudioFragment waitAudioFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);

        initTitleBarState();
        setupSearchInput();
        binding.clearLayout.setOnClickListener(this);
        binding.cancelText.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);
        // Replaces the shared layout's hint so the field asks for an audio name.
        binding.searchEdit.setHint(R.string.seach_audio_name);

        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
        binding.searchLayout.startAnimation(set);
        // Starts disabled; the text watcher enables it only while the field has text.
        binding.searchButton.setClickable(false);
        binding.searchButton.setEnabled(false);
    }


    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
    }

    private void initTitleBarState() {
        waitAudioFragment = (WaiteTransAudioFragment) Fragment.instantiate(this, WaiteTransAudioFragment.class.getName());
        // Set before the commit so the fragment starts in search mode.
        waitAudioFragment.setSearchMode(true);
        FragmentTransaction transcation = getSupportFragmentManager().beginTransaction();
        transcation.replace(R.id.contentLL, waitAudioFragment);
        transcation.commit();
    }

    private void setupSearchInput() {
        binding.searchEdit.init();
        binding.searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides clear and disables search; any text shows clear and enables
                // search.
                if (TextUtils.isEmpty(s)) {
                    binding.clearLayout.setVisibility(View.GONE);
                    binding.searchButton.setClickable(false);
                    binding.searchButton.setEnabled(false);
                } else {
                    binding.clearLayout.setVisibility(View.VISIBLE);
                    binding.searchButton.setClickable(true);
                    binding.searchButton.setEnabled(true);
                }
            }

        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.cancelTxt:
                finish();
                break;
            case R.id.clearLL:
                // Empty text triggers afterTextChanged, which disables the search button again.
                binding.searchEdit.setText("");
                break;
            case R.id.searchBtn:
                // The fragment receives the keyword exactly as typed, without trimming.
                waitAudioFragment.setKeyword(binding.searchEdit.getText().toString());
                // hide the soft keypad
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Clearing focus after hiding the keyboard keeps the field from reopening it.
                binding.searchEdit.clearFocus();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

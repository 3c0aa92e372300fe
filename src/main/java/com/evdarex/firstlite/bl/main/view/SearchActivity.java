/*
 * Search screen for the local audio list: it hosts a MyAudioFragment in search mode and passes the
 * typed text to it. A text watcher keeps the search button disabled and the clear control hidden
 * while the field is empty, and enables both once text is present. Pressing search runs the query
 * on the fragment and hides the keyboard; cancel closes the screen. A broadcast receiver for the
 * search-finish action is registered in onCreate and unregistered in onDestroy; its handler does
 * nothing.
 */
package com.evdarex.firstlite.bl.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.view.audio.MyAudioFragment;
import com.evdarex.firstlite.databinding.ActivitySearchBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

/**
 * 主页点击搜索图标Activity
 */

public class SearchActivity extends BaseActivity implements OnClickListener {

    private ActivitySearchBinding binding = null;
    /**
     * Registered in onCreate and removed in onDestroy, so it listens for the whole life of the
     * screen.
     */
    private SearchFinishReceiver finishReceiver = null;
    /**
     * Created and put into contentLL by initTitleBarState; the search button calls into it.
     */
    private MyAudioFragment audioFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);

        finishReceiver = new SearchFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("brodcast_intent_search_finish");
        // Registration here pairs with unregisterReceiver in onDestroy; moving either alone would
        // leak or unregister an unknown receiver.
        registerReceiver(finishReceiver, filter);

        initTitleBarState();
        setupSearchInput();
        binding.clearLayout.setOnClickListener(this);
        binding.cancelText.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);

        // Plays the scale animation on the search bar each time the screen is created.
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
        binding.searchLayout.startAnimation(set);
        // Starts disabled because the field is empty; afterTextChanged enables it once text is
        // typed.
        binding.searchButton.setClickable(false);
        binding.searchButton.setEnabled(false);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the application-wide value to 3 on every resume; MainActivity sets 1.
        ElsaviaTjApplication.backActivityType = 3;
    }


    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
    }

    private void initTitleBarState() {
        audioFragment = (MyAudioFragment) Fragment.instantiate(this, MyAudioFragment.class.getName());
        // Search mode must be set before the fragment is committed, so it is already in search
        // mode when it is added.
        audioFragment.setSearchMode(true);
        FragmentTransaction transcation = getSupportFragmentManager().beginTransaction();
        transcation.replace(R.id.contentLL, audioFragment);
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
                // Runs after every edit; empty text hides clear and disables search, any text
                // shows clear and enables search, so an empty query never reaches the fragment.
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
                // Setting empty text fires afterTextChanged, which hides this control and disables
                // search again.
                binding.searchEdit.setText("");
                break;
            case R.id.searchBtn:
                // Passes the raw text as typed; no trimming is done here.
                audioFragment.search(binding.searchEdit.getText().toString());
                // hide the soft keypad
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    /**
     * 接收搜索结束的广播
     */
    private class SearchFinishReceiver extends BroadcastReceiver {

        /**
         * Receives the search-finish action but takes no action on it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

}

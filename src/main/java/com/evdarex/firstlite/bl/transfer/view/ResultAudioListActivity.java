/*
 * Full-screen list of AudioDetail results passed in the intent extra "result_audio_list", shown
 * through ResultAudioAdapter. onCreate reads the list, inflates the layout through initViews, then
 * builds the RecyclerView in initTitleBarState; that order matters because the RecyclerView setup
 * uses the binding created in bindLayout. The back key does nothing, so the close button is the
 * way out. Result 1003 from a screen this activity launched is passed up to its own caller.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.view.RecyclerViewDivider;
import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.databinding.ActivityResultAudioListBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

import java.util.ArrayList;

public class ResultAudioListActivity extends BaseActivity {
    private ActivityResultAudioListBinding binding;
    private ResultAudioAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<AudioDetail> audioList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the extra the list stays null and the adapter shows zero rows.
        if (intent != null && intent.hasExtra("result_audio_list")) {
            audioList = (ArrayList<AudioDetail>) intent.getSerializableExtra("result_audio_list");
        }
        // The binding must exist before initTitleBarState reads binding.audioRecyclerView.
        initViews();
        initTitleBarState();
    }


    private void initTitleBarState() {
        adapter = new ResultAudioAdapter(activityRef, audioList);
        layoutManager = new LinearLayoutManager(this);
        binding.audioRecyclerView.setLayoutManager(layoutManager);
        binding.audioRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The dividers are order_line_h tall, in the header stroke colour, and inset horizontally
        // by border_margin.
        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(activityRef.get(),
                0, (int) getResources().getDimension(R.dimen.order_line_h), getResources().getColor(R.color.seacher_header_strike_color));
        recyclerViewDivider.setHorizontalOffset(getResources().getDimension(R.dimen.border_margin));
        binding.audioRecyclerView.addItemDecoration(recyclerViewDivider);
        binding.audioRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    public void finish() {
        super.finish();
        // Every finish from this activity uses the login_close exit animation with no enter
        // animation.
        overridePendingTransition(0, R.anim.login_close);
    }

    private void initViews() {
        bindLayout();
        setupBackButton();
    }


    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_result_audio_list);
    }

    private void setupBackButton() {
        binding.preClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button is the only in-screen way out, since the back key is consumed.
                finish();
                overridePendingTransition(0, R.anim.login_close);
            }
        });
    }

    @Override
    public void onBackPressed() {
        //接这个方法为了不让返回键有效果
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 1003 is handled; it is passed on to this activity's caller and the screen
        // closes. Other results are ignored and super is not called.
        if (resultCode == 1003) {
            setResult(1003);
            finish();
        }
    }
}

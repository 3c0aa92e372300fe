/*
 * Shows a static screen from activity_layout_action. Its back icon and apply button both simply
 * close the activity, no request is made, and onOperationResult ignores any result.
 */
package com.evdarex.firstlite.bl.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.net.callback.TaskResult;

public class ActionActivity extends BaseActivity {

    ImageView backButton;
    Button applyButton;

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_action);
        initTitleBarState();
        initData();
    }

    /**
     * Empty, so onCreate loads nothing after wiring the title bar.
     */
    private void initData(){

    }

    /**
     * Must run after setContentView, because both views are looked up by id in that layout. Apply
     * does nothing more than back.
     */
    private void initTitleBarState(){
        backButton = (ImageView)findViewById(R.id.include_head_retrun);
        applyButton = (Button)findViewById(R.id.btn_apply);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionActivity.this.finish();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionActivity.this.finish();
            }
        });
    }
}

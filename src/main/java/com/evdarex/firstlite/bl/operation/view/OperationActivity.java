/*
 * Shows an operation screen whose title bar back icon returns to the previous screen and whose get
 * button leads to registration. onCreate must set the content view first, because the title bar
 * and register entry setup both use the binding it creates. The launching intent decides the mode:
 * when it carries the personal flag, the page swaps its background and hides the button, so the
 * register path is not offered.
 */
package com.evdarex.firstlite.bl.operation.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.register.view.RegisterActivity;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.databinding.OperationBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ResourceUtils;

public class OperationActivity extends BaseActivity {

    private OperationBinding binding;
    private boolean fromPersonal = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarState();
        initTitleBar();
        initRegisterEntry();
    }
    private void initTitleBarState(){
        // Inflates the layout and keeps its binding; every later setup step reads this field, so
        // this has to run before them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_operation);
    }


    private void initTitleBar() {
        binding.setViewModel(titleBarState);
        titleBarState.setListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick() {
            }
        });
        setTitle(ResourceUtils.getString(R.string.operation_title));
        setLeftIcon(R.drawable.head_ic_blue_return);
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    private void initRegisterEntry(){

        // Visible by default, so an intent without the personal flag, or no intent at all, keeps
        // the button showing.
        binding.getButton.setVisibility(View.VISIBLE);
        Intent startIntent = getIntent();
        if (startIntent != null) {
            fromPersonal = startIntent.getBooleanExtra( "intent_type_from_personal", false );
        }
        if (fromPersonal){
            binding.backgroundLayout.setBackgroundResource(R.drawable.operation_below_login);
            binding.getButton.setVisibility(View.GONE);

        }

        binding.getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the mode again at click time. On launch, the register activity gets a
                // flag marking it as opened from here, and this screen finishes so that back does
                // not return to it.
                if (!fromPersonal) {
                    Intent intent = new Intent(activityRef.get(), RegisterActivity.class);
                    intent.putExtra( "intent_type_from_operation", true );
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

}

/*
 * Feedback screen that collects the feedback text and optional phone, QQ and email, and sends them
 * as one JSON string through the base class's doRequest under request code 9002. The body submit
 * button and the title-bar right menu are enabled only while the feedback text is non-empty.
 * Submitting greys out the title-bar menu, and handleSubmitResult sets it again from the current
 * text length. A "000000" return code shows a success toast and finishes the screen 2 seconds
 * later; any other code shows a long error toast. The layout is bound first in onCreate, and the
 * keyboard is opened 200 ms later.
 */
package com.evdarex.firstlite.bl.feedback.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.databinding.ActivityFeedbackBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import org.json.JSONObject;

/**
 * 意见反馈页面。
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Set by initTitleBarState in onCreate; every other method and posted runnable reads views
     * through it, so none may run before that.
     */
    private ActivityFeedbackBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before showSoftInput, whose delayed runnable reads binding.feedbackEdit.
        initTitleBarState();
        showSoftInput();
    }

    /**
     * Only requestCode 9002, the submit request sent from the submit button or the title-bar
     * submit, is handled; other results are ignored.
     */
    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        switch (requestCode) {
            case 9002:
                handleSubmitResult(result);
                break;
        }
    }

    /**
     * Title-bar submit: disables and greys its own menu so it cannot be pressed again until
     * handleSubmitResult re-enables it, then sends the same request as the body button.
     */
    @Override
    public void onRightViewClick() {
        super.onRightViewClick();
        binding.header.rightMenu.setEnabled(false);
        binding.header.rightMenu.setTextColor(Color.parseColor("#bcbcbc"));
        doRequest(9002, false, buildParams(binding.feedbackEdit.getText().toString()));
    }

    private void initTitleBarState() {
        // The binding must exist before the steps below, which all read views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        initBinding();
        initToolbar();
        initTextWatcher();
        binding.feedbackEdit.init();
        // The 200 limit matches the "n/200" counter written by the text watcher.
        binding.feedbackEdit.setMaxFilters(200);
        initSubmitButton();
    }

    private void initBinding() {
        binding.setModel(titleBarState);
    }

    /**
     * Both submit controls start disabled because the feedback text starts empty; only the text
     * watcher enables them.
     */
    private void initToolbar() {
        setLeftIcon(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.user_feedback));

        // 标题栏提交
        binding.header.rightMenu.setEnabled(false);
        binding.header.rightMenu.setTextColor(Color.parseColor("#bcbcbc"));
    }

    private void initSubmitButton() {
        binding.feedbackSubmit.setEnabled(false);
        binding.feedbackSubmit.setBackgroundColor(getResources().getColor(R.color.color_d5d8dd));
        //点击提交按钮
        binding.feedbackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = binding.feedbackPhone.getText().toString();
                // Only the title-bar menu is disabled here, matching onRightViewClick; the result
                // handler turns it back on.
                binding.header.rightMenu.setEnabled(false);
                binding.header.rightMenu.setTextColor(Color.parseColor("#bcbcbc"));
                doRequest(9002, false, buildParams(binding.feedbackEdit.getText().toString()));
            }
        });
    }

    private void initTextWatcher() {
        binding.feedbackEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after every edit, so both controls and the counter always follow the current
            // length; for example typing "hi" enables both and shows "2/200", and deleting all
            // text disables them again.
            @Override
            public void afterTextChanged(Editable s) {
                // 按钮是否可用
                if (s.length() == 0) {
                    binding.feedbackSubmit.setEnabled(false);
                    binding.feedbackSubmit.setBackgroundColor(getResources().getColor(R.color.color_d5d8dd));
                    // 标题栏提交
                    binding.header.rightMenu.setEnabled(false);
                    binding.header.rightMenu.setTextColor(Color.parseColor("#bcbcbc"));

                } else {
                    binding.feedbackSubmit.setEnabled(true);
                    binding.feedbackSubmit.setBackgroundColor(getResources().getColor(R.color.color_45609d));
                    // 标题栏提交
                    binding.header.rightMenu.setEnabled(true);
                    binding.header.rightMenu.setTextColor(Color.parseColor("#333333"));
                }
                // 字数限制
                binding.feedbackWordNumber.setText(
                        s.length() + "/200");
            }
        });

    }


    /**
     * Returns the request body as a JSON string: platform fixed at 1, the app version, the
     * feedback, and the three contact fields exactly as typed, which may be empty strings. If a
     * put fails, the error is logged and the fields added before it are still returned.
     */
    private String buildParams(String feedback) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", 1);
            params.put("version", getAppVersion());
            params.put("content", feedback);
            params.put("phone", binding.feedbackPhone.getText().toString());
            params.put("qq", binding.feedbackQQ.getText().toString());
            params.put("email", binding.feedbackEmail.getText().toString());
        } catch (Exception e) {
            Logger.error("", "buildParam", e);
        }
        return params.toString();
    }

    /**
     * Starts from a hard-coded default and keeps it when the package lookup throws or returns
     * null.
     */
    private String getAppVersion() {
        String versionName = "1.0.1001";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理提交结果
     */
    private void handleSubmitResult(TaskResult result) {
        // 标题栏提交
        if (binding.feedbackEdit.getText().toString().length() == 0) {
            binding.header.rightMenu.setEnabled(false);
            binding.header.rightMenu.setTextColor(Color.parseColor("#bcbcbc"));
        } else {
            binding.header.rightMenu.setEnabled(true);
            binding.header.rightMenu.setTextColor(Color.parseColor("#333333"));
        }
        // The title-bar menu is restored above before this null check, so it follows the text even
        // when the result is null; a null result shows no message at all.
        BaseResponse2 response = (BaseResponse2) result;
        if (response  != null) {
            // equalsIgnoreCase returns false for a null code, so a missing code takes the error
            // branch.
            if ("000000".equalsIgnoreCase(response.getRetCode())) {
                // 提交成功，延迟2s后，结束当前页面
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackActivity.this.finish();
                    }
                }, 2000);
                ToastUtil.showStatusToast(ResourceUtils.getString(R.string.feedback_success), true);
            } else {
                Toast.makeText(this, ResourceUtils.getString(R.string.submit_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showSoftInput() {
        // toggleSoftInput flips keyboard visibility, so this opens the keyboard only if it is
        // hidden when the 200 ms delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 自动弹出软键盘
                InputMethodManager imm = (InputMethodManager) binding.feedbackEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }
}

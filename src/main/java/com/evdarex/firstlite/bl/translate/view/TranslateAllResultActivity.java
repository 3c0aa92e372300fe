/*
 * Read-only screen showing a source text and its translation, both taken from the intent extras
 * "trans_content" and "trans_result". onCreate sets the layout, finds the views, wires the click
 * listeners and then loads data. That order is needed because loadData writes into the fields that
 * initTitleBarState looks up. The back arrow closes the screen, and the copy button puts the
 * translation on the clipboard and shows a toast.
 */
package com.evdarex.firstlite.bl.translate.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elsavia.msc.business.utils.StringUtil;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.EnterEditText;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;

public class TranslateAllResultActivity extends BaseActivity implements OnClickListener {

    private ImageView backButton;

    private LinearLayout resultLayout;

    private Button copyButton;

    private EnterEditText sourceEdit;
    private EnterEditText resultEdit;

    private String sourceText;
    private String resultText;

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_allresult);
        initTitleBarState();
        initListeners();
        loadData();
    }

    private void initTitleBarState() {
        sourceEdit = (EnterEditText) findViewById(R.id.trans_input);
        resultEdit = (EnterEditText) findViewById(R.id.trans_content);
        copyButton = (Button) findViewById(R.id.btn_copy);
        backButton = (ImageView) findViewById(R.id.include_head_retrun);
        resultLayout = (LinearLayout) findViewById(R.id.layout_result);

        // With no key listener neither field accepts typing, so both only display text.
        resultEdit.setKeyListener(null);
        sourceEdit.setKeyListener(null);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

    }

    private void loadData() {

        // A missing extra leaves the matching string null.
        if (getIntent().hasExtra("trans_content")) {
            sourceText = getIntent().getStringExtra("trans_content");
        }
        if (getIntent().hasExtra("trans_result")) {
            resultText = getIntent().getStringExtra("trans_result");
        }

        resultEdit.setText(resultText);
        sourceEdit.setText(sourceText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.include_head_retrun:
            finish();
            break;
        // This case has no break and falls into default, which only breaks.
        case R.id.btn_copy:
            // 将翻译内容复制到剪切版
            StringUtil.copyTextClipboard(resultEdit.getText().toString(), this);
            ToastUtil.showToast(ResourceUtils.getString(R.string.copy_tips), Toast.LENGTH_SHORT).show();
        default:
            break;
        }
    }

    public void getTranslateResult() {

        if (sourceText != null) {
        }
    }
}

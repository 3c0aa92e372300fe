/*
 * Editing screen for the text to be translated, started with the current text in "trans_content".
 * The limit depends on "trans_textcount": 1 uses the English limit from setting
 * encnTranslationMaxChar (default 5000), any other value the Chinese limit cnenTranslationMaxChar
 * (default 1000). A text watcher cuts over-long input. initTitleBarState is the one exit, reached
 * from the editor action, back press, back arrow and apply button: it returns the trimmed text as
 * RESULT_OK or shows a toast and stays. The keyboard is shown 500 ms after creation and hidden in
 * onDestroy.
 */
package com.evdarex.firstlite.bl.translate.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.EmojiInputFilter;
import com.evdarex.firstlite.customui.customedittext.EnterEditText;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.ui.ToastUtil;

public class TranslateSentenceActivity extends BaseActivity implements OnClickListener {

	private EnterEditText editText;

	private int textCountType = 0; // 0中文，1英文
	private ImageView backButton;

	/**
	 * Used only when "trans_textcount" is absent, since maxLength then stays 1000 and the settings
	 * are never read.
	 */
	private int cnMaxLength = 1000;

	private int enMaxLength = 5000;

	private int maxLength = 1000;

	private Button applyButton;
	private String previousText;

	@Override
	public void onOperationResult(int status, TaskResult result, int requestCode) {

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_content);
		editText = (EnterEditText) findViewById(R.id.editTxt);
		// setFilters replaces the whole filter array, so the emoji filter is the only filter and
		// length is enforced by the watcher below.
		editText.setFilters(new InputFilter[] { new EmojiInputFilter() });
		editText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				initTitleBarState();
				return true;
			}
		});
		backButton = (ImageView) findViewById(R.id.include_head_retrun);

		applyButton = (Button) findViewById(R.id.btn_apply);
		applyButton.setOnClickListener(this);

		backButton.setOnClickListener(this);

		if (getIntent().hasExtra("trans_content")) {
			editText.setText(getIntent().getStringExtra("trans_content"));
			// Puts the cursor after the prefilled text.
			editText.setSelection(editText.getText().toString().length());
		}
		if (getIntent().hasExtra("trans_textcount")) {
			textCountType = getIntent().getIntExtra("trans_textcount", 0);
			cnMaxLength = SettingStoreHolder.getSettings().getInt("cnenTranslationMaxChar", 1000);
			enMaxLength = SettingStoreHolder.getSettings().getInt("encnTranslationMaxChar", 5000);

			if (textCountType == 1) {
				maxLength = enMaxLength;
			} else {
				maxLength = cnMaxLength;
			}
		}

		// Shows the soft keyboard about 500 ms after creation, on the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setKeyboardVisible(true);
			}
		}, 500);

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length is measured after trimming. With maxLength 1000 and 1005 characters, the
				// field becomes the first 1000 characters of the trimmed text. That setText runs
				// this watcher again, but the text is now at the limit, so it does not loop.
				String content = editText.getText().toString().trim();
				if (content.length() > maxLength) {
					ToastUtil.showToast(ResourceUtils.getString(R.string.overtextcount) + maxLength + "个字",
							Toast.LENGTH_SHORT).show();
					editText.setText(content.substring(0, maxLength));
					editText.setSelection(editText.getText().toString().length());
				}

			}
		});
		View rootView = findViewById(R.id.root).getRootView();
		rootView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus is requested on every focus change of the window, losing focus included.
		editText.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_head_retrun:
			initTitleBarState();
			break;
		case R.id.btn_apply:
			// 关闭界面
			initTitleBarState();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back closes the screen only through initTitleBarState, and only
		// when the text fits the limit.
		initTitleBarState();
	}

	/**
	 * 校验字数后将输入内容返回上一界面
	 * 
	 */
	private void initTitleBarState() {
		// Uses the same trimmed length as the watcher, so text that passed the watcher also passes
		// here.
		if (editText.getText().toString().trim().length() > maxLength) {
			ToastUtil.showToast(ResourceUtils.getString(R.string.overtextcount) + maxLength + "个字",
					Toast.LENGTH_SHORT).show();
		} else {
			// Reuses the launching intent, so its other extras go back unchanged while
			// "trans_content" is replaced by the trimmed text.
			Intent intent = getIntent();
			intent.putExtra("trans_content", editText.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Any exception, such as having no focused view to take a window token from, is logged and
	 * ignored.
	 */
	private void setKeyboardVisible(boolean isVisible) {

		try {
			if (isVisible) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			} else {
				editText.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			Logger.d("error", "", e);
		}
	}

	@Override
	protected void onDestroy() {
		// The keyboard is hidden before the base class tears the activity down.
		setKeyboardVisible(false);

		super.onDestroy();
	}

}

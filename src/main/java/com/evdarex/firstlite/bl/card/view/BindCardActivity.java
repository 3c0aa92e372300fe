/*
 * Lets the user enter a card number and password and sends them as request 3001. On success it
 * closes with result code 1002. Setup inflates the layout, binds titleBarState, sets the toolbar,
 * wires the submit button and watches both input fields. The submit button starts disabled and is
 * enabled only while both fields hold text. The soft keyboard is toggled shortly after creation.
 * onOperationResult turns the response code into either closing the screen or a toast.
 */
package com.evdarex.firstlite.bl.card.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.ActivityBindCardBinding;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定折扣卡/绑定储值卡
 */

public class BindCardActivity extends BaseActivity {
    private ActivityBindCardBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarState();
        postShowKeyboard();
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        // Only the bind request is handled. A null result gets the generic error toast.
        if (requestCode == 3001) {
            if (result == null) {
                ToastUtil.showToast(getString(R.string.bind_card_error), Toast.LENGTH_LONG).show();
            } else {
                BaseResponse2 response = (BaseResponse2) result;
                final String retCode = response.getRetCode();
                if ("000000".equalsIgnoreCase(retCode)) {
                    // CardActivity checks for resultCode 1002 to show its bind tip and reload the
                    // card list.
                    setResult(1002);
                    this.finish();
                } else {
                    String message;
                    // Two codes get their own messages, 300004 for an invalid card and 300005 for
                    // a card already bound. Any other non-success code falls back to the generic
                    // error text.
                    if ("300004".equalsIgnoreCase(retCode)) {
                        message = getString(R.string.bind_card_invalid);
                    } else if ("300005".equalsIgnoreCase(retCode)) {
                        message = getString(R.string.bind_card_had_bound);
                    } else {
                        message = getString(R.string.bind_card_error);
                    }
                    ToastUtil.showToast(message, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void initTitleBarState() {
        initBinding();
        initViewModel();
        initToolbar();
        initSubmitButton();
        initInputWatchers();
        // Disabled here because the watchers fire only when the text changes, and the fields start
        // empty.
        binding.cardBindBtn.setEnabled(false);
    }

    private void postShowKeyboard() {
        // Posted with a 200 ms delay on the inherited handler, so it runs after onCreate has
        // returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) binding.bindCardNo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state: it shows the keyboard if hidden and
                // hides it if already shown.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bind_card);
    }

    private void initViewModel() {
        binding.setModel(titleBarState);
    }

    private void initToolbar() {
        setLeftIcon(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.card_add_btn));
        setMoreVisible(true);
    }

    private void initSubmitButton() {
        binding.cardBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body is built at click time, so it holds the text present at the moment of
                // the tap.
                doRequest(3001, false, buildParams());
            }
        });
    }

    private void initInputWatchers() {
        binding.bindCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        binding.bindCardPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    private void updateSubmitState() {
        // Either field being empty disables the button. For example, a number with no password
        // keeps it off.
        if (binding.bindCardNo.getText().length() == 0 || binding.bindCardPwd.getText().length() == 0) {
            binding.cardBindBtn.setEnabled(false);
        } else {
            binding.cardBindBtn.setEnabled(true);
        }
    }

    private String buildParams() {
        String cardNo = binding.bindCardNo.getText().toString();
        String cardPwd = binding.bindCardPwd.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardNo", cardNo);
            jsonObject.put("password", cardPwd);
        } catch (JSONException e) {
            Logger.log("BindCardActivity", " getParams error");
        }
        return jsonObject.toString();
    }
}

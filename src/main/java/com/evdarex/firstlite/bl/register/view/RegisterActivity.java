/*
 * Drives a phone-number registration screen: the user requests an SMS verify code, enters it with
 * a password, and submits. Both steps go through the inherited doRequest and are answered
 * asynchronously in onOperationResult. Requesting a code swaps the get-code button for a 60-second
 * countdown label, which comes back when the timer finishes or the server reports that no code
 * needs sending. A successful registration saves the account, reports the user id, and then either
 * opens the main screen or finishes with a result code taken from the launching intent. Input and
 * server errors share one error label, which touching any input field clears.
 */
package com.evdarex.firstlite.bl.register.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.WebActivity;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.LoginResponse;
import com.evdarex.firstlite.data.bean.SendFlag;
import com.evdarex.firstlite.data.bean.UserInfo;
import com.evdarex.firstlite.databinding.ActivityRegisterBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import org.json.JSONObject;

/**
 * 用户注册页面。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initBinding; every other method reads views through it, so the layout must be set
     * before any of them run.
     */
    private ActivityRegisterBinding binding;

    /**
     * Read from the launching intent; it picks the success toast text and, when true, makes a
     * successful registration finish this screen instead of opening the main one.
     */
    private boolean fromOperation = false;

    /**
     * Created lazily on the first code request and set back to null when it finishes, when no code
     * needs sending, and in onDestroy, so the next request builds a new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Stays -1 when the intent has no extra; only 1006 and 1007 change behaviour, being passed
     * back through setResult.
     */
    private int reqResultCode = -1;

    /**
     * 初始化视图。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the bound layout and its listeners before the intent extras are read; the extras
        // are only used later, in onRegisterResult.
        initTitleBarState();

        Intent intent = getIntent();
        // Without an intent both fields keep their defaults, -1 and false, which leads to the main
        // screen after registration.
        if (intent != null) {
            reqResultCode = intent.getIntExtra("reqResultCode", -1);
            fromOperation = intent.getBooleanExtra("intent_type_from_operation", false);
        }
    }

    /**
     * 处理各请求的返回结果。
     * @param status 请求状态，0 为成功。
     * @param result taskResult
     * @param requestCode 请求的id。
     */
    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

        // Dispatch is by requestCode, not status: 1003 is the verify-code request and 1008 the
        // registration request, matching the ids passed to doRequest below.
        switch (requestCode) {

            // onSendCodeResult casts the result to SendFlag, so request 1003 must deliver that
            // type.
            case 1003:
                onSendCodeResult(result);
                break;

            case 1008:
                onRegisterResult(result);
                break;

            // Any other id, including the 4010 user-id report, is ignored.
            default:
                break;
        }
    }

    /**
     * 销毁计时器。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from writing to the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 初始化界面状态。
     */
    private void initTitleBarState() {
        // binding must exist before the next four steps, since each one reads it.
        initBinding();
        bindHandler();
        initPresenter();
        setClickListeners();
        setTouchListeners();
    }

    /**
     * 初始化布局文件binding。
     */
    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
    }

    /**
     * 绑定标题栏状态。
     */
    private void bindHandler() {
        // Hands the inherited titleBarState to the layout's item variable.
        binding.setItem(titleBarState);
    }

    /**
     * 预留的初始化步骤，暂无操作。
     */
    private void initPresenter() {
    }

    /**
     * 设置click listener。
     */
    private void setClickListeners() {
        // All five views share this activity as listener; onClick tells them apart by view id.
        binding.getCodeText.setOnClickListener(this);
        binding.makeSureText.setOnClickListener(this);
        binding.protocolIcon.setOnClickListener(this);
        binding.protocolButton.setOnClickListener(this);
        binding.closeLayout.setOnClickListener(this);
    }

    /**
     * 设置touch listener。
     */
    private void setTouchListeners() {
        // Each field's listener clears a visible error on touch and returns false, so the touch is
        // not consumed and the field still gets focus and the cursor.
        binding.phoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (binding.errorHitText.getVisibility() == View.VISIBLE) {
                    hideErrorMessage();
                }
                return false;
            }
        });

        binding.verifyCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (binding.errorHitText.getVisibility() == View.VISIBLE) {
                    hideErrorMessage();
                }
                return false;
            }
        });

        binding.passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (binding.errorHitText.getVisibility() == View.VISIBLE) {
                    hideErrorMessage();
                }
                return false;
            }
        });
    }

    /**
     * 监听事件处理。
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {

        // Dispatches on the layout ids of the views registered in setClickListeners.
        switch (v.getId()) {

            case R.id.register_close:
                finish();
                break;

            case R.id.register_get_code:
                requestVerifyCode();
                break;

            case R.id.register_make_sure:
                submitRegister();
                break;

            case R.id.register_protocol:
                toggleProtocolCheck();
                break;

            case R.id.register_protocol_btn:
                openProtocol();
                break;

            default:
                break;
        }
    }

    /**
     * 打开用户协议页面。
     */
    private void openProtocol() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("intent_type_webview_type",
                "intent_type_webview_protocol");
        startActivity(intent);
    }

    /**
     * 设置按钮的背景色。
     * @param textView button
     * @param enable 是否启用按钮。
     */
    private void setButtonBackground(TextView textView, boolean enable) {
        // Only the background changes; the view's enabled state is left as it is.
        if (enable) {
            textView.setBackgroundResource(R.drawable.btn_login_bg);
        } else {
            textView.setBackgroundResource(R.drawable.btn_login_bg_no);
        }
    }

    /**
     * 请求短信验证码。
     */
    private void requestVerifyCode() {
        // When offline, only a toast is shown: no request is sent and the countdown does not
        // start.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG)
                    .show();
        } else {
            // Spaces are removed first, so "12 34 56" is sent as "123456" and an input of only
            // spaces counts as blank.
            String phone = binding.phoneEdit.getText().toString().replace(" ", "");
            if (StringUtils.isBlank(phone)) {
                showError(ResourceUtils.getString(R.string.hint_phone_number));
            } else {
                // The countdown label replaces the button before the server answers;
                // onSendCodeResult may restore the button later.
                binding.getCodeText.setVisibility(View.GONE);
                binding.timeText.setVisibility(View.VISIBLE);
                setButtonBackground(binding.timeText, false);

                JSONObject param = new JSONObject();
                try {
                    param.put("userName", phone);
                    param.put("flowNo", 0);
                } catch (Exception e) {
                    // A failed put is only logged; the request still goes out with whatever fields
                    // were added.
                    Logger.error("", "buildParam", e);
                }

                doRequest(1003, false, param.toString());

                // Reuses a timer that has not yet been cleared, or creates a fresh one; either way
                // the count starts from 60 s.
                if (countDownTimer != null) {
                    countDownTimer.start();
                } else {
                    createCountDownTimer();
                    countDownTimer.start();
                }
            }
        }
    }

    /**
     * 请求注册。
     */
    private void submitRegister() {

        // The fields are checked in order (phone, code, password), and the first blank one shows
        // its hint and stops; e.g. phone and code filled but password blank shows hint_password.
        // Only the phone has its spaces removed.
        String phone = binding.phoneEdit.getText().toString().replace(" ", "");
        if (StringUtils.isBlank(phone)) {
            showError(ResourceUtils.getString(R.string.hint_phone_number));
        } else {
            String verify = binding.verifyCodeEdit.getText().toString();
            if (StringUtils.isBlank(verify)) {
                showError(ResourceUtils.getString(R.string.hint_verify_code));
            } else {
                String pwd = binding.passwordEdit.getText().toString();
                if (StringUtils.isBlank(pwd)) {
                    showError(ResourceUtils.getString(R.string.hint_password));
                } else {

                    JSONObject param = new JSONObject();
                    try {
                        param.put("userName", phone);
                        param.put("password", pwd);
                        param.put("verifyCode", verify);
                    } catch (Exception e) {
                        Logger.error("", "buildParam", e);
                    }

                    // The answer reaches onRegisterResult through onOperationResult with id 1008.
                    doRequest(1008, false, param.toString());
                }
            }
        }
    }

    /**
     * 切换协议check box icon。
     */
    private void toggleProtocolCheck() {
        // Whether the box is checked is read from the icon itself, by comparing its drawable's
        // ConstantState with that of the pressed checkbox drawable; no separate flag is kept.
        Drawable.ConstantState state1 = binding.protocolIcon
                .getDrawable().getConstantState();
        // Checked → unchecked disables the submit button and greys it; any other icon state
        // becomes checked and enables it.
        if (state1.equals(getResources().getDrawable(R.drawable.register_check_box_pressed)
                .getConstantState())) {
            binding.protocolIcon.setImageResource(R.drawable.register_check_box);
            binding.makeSureText.setEnabled(false);
            binding.makeSureText.setBackgroundResource(R.drawable.btn_login_bg_no);
        } else {
            binding.protocolIcon.setImageResource(R.drawable.register_check_box_pressed);
            binding.makeSureText.setEnabled(true);
            binding.makeSureText.setBackgroundResource(R.drawable.btn_login_bg);
        }
    }

    /**
     * 创建计时器。
     */
    private void createCountDownTimer() {
        // Runs 60000 ms and ticks every 1000 ms; the label shows whole seconds, truncated, so
        // 59600 ms remaining displays "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                binding.timeText.setText(millisUntilFinished / 1000 + "s");
            }

            // Restores the get-code button and clears the field, so the next request in
            // requestVerifyCode creates a new timer.
            public void onFinish() {
                setButtonBackground(binding.getCodeText, true);
                binding.getCodeText.setVisibility(View.VISIBLE);
                binding.timeText.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
    }

    /**
     * 处理短信请求的结果。
     * @param result 短信发送结果。
     */
    private void onSendCodeResult(TaskResult result) {
        SendFlag sendFlag = (SendFlag) result;
        // On success, the countdown only continues when a code was actually sent; if isNeedSend is
        // false, the user is told the number is registered and the button returns at once.
        if ("000000".equalsIgnoreCase(sendFlag.getRetCode())) {

            if (!sendFlag.isNeedSend()) {
                ToastUtil.showToast(ResourceUtils.getString(R.string.user_registered),
                        Toast.LENGTH_LONG).show();
                binding.getCodeText.setVisibility(View.VISIBLE);
                binding.timeText.setVisibility(View.GONE);
                setButtonBackground(binding.getCodeText, true);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        } else {

            // On failure only 100011 and 100013 map to a message; any other code leaves the hint
            // empty, so nothing is shown and the countdown keeps running.
            String hitMsg = "";
            String retCode = sendFlag.getRetCode();
            if ("100011".equalsIgnoreCase(retCode)) {
                hitMsg = ResourceUtils.getString(R.string.user_name_formatter_invalid);
            } else if ("100013".equalsIgnoreCase(retCode)) {
                hitMsg = ResourceUtils.getString(R.string.user_registered);
            }

            if (!StringUtils.isBlank(hitMsg)) {
                showError(hitMsg);
            }
        }
    }

    /**
     * 处理注册结果。
     * @param result 注册结果。
     */
    private void onRegisterResult(final TaskResult result) {

        final LoginResponse loginResponse = (LoginResponse) result;
        if ("000000".equalsIgnoreCase(loginResponse.getRetCode())) {
            // Saving the account is queued on the inherited handler rather than run inline, while
            // the navigation below runs straight away.
            handler.post(new Runnable() {

                @Override
                public void run() {

                    String sessionId = loginResponse.getSessionid();

                    UserInfo userInfo = loginResponse.getUserInfoEntity();
                    // With no user info nothing is saved and no message is shown.
                    if (userInfo != null) {
                        String name = userInfo.getNickname();
                        long id = userInfo.getUserId();
                        // Both a session id and a nickname are required; if either is blank,
                        // register_error is shown instead of saving.
                        if (!StringUtils.isBlank(sessionId) && !StringUtils.isBlank(name)) {

                            AccountManager.getInstance().saveAccount(String.valueOf(id), sessionId,
                                    name);
                            // reportUserId reads the id back from AccountManager, so it must come
                            // after saveAccount.
                            reportUserId();
                            // 在已保存的提示记录后追加当前用户id
                            String key = SettingStoreHolder.getSettings().getString("is_pop_operation_tips") + id;
                            SettingStoreHolder.getSettings().putString("is_pop_operation_tips", key);

                            if (fromOperation) {
                                ToastUtil.showToast(getString(R.string.register_new_account),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                ToastUtil.showToast(getString(R.string.main_new_account),
                                        Toast.LENGTH_LONG).show();
                            }

                        } else {
                            showError(ResourceUtils.getString(R.string.register_error));
                        }
                    }
                }
            });

            // The main screen opens only when the screen was not opened for an operation and the
            // request code is neither 1006 nor 1007; e.g. fromOperation true with code -1 simply
            // finishes, with no result set.
            if (!fromOperation && reqResultCode != 1006
                    && reqResultCode != 1007) {
                ActivityNavigator.startMain(this, null);
            } else {

                if (reqResultCode == 1006) {
                    setResult(1006);
                }

                if (reqResultCode == 1007) {
                    setResult(1007);
                }

                finish();
            }

        } else {

            // Every failure code yields a message, because unknown codes fall back to
            // register_error.
            String hitMsg;

            String retCode = loginResponse.getRetCode();
            if ("100011".equalsIgnoreCase(retCode)) {
                hitMsg = ResourceUtils.getString(R.string.user_name_formatter_invalid);
            } else if ("100013".equalsIgnoreCase(retCode)) {
                hitMsg = ResourceUtils.getString(R.string.user_registered);
            } else if ("100006".equalsIgnoreCase(retCode)) {
                hitMsg = ResourceUtils.getString(R.string.error_code);
            } else if ("100007".equalsIgnoreCase(retCode)) {
                hitMsg = ResourceUtils.getString(R.string.invalid_code);
            } else if ("100009".equalsIgnoreCase(retCode)) {
                hitMsg = ResourceUtils.getString(R.string.error_password);
            } else {
                hitMsg = ResourceUtils.getString(R.string.register_error);
            }

            if (!StringUtils.isBlank(hitMsg)) {
                showError(hitMsg);
            }
        }
    }

    /**
     * 显示错误字符串。
     * @param error 错误字符串
     */
    private void showError(String error) {
        // The label is shown before its text is set; both happen on the same call, so it never
        // shows stale text for long.
        binding.errorHitText.setVisibility(View.VISIBLE);
        binding.errorHitText.setText(error);
    }

    /**
     * 隐藏错误字符串。
     */
    private void hideErrorMessage() {
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // errors appear and clear.
        binding.errorHitText.setVisibility(View.INVISIBLE);
        binding.errorHitText.setText("");
    }

    /**
     * 上传用户的id。
     */
    private void reportUserId() {

        String id = AccountManager.getInstance().getUserId();
        // Sends request 4010 only when an id is stored; its answer falls into the default branch
        // of onOperationResult.
        if (!TextUtils.isEmpty(id)) {

            JSONObject param = new JSONObject();
            try {
                param.put("userId", id);
            } catch (Exception e) {
                Logger.error("", "buildParam", e);
            }

            doRequest(4010, false, param.toString());
        }
    }
}

/*
 * Resets a password with an SMS verification code, in one of two modes chosen by the "type" extra.
 * Type "1" leaves the phone field editable and needs one password. Any other type locks the phone
 * to the logged-in user. When the type is "2", the password must also be entered twice and the two
 * entries must match. Tapping get-code checks the network and phone, swaps the button for a
 * countdown label, sends request 1003 and starts a 60-second timer. Submitting validates the form,
 * sends request 1004 and disables the button. Both responses return through onOperationResult, and
 * a successful reset finishes the screen with result 1003.
 */
package com.evdarex.firstlite.bl.changepassword.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.LoginResult;
import com.evdarex.firstlite.data.bean.SendFlag;
import com.evdarex.firstlite.data.bean.UserInfo;
import com.evdarex.firstlite.databinding.ActivityChangePasswordBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private ActivityChangePasswordBinding binding;
    /**
     * Shared by startCountDown, onFinish, handleSendCodeResponse and onDestroy; it is set to null
     * whenever it is cancelled, so the next request builds a fresh timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Taken from the launching Intent's "type" extra and compared in setupViews, validateInput and
     * handleResetResponse.
     */
    private String pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Despite its name, this performs the whole screen setup.
        initTitleBarState();
    }



    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        // Dispatch goes by requestCode, the request id passed to doRequest: 1003 sends the SMS code and
        // 1004 submits the reset.
        switch (requestCode) {
            case 1003: // 获取验证码
                handleSendCodeResponse(result);
                break;
            case 1004: // 重置密码
                handleResetResponse(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_pwd_btn:
                submitReset();
                break;
            case R.id.change_pwd_get_code:
                requestVerifyCode();
                break;
            case R.id.resetpassword_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from touching the views of a destroyed
        // activity.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The order matters: initBinding sets the content view and pageType before setupViews reads
     * them, and listeners are attached only once binding exists.
     */
    private void initTitleBarState(){
        initBinding();
        bindData();
        setupViews();
        setClickListeners();
        setTouchListeners();
    }

    private void initBinding(){
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_change_password);
        if (null != getIntent()){
            pageType = getIntent().getStringExtra("type");
        }
    }

    private void bindData(){
        // The inherited titleBarState is the model of the layout.
        binding.setModel(titleBarState);
    }

    private void setupViews() {
        setLeftIcon(R.drawable.head_ic_blue_return);
        // Forgotten-password mode: the user types the phone number, and the reset line and left
        // highlight are hidden.
        if(pageType.equalsIgnoreCase("1")){
            binding.loginTxtTitle.setText(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.login_get_password));
            binding.activityLeftHighlight.setVisibility(View.GONE);
            binding.changePwdBtn.setText(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.dialog_sure));
            binding.changePwdPhoneNumber.setEnabled(true);
            binding.changePwdPasswordFirst.setHint(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.resetpassword_hint));
            binding.resetLine.setVisibility(View.GONE);
        }else{
            binding.loginTxtTitle.setText(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.user_center_reset));
            binding.activityLeftHighlight.setVisibility(View.VISIBLE);
            binding.changePwdBtn.setText(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.user_center_reset));
            // Reset mode for a signed-in user: the phone field is filled with the account's
            // username and cannot be edited.
            binding.changePwdPhoneNumber.setEnabled(false);
            binding.changePwdPhoneNumber.setText(AccountManager.getInstance().getUserName());
            binding.resetLine.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListeners(){
        binding.changePwdGetCode.setOnClickListener(this);
        binding.changePwdBtn.setOnClickListener(this);
        binding.resetPasswordClose.setOnClickListener(this);
    }

    private void setTouchListeners(){
        // Touching any input clears the error message; returning false lets the field still handle
        // the touch normally, for focus and the cursor.
        binding.changePwdPhoneNumber.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideError();
                return false;
            }
        });
        binding.changePwdVerifyCode.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideError();
                return false;
            }
        });
        binding.changePwdPasswordFirst.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideError();
                return false;
            }
        });
        binding.changePwdPasswordTwo.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideError();
                return false;
            }
        });
    }

    private void showError(String errorHint) {
        binding.changePwdErrorHitTxt.setVisibility(View.VISIBLE);
        binding.changePwdErrorHitTxt.setText(errorHint);
    }

    private void hideError() {
        // INVISIBLE rather than GONE keeps the label's space, so the fields do not shift when
        // errors appear or clear.
        binding.changePwdErrorHitTxt.setVisibility(View.INVISIBLE);
        binding.changePwdErrorHitTxt.setText("");
    }

    private void requestVerifyCode() {//发送短信
        // The network is checked before any UI change, so the get-code button remains usable when
        // offline.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.net_error),Toast.LENGTH_LONG).show();
            return;
        }
        String phone = binding.changePwdPhoneNumber.getText().toString();
        if (StringUtils.isBlank(phone)) {
            showError(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.hint_phone_number));
            return;
        }
        // Hiding the button while the countdown is visible prevents another code request until the
        // timer finishes or is cancelled.
        binding.changePwdGetCode.setVisibility(View.GONE);
        binding.changePwdTime.setVisibility(View.VISIBLE);
        setButtonStyle(binding.changePwdTime, false);
        // Request id 1003 sends the response to handleSendCodeResponse; the countdown starts right
        // away, without waiting for that response.
        doRequest(1003, false, buildSendCodeParam(phone));
        startCountDown();
    }

    /**
     * Produces {"userName": phone, "flowNo": 1}; a JSON error is only logged, and whatever was
     * already added is still returned.
     */
    private String buildSendCodeParam(String phone) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("userName", phone);
            jo.put("flowNo",1);
        } catch (Exception ex) {
            Logger.error("", "buildParam", ex);
        }
        return jo.toString();
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            // Calling start on an existing timer restarts it from the full 60 seconds.
            countDownTimer.start();
        } else {
            createCountDownTimer();
            countDownTimer.start();
        }
    }

    private void createCountDownTimer() {
        // 60 秒倒计时，每秒刷新一次
        countDownTimer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction; for example, 59,800 ms shows "59s".
                binding.changePwdTime.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the get-code button, hides the countdown, and releases the timer so the
                // next request creates a new one.
                setButtonStyle(binding.changePwdGetCode, true);
                binding.changePwdGetCode.setVisibility(View.VISIBLE);
                binding.changePwdTime.setVisibility(View.GONE);
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
    }

    private void setButtonStyle(TextView tv, boolean enable) {
        if (enable) {
            tv.setBackgroundResource(R.drawable.btn_login_bg);
        } else {
            tv.setBackgroundResource(R.drawable.btn_login_bg_no);
        }
    }



    private void handleSendCodeResponse(TaskResult result) {
        // Responses to request 1003 are expected to be SendFlag instances.
        SendFlag sf = (SendFlag) result;
        String retCode = sf.getRetCode();
        if ("000000".equalsIgnoreCase(retCode)) {
            // A success code together with needSend false means the number has no account, so the
            // countdown is undone at once.
            if (!sf.isNeedSend()) {
                //手机号未注册，提示并恢复获取验证码按钮
                String errMsg = com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.phone_no_register);
                ToastUtil.showToast(errMsg,Toast.LENGTH_LONG).show();
                binding.changePwdGetCode.setVisibility(View.VISIBLE);
                setButtonStyle(binding.changePwdGetCode, true);
                binding.changePwdTime.setVisibility(View.GONE);
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        } else {
            String errMsg = "";
            // Only code 100011 produces a message; any other failure shows nothing and leaves the
            // countdown running.
            if("100011".equalsIgnoreCase(retCode)){
                errMsg = com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.user_name_formatter_invalid);
            }
            if (!StringUtils.isBlank(errMsg)) {
                showError(errMsg);
            }
        }
    }



    private void submitReset() {
        // validateInput returns true when there is an error, so a true result stops the
        // submission.
        if (validateInput()) {
            return;
        }
        doRequest(1004, false, buildResetParam());
        if (com.evdarex.firstlite.utils.common.NetworkUtils.isNetworkAvailable()) {
            // The button is disabled only when the network is available; handleResetResponse
            // enables it again.
            setSubmitEnabled(false);
        }
    }

    /**
     * 输入验证
     */
    private boolean validateInput() {
        // Starts as true and is cleared only on a fully valid path; the checks run in order
        // (phone, code, password), and only the first failure is shown.
        boolean hasError = true;
        if (binding.changePwdPhoneNumber.getText().toString().isEmpty()) {
            showError(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.hint_phone_number));
        } else if (binding.changePwdVerifyCode.getText().toString().isEmpty()) {
            showError(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.hint_verify_code));
        } else {
            String newPassword = binding.changePwdPasswordFirst.getText().toString();
            String repeat = binding.changePwdPasswordTwo.getText().toString();
            // Mode "2" needs both password fields filled and matching; every other mode checks
            // only the first field.
            if(pageType.equalsIgnoreCase("2")){
                    if (newPassword.isEmpty() || repeat.isEmpty()) {
                        showError(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.hint_password));
                    } else {
                        if (!newPassword.equalsIgnoreCase(repeat)) {
                            showError(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.pwd_un_same));
                        }else{
                            hasError = false;
                        }
                    }
            }else {
                if (newPassword.isEmpty()) {
                    showError(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.hint_password));
                }else {
                    hasError = false;
                }
            }


        }
        return hasError;
    }

    private String buildResetParam() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("userName", binding.changePwdPhoneNumber.getText().toString());
            jo.put("verifyCode", binding.changePwdVerifyCode.getText().toString());
            // Only the first password field is sent; the repeat field is used only during
            // validation.
            jo.put("newPwd", binding.changePwdPasswordFirst.getText().toString());
        } catch (Exception ex) {
            Logger.error("", "buildParam", ex);
        }
        return jo.toString();
    }

    private void handleResetResponse(TaskResult result) {
        // The submit button is enabled again before the response is examined, so it returns for
        // both success and failure.
        setSubmitEnabled(true);
        final LoginResult loginResult = (LoginResult) result;
        String retCode = loginResult.getRetCode();
        if ("000000".equalsIgnoreCase(retCode)) {
            // Success handling is posted to the inherited handler, so the toast, account save and
            // finish run in a later message.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String sessionId = loginResult.getSessionid();
                    UserInfo userInfo = loginResult.getUserInfoEntity();
                    if (null != userInfo) {
                        String nickName = userInfo.getNickname();
                        long id = userInfo.getUserId();
                        // A blank session id or nickname is treated as a failure; the error is
                        // shown and the screen stays open.
                        if (com.evdarex.firstlite.utils.common.StringUtils.isBlank(sessionId) || com.evdarex.firstlite.utils.common.StringUtils.isBlank(nickName)) {
                            showError(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.error_code));
                            return;
                        }
                        if(pageType.equalsIgnoreCase("1")){
                            ToastUtil.showToast(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.resetpassword_success),Toast.LENGTH_LONG).show();
                        }else{
                            ToastUtil.showToast(com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.pwd_reset_success),Toast.LENGTH_LONG).show();
                            // Only the signed-in reset mode stores the new session, using the user
                            // id, session id and nickname from the response.
                            AccountManager.getInstance().saveAccount(String.valueOf(id), sessionId, nickName);
                        }
                    }
                    // Also reached when userInfo is null, which finishes the screen without a
                    // toast or an account save.
                    setResult(1003);
                    finish();
                }
            });

        } else {
            String errMsg = "";
            // Known codes map to specific messages, and any other code falls back to the generic
            // reset error.
            if ("100009".equalsIgnoreCase(retCode)) {//密码错误
                errMsg = com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.error_password);
            } else if ("100006".equalsIgnoreCase(retCode)) {
                errMsg =com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.error_code);//验证码不正确
            } else if ("100007".equalsIgnoreCase(retCode)) {//验证码无效
                errMsg = com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.invalid_code);
            } else {
                errMsg = com.evdarex.firstlite.utils.ResourceUtils.getString(R.string.reset_pwd_error);
            }
            if (!StringUtils.isBlank(errMsg)) {
                showError(errMsg);
            }
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        binding.changePwdBtn.setEnabled(enabled);
    }

}

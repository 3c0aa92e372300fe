/*
 * Login screen that signs a user in with a phone number and a texted verification code. Clicks
 * drive two requests through doRequest: code 1003 asks for a verification code and starts a
 * 60-second resend countdown, and code 1001 submits the login. Replies come back through
 * handleResult, which routes them by that request code. The login button is disabled while a login
 * is in flight, and the failure paths turn it back on. On success the account is saved, a newly
 * created account also triggers a profile request, and the host activity gets a result chosen from
 * nextAction before it finishes.
 */
package com.evdarex.firstlite.bl.login.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.WebActivity;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.bl.usercenter.UserCenterLoginedActivity;
import com.evdarex.firstlite.data.bean.SendFlag;
import com.evdarex.firstlite.data.bean.LoginResult;
import com.evdarex.firstlite.data.bean.UserInfo;
import com.evdarex.firstlite.databinding.FragmentLoginVerifyCodeBinding;
import com.evdarex.firstlite.dto.LoginRequest;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginRightFragment extends BaseFragment {
    /**
     * Binding for the verify-code layout, set in onCreateView; every listener and response handler
     * reaches the views through it.
     */
    private FragmentLoginVerifyCodeBinding binding;
    /**
     * Resend countdown. It is null until first created and again after it finishes or is
     * cancelled, which is how requestVerifyCode decides whether to build a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Decides what happens after a successful login (see handleLoginResponse); -1 only sets result
     * 1003, and only the second constructor changes it.
     */
    private int nextAction = -1;
    /**
     * Set when the server reports that this login registered a new user; it lets nextAction 1006
     * or 1007 return result 1000 instead.
     */
    private boolean newAccountCreated = false;
    public LoginRightFragment() {
    }
    /**
     * When the system recreates a fragment it uses the empty constructor, so after recreation
     * nextAction falls back to -1.
     */
    @SuppressLint("ValidFragment")
    public LoginRightFragment(int nextAction){
        this.nextAction = nextAction;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {
        // Routes replies by the code given to doRequest: 1001 is the login and 1003 the
        // verification code. A failed request re-enables the login button so the user can retry.
        // Other codes, including the 4010 profile request, are ignored.
        switch (requestCode) {
            case 1001:
                handleLoginResponse(result);
                break;
            case 1003:
                handleVerifyCodeResponse(result);
                break;
            case BaseActivity.REQUEST_FAILED:
                setLoginButtonEnabled(true);
            default:
                break;
        }
    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_verify_code, container, false);
        View v = binding.getRoot();
        //初始化各项视图
        initViews(v);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update the views once the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void initViews(@Nullable View v) {
        setClickListeners();
        bindErrorClearing();
    }

    private void setClickListeners() {
        //登录验证按钮设置点击事件
        binding.makeSureTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled first so repeated taps cannot send a second login; validateInput, the
                // offline check and handleLoginResponse turn it back on when the attempt fails.
                setLoginButtonEnabled(false);
                submitLogin();
            }
        });
        //获取验证码按钮设置点击事件
        binding.getCodeTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Grays the countdown view before requestVerifyCode shows it.
                setButtonBackground(binding.timeTxt, false);
                requestVerifyCode();
            }
        });

        //协议打钩按钮设置点击事件
        binding.protocolImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checkbox state is read from the drawable itself by comparing its constant
                // state with the checked image. Checked becomes unchecked and disables login;
                // anything else becomes checked and enables it.
                if (binding.protocolImg.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.register_check_box_pressed).getConstantState())) {
                    binding.protocolImg.setImageResource(R.drawable.register_check_box);
                    binding.makeSureTxt.setEnabled(false);
                    binding.makeSureTxt.setBackgroundResource(R.drawable.btn_login_bg_no);
                } else {
                    binding.protocolImg.setImageResource(R.drawable.register_check_box_pressed);
                    binding.makeSureTxt.setEnabled(true);
                    binding.makeSureTxt.setBackgroundResource(R.drawable.btn_login_bg);
                }
            }
        });

        //用户使用协议点击事件
        binding.protocolBtnTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openProtocolPage();
            }
        });
    }

    private void openProtocolPage() {
        //打开网页
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_protocol");
        startActivity(intent);
    }

    private void submitLogin() {
        // validateInput returns true when a field is blank, so the request goes out only when both
        // fields have text.
        boolean error = validateInput();
        if (!error) {
            if (!NetworkUtils.isNetworkConnected()){
                setLoginButtonEnabled(true);
            }
            // Request code 1001 routes the reply to handleLoginResponse.
            doRequest(1001, false, buildLoginRequest());
        }
    }

    private boolean validateInput() {
        // Starts as an error and is cleared only when both checks pass; the phone number is
        // checked first, so with both fields blank only its hint is shown.
        boolean error = true;
        if (StringUtils.isBlank(binding.phoneNumberEdit.getText().toString())) {
            showError(ResourceUtils.getString(R.string.hint_phone_number));
            setLoginButtonEnabled(true);
        } else if (StringUtils.isBlank(binding.verifyCodeEdit.getText().toString())) {
            showError(ResourceUtils.getString(R.string.hint_verify_code));
            setLoginButtonEnabled(true);
        } else {
            error = false;
        }
        return error;
    }

    private String buildLoginRequest() {
        LoginRequest request = new LoginRequest();
        request.setType("1");
        // Spaces are stripped from the phone number, so "12 34 56" is sent as "123456"; the code
        // is sent as typed.
        request.setUserName(binding.phoneNumberEdit.getText().toString().replace(" ", ""));
        request.setVerifyCode(binding.verifyCodeEdit.getText().toString());
        request.setLoginFrom("1");
        return request.toJson();
    }


    private void bindErrorClearing() {
        // Touching either field hides a visible error. Returning false leaves the touch
        // unconsumed, so the field still gets its normal focus and cursor handling.
        binding.phoneNumberEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.errorHitTxt.getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });
        binding.verifyCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.errorHitTxt.getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });

    }

    private void showError(String msg) {
        binding.errorHitTxt.setVisibility(View.VISIBLE);
        binding.errorHitTxt.setText(msg);

    }

    private void hideError() {
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift.
        binding.errorHitTxt.setVisibility(View.INVISIBLE);
        binding.errorHitTxt.setText("");
    }

    private void handleLoginResponse(TaskResult result) {
        // The 1001 reply is cast straight to LoginResult without a type check.
        final LoginResult loginResult = (LoginResult) result;
        String retcode = loginResult.getRetCode();
        // Retcode 000000 means success; the rest runs in a Runnable posted through handler, which
        // updates the views and finishes the activity.
        if ("000000".equalsIgnoreCase(retcode)) {
            handler.post(new Runnable() {
                public void run() {
                    // save sessionId & userInfo
                    String sessionId = loginResult.getSessionid();
                    UserInfo userInfo = loginResult.getUserInfoEntity();
                    // With no user info nothing is saved, and the code goes straight to the result
                    // handling below.
                    if (userInfo != null) {
                        String nickName = userInfo.getNickname();
                        long userId = userInfo.getUserId();
                        // Saving the account needs both a session id and a nickname; if either is
                        // blank the login counts as failed and the activity stays open.
                        if (StringUtils.isBlank(sessionId) || StringUtils.isBlank(nickName)) {
                            showError(ResourceUtils.getString(R.string.invalid_code));
                            setLoginButtonEnabled(true);
                            return;
                        } else {
                            AccountManager.getInstance().saveAccount(String.valueOf(userId), sessionId, nickName);
                            // An isReg of "1" means this login created the account. The profile is
                            // requested with the user id just saved, the id is appended to the
                            // is_pop_operation_tips setting so that string collects the ids of
                            // first logins, and a toast announces the new account.
                            if ("1".equalsIgnoreCase(loginResult.getIsReg())) {// 自动注册一个新用户
                                requestUserProfile();
                                //记录该手机号第一次登录
                                String userID = String.valueOf(userId);
                                String k = SettingStoreHolder.getSettings().getString("is_pop_operation_tips");
                                k += userID;
                                SettingStoreHolder.getSettings().putString("is_pop_operation_tips", k);
                                ToastUtil.showToast(
                                        getString(R.string.main_new_account),
                                        Toast.LENGTH_LONG).show();
                                newAccountCreated = true;
                            }
                        }
                    }
                    //处理返回与跳转
                    if (getActivity() != null) {
                        // Examples of the result chosen: -1 gives 1003; 1001 opens the user
                        // center; 1006 with a new account gives 1000, but 1006 for an existing
                        // account gives 1006; any other value is returned as it is. The activity
                        // finishes in each case.
                        if (nextAction == -1) {
                            getActivity().setResult(1003);
                        } else if (nextAction == 1001) {
                            //进入用户个人中心
                            Intent intent = new Intent(getActivity(), UserCenterLoginedActivity.class);
                            getActivity().startActivity(intent);
                        } else if ((nextAction == 1006 || nextAction == 1007) && newAccountCreated) {
                            getActivity().setResult(1000);
                        } else {
                            getActivity().setResult(nextAction);
                        }
                        getActivity().finish();
                    }

                }
            });
        } else {
            // show error message here
            if (getActivity() != null) {
                // Known codes map to specific messages: 100011 is a bad user name format, and
                // 100006 and 100007 are code errors. Any other code gets the generic verification
                // error. Nothing is shown if the fragment is detached.
                String errorMsg = "";
                if ("100011".equalsIgnoreCase(retcode)) {
                    errorMsg = ResourceUtils.getString(R.string.user_name_formatter_invalid);
                } else if ("100006".equalsIgnoreCase(retcode)) {
                    errorMsg = ResourceUtils.getString(R.string.error_code);
                } else if ("100007".equalsIgnoreCase(retcode)) {
                    errorMsg = ResourceUtils.getString(R.string.invalid_code);
                } else {
                    errorMsg = ResourceUtils.getString(R.string.login_verify_code_error);
                }
                if (!StringUtils.isBlank(errorMsg)) {
                    showError(errorMsg);
                    setLoginButtonEnabled(true);
                }
                return;
            }

        }
    }

    private void setLoginButtonEnabled(boolean value) {
        // Keeps the enabled state and the background in step; the protocol checkbox sets the same
        // pair directly.
        if (value) {
            binding.makeSureTxt.setEnabled(true);
            binding.makeSureTxt.setBackgroundResource(R.drawable.btn_login_bg);
        } else {
            binding.makeSureTxt.setEnabled(false);
            binding.makeSureTxt.setBackgroundResource(R.drawable.btn_login_bg_no);
        }
    }

    private void setButtonBackground(TextView btn, boolean b) {
        if (b) {
            btn.setBackgroundResource(R.drawable.btn_login_bg);
        } else {
            btn.setBackgroundResource(R.drawable.btn_login_bg_no);
        }
    }

    private void handleVerifyCodeResponse(TaskResult result) {
        // A null reply is ignored. On success with isNeedSend false the number is not registered:
        // a toast says so, the countdown stops and the get-code button comes back. When isNeedSend
        // is true the countdown keeps running.
        if (result != null) {
            SendFlag sendFlag = (SendFlag) result;
            String retcode = sendFlag.getRetCode();
            if ("000000".equalsIgnoreCase(retcode)) {
                //已经请求成功
                if (!sendFlag.isNeedSend()) {
                    //如果此号码未被注册
                    Toast.makeText(getActivity(), ResourceUtils.getString(R.string.phone_no_register),
                            Toast.LENGTH_SHORT).show();
                    //不显示60s
                    binding.getCodeTxt.setVisibility(View.VISIBLE);
                    setButtonBackground(binding.getCodeTxt, true);
                    binding.timeTxt.setVisibility(View.GONE);
                    //取消计时器
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            } else {
                // show error message here
                String errorMsg = "";
                // Only 100011 and 100013 show a message; other failure codes show nothing and
                // leave the countdown running.
                if ("100011".equalsIgnoreCase(retcode)) {
                    errorMsg = ResourceUtils.getString(R.string.user_name_formatter_invalid);
                } else if ("100013".equalsIgnoreCase(retcode)) {
                    errorMsg = ResourceUtils.getString(R.string.user_registered);
                }
                if (!StringUtils.isBlank(errorMsg)) {
                    showError(errorMsg);
                }
            }
        }
    }

    private void requestVerifyCode() {
        // When offline, only a toast is shown, and neither the request nor the countdown starts.
        if(!NetworkUtils.isNetworkConnected()){
            ToastUtil.showToast(
                    ResourceUtils.getString(R.string.net_error),
                    Toast.LENGTH_LONG).show();
        }else {
            String phoneNumber = binding.phoneNumberEdit.getText().toString().replace(" ", "");
                    if (StringUtils.isBlank(phoneNumber)) {
                showError(ResourceUtils.getString(R.string.hint_phone_number));
            } else {
                //隐藏重发获取验证码
                        binding.getCodeTxt.setVisibility(View.GONE);
                        binding.timeTxt.setVisibility(View.VISIBLE);
                //设置为灰色
                setButtonBackground(binding.timeTxt, false);
                //发送获取验证码的请求
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("userName", phoneNumber);
                    jsonParam.put("flowNo", 2);
                } catch (Exception e) {
                    Logger.logException("", "buildParam", e);
                }
                // Code 1003 routes the reply to handleVerifyCodeResponse.
                doRequest(1003, false, jsonParam.toString());

                //启动一个计时器
                if (countDownTimer != null) {
                    countDownTimer.start();
                } else {
                    createCountDownTimer();
                    countDownTimer.start();
                }
            }
                }
    }

    private void createCountDownTimer(){
        // Runs 60 seconds with a tick each second; onTick shows whole seconds left, so 59,400 ms
        // shows "59s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                binding.timeTxt.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {

                // When the countdown ends, the get-code button comes back and the timer view
                // hides. Nulling the field makes the next request build a new timer.
                setButtonBackground(binding.getCodeTxt, true);
                binding.getCodeTxt.setVisibility(View.VISIBLE);
                binding.timeTxt.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
    }

    private void requestUserProfile() {
        // Uses the user id that saveAccount stored just before; without one no request is made.
        String userId = AccountManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("userId", userId);
            } catch (Exception e) {
                Logger.logException("", "buildParam", e);
            }
            doRequest(4010, false, jsonParam.toString());
        }
    }

}

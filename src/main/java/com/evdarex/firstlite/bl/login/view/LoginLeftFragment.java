/*
 * Password login page: it checks the phone, password and, when shown, captcha fields, then sends
 * request 1001 with a JSON LoginRequest, and reacts to replies arriving in handleResult and
 * handleBytes. A captcha refresh is a chain: request 1006 returns a token, the token is stored and
 * sent as the payload of 1007, and the image bytes come back in handleBytes. When no account is
 * logged in, creating the view sends 9003, whose reply can raise or lower the captcha and lock-out
 * thresholds. Buttons are disabled while a request is outstanding and re-enabled by the result
 * handlers. The resultCode handed in by the activity decides what a successful login does.
 */
package com.evdarex.firstlite.bl.login.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.changepassword.view.ResetPasswordActivity;
import com.evdarex.firstlite.bl.register.view.RegisterActivity;
import com.evdarex.firstlite.bl.usercenter.UserCenterLoginedActivity;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AppConfig;
import com.evdarex.firstlite.data.bean.LoginResult;
import com.evdarex.firstlite.data.bean.TokenResponse;
import com.evdarex.firstlite.data.bean.UserInfo;
import com.evdarex.firstlite.dto.LoginRequest;
import com.evdarex.firstlite.databinding.FragmentLoginPasswordBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

/**
 * 登陆密码页面
 */
public class LoginLeftFragment extends BaseFragment {

    //布局管理
    private FragmentLoginPasswordBinding binding;

    /**
     * Loaded lazily and reused. Both callers of refreshCaptcha load it beforehand, so
     * startAnimation is never handed null.
     */
    private Animation reloadAnimation;

    // 登陆错误后缓存token
    private String token = "";

    /**
     * Server-reported failed-login count at which the captcha appears; 3 unless a positive value
     * arrives in the 9003 config.
     */
    private int captchaCount = 3;

    /**
     * Failed-login count at which the too-many-attempts dialog replaces the normal error handling;
     * 5 unless the config gives a positive value.
     */
    private int maxloginerrcount = 5;

    /**
     * -1 means "no special caller": on success the activity result is then 1003.
     */
    private int resultCode = -1;

    boolean allowInteraction = true;

    /**
     * Android recreates fragments through this no-argument constructor, and an instance built that
     * way keeps resultCode at -1.
     */
    public LoginLeftFragment() {
    }

    @SuppressLint("ValidFragment")
    public LoginLeftFragment(int resultCode) {
        super();
        this.resultCode = resultCode;
    }

    public void setAllowInteraction(boolean allowInteraction) {
        this.allowInteraction = allowInteraction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends each response by request code: 1001 login, 1006 token, 1007 captcha image failure,
     * 9003 config, REQUEST_FAILED re-enables buttons.
     */
    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {
        Logger.d(" login hashcode", "----" + this.hashCode());
        switch (requestCode) {
            case BaseActivity.REQUEST_FAILED:
                setButtonsEnabled(true);
                break;
            case 1001:
                //登陆
                handleLoginResponse(result);
                break;
            case 1006:
                //获取token
                handleTokenResponse(status, result);
                break;
            case 1007:
                // A 1007 reply here, rather than in handleBytes, only stops the spinner and
                // re-enables the buttons; the shown image is left alone.
                binding.captchaLoadingView.clearAnimation();
                setButtonsEnabled(true);
                break;
            case 9003:
                handleConfigResponse(result);
                break;
            default:
                break;
        }
    }

    private void handleConfigResponse(TaskResult result) {
        AppConfig appConfig = (AppConfig) result;
        if (null != appConfig) {

            // Zero or negative values are ignored, so a config with captchacount 0 keeps the
            // default of 3.
            if (appConfig.getCaptchacount() > 0) {
                captchaCount = appConfig.getCaptchacount();
            }
            if (appConfig.getMaxloginerrcount() > 0) {
                maxloginerrcount = appConfig.getMaxloginerrcount();
            }
        }

    }

    @Override
    public void handleBytes(int resultStatus, byte[] data, int requestCode) {
        Logger.d(" login hashcode", "----" + this.hashCode());
        // Stops the spinner and re-enables the buttons for any status. Only status 0 decodes the
        // bytes; if decoding returns null the previous image stays, while the refresh button is
        // still hidden.
        if (requestCode == 1007) {
            binding.captchaLoadingView.clearAnimation();
            setButtonsEnabled(true);
            if (resultStatus == 0) {
                Bitmap map = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (null != map) {
                    binding.verifyCodeImg.setImageBitmap(map);
                }
                setCaptchaVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {

        binding = (FragmentLoginPasswordBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_login_password,
                parent, false);

        View v = binding.getRoot();
        // The captcha row starts hidden every time the view is created, and appears only after a
        // failed login.
        hideVerifyCode(v);
        // 监听按钮事件
        bindListeners();
        // 手指触摸控件相应
        bindTouchListeners();
        // 后台session状态检查
        checkSession();

        return v;
    }

    private void hideVerifyCode(@Nullable View v) {
        binding.verifyCodeLayout.setVisibility(View.GONE);
    }

    /**
     * 监听按钮事件
     */
    private void bindListeners() {

        // 提交按钮
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons are disabled before validation; validateInput re-enables them on bad
                // input, and otherwise the login reply or REQUEST_FAILED does.
                setButtonsEnabled(false);
                submitLogin();
            }
        });
        // 更新验证码
        binding.verifyCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image reuses the refresh button's handler, so both share the
                // connectivity check and the lazy animation load.
                binding.captchaRefreshButton.performClick();
            }
        });
        // 刷新验证码
        binding.captchaRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                } else {
                    if (null == reloadAnimation) {
                        reloadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.reload_anim);
                        reloadAnimation.setInterpolator(new LinearInterpolator());//不停顿
                    }
                    refreshCaptcha();
                }
            }
        });
        //忘记密码
        binding.forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getActivity()) {
                    Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }
        });
        //注册
        binding.registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getActivity()) {
                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                    // Only codes 1006 and 1007 are passed on to registration, which is started
                    // with request code 2.
                    if (resultCode == 1006 || resultCode == 1007) {
                        intent.putExtra("reqResultCode", resultCode);
                    }
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, so this tests the code returned by the finished
        // activity; 1006 or 1007 closes the whole login activity.
        if (resultCode == 1006 || resultCode == 1007) {
            getActivity().finish();
        }
    }

    /**
     * 监听触摸事件，隐藏错误信息
     */
    private void bindTouchListeners() {
        // 用户名
        binding.phoneInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.errorText
                        .getVisibility() == View.VISIBLE) {
                    hideError();
                }
                // Returning false leaves the touch to the input's normal handling, such as focus
                // and cursor, after the error is hidden.
                return false;
            }
        });
        // 密码
        binding.passwordInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.errorText
                        .getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });
        // 验证码
        binding.verifyCodeInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.errorText
                        .getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });

    }

    /**
     * 执行提交登录请求
     */
    private void submitLogin() {
        // 检查输入是否合法
        if (!validateInput()) {
            // validateInput returns true when input is wrong, so the request is only sent on a
            // false result.
            doRequest(1001, false, buildLoginRequest());
        }
    }

    /**
     * 检查用户输入是否合法
     */
    private boolean validateInput() {
        // 评估是否能提交登录
        boolean wrong = false;
        // Only the first missing field is reported, in the order phone, password, captcha. The
        // captcha is required only while its row is visible.
        if (binding.phoneInput.getText().toString().isEmpty()) {
            // 没输入用户名
            showError(
                    ResourceUtils.getString(R.string.hint_phone_number));
            setButtonsEnabled(true);
            wrong = true;
        } else if (binding.passwordInput.getText().toString().isEmpty()) {
            // 没输入密码
            showError(
                    ResourceUtils.getString(R.string.hint_password));
            setButtonsEnabled(true);
            wrong = true;
        } else if (binding.verifyCodeLayout.getVisibility() == View.VISIBLE && binding.verifyCodeInput.getText()
                .toString().isEmpty()) {
            // 没输入验证码
            showError(ResourceUtils.getString(R.string.hint_verify_code));
            setButtonsEnabled(true);
            wrong = true;
        }
        return wrong;
    }

    /**
     * 创建登陆的请求json对象
     */
    private String buildLoginRequest() {
        LoginRequest request = new LoginRequest();
        request.setType("2");
        // Spaces are stripped from the phone number, so "138 0000 0000" is sent as "13800000000".
        request.setUserName(binding.phoneInput.getText().toString
                ().replace(" ", ""));
        request.setPassword(binding.passwordInput.getText().toString());
        // 添加验证码
        if (binding.verifyCodeInput.getVisibility() == View.VISIBLE) {
            request.setCaptcha(binding.verifyCodeInput.getText().toString());
        }
        request.setToken(token);
        request.setLoginFrom("1");
        return request.toJson();
    }

    /**
     * 处理登陆结果
     */
    private void handleLoginResponse(TaskResult result) {
        final LoginResult loginResult = (LoginResult) result;
        String retCode = loginResult.getRetCode();
        // "000000" is the success code; any other code falls to the failure branch below.
        if ("000000".equalsIgnoreCase(retCode)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String sessionId = loginResult.getSessionid();
                    UserInfo userInfo = loginResult.getUserInfoEntity();
                    // With no user info, nothing is saved but the activity is still finished
                    // below. With info but a blank session id or nickname, an error is shown and
                    // the activity stays open.
                    if (userInfo != null) {
                        String userName = userInfo.getNickname();
                        long userId = userInfo.getUserId();
                        if (StringUtils.isBlank(sessionId) || StringUtils
                                .isBlank
                                (userName)) {
                            LoginLeftFragment.this.showError(
                                    ResourceUtils.getString(R.string.login_error));
                            return;
                        }
                        // 保存用户
                        AccountManager.getInstance().saveAccount(String
                                .valueOf(userId), sessionId, userName);
                    }
                    if (null != getActivity()) {
                        // Example: launched with 1006, it sets result 1006 and finishes; with 1001
                        // it opens the user center first; with -1 it returns 1003.
                        if (resultCode == -1) {
                            getActivity().setResult(1003);
                        } else if (resultCode == 1001) {
                            Intent intent = new Intent(getActivity(),
                                    UserCenterLoginedActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            getActivity().setResult(resultCode);
                        }
                        getActivity().finish();
                    }

                }
            });
        } else {
            binding.loginButton.setText(R.string.login_title);
            // 非系统错误全部置为可点击
            setButtonsEnabled(true);
            //登陆错误次数过多
            if ((null != loginResult && loginResult.getLoginerrorcount() >= maxloginerrcount)
                    || "100010".equalsIgnoreCase(retCode)
                    ) {
                ConfirmDialog dialog = new ConfirmDialog(activityRef, null);
                dialog.show(ResourceUtils.getString(R.string.login_error_max_times),
                        ResourceUtils.getString(R.string.ok));
            } else {
                boolean captchaRefreshed = false;
                // 显示图形验证码
                if ((null != loginResult && "000001"
                        .equalsIgnoreCase
                                (retCode)) || (null != loginResult && loginResult
                        .getLoginerrorcount() >= captchaCount && captchaCount != -1)) {
                    setVerifyVisibility(View.VISIBLE);
                    // The layout was just made visible, so this holds whenever the condition above
                    // did. The click starts a refresh, and the token is then emptied so the old
                    // one is not sent.
                    if (binding.verifyCodeLayout.getVisibility() == View.VISIBLE) {
                        // 尝试更新验证码
                        binding.captchaRefreshButton.performClick();
                        // This is set even if the click only showed the offline toast, which keeps
                        // the call below from running.
                        captchaRefreshed = true;
                        // 清空原本验证码
                        clearVerifyCode();
                    }
                }

                if (null != getActivity()) {
                    // 密码错误
                    String errorMsg = "";
                    // Codes "100011", "100008", "100012" and any unlisted code all share the
                    // generic login error; "100004" and "100005" get their own messages.
                    if ("100011"
                            .equalsIgnoreCase
                                    (retCode)
                            || "100008".equalsIgnoreCase
                            (retCode)
                            || "100012".equalsIgnoreCase
                            (retCode)) {
                        errorMsg = ResourceUtils.getString(R.string.login_error);
                    } else if ("100004".equalsIgnoreCase
                            (retCode)) {
                        errorMsg = ResourceUtils.getString(R.string.error_code);
                    } else if ("100005".equalsIgnoreCase(retCode)) {
                        errorMsg = ResourceUtils.getString(R.string.invalid_code);
                    } else {
                        errorMsg = ResourceUtils.getString(R.string.login_error);
                    }
                    if (!StringUtils.isBlank(errorMsg)) {
                        showError(errorMsg);
                    }
                    // 更新图形验证码
                    if (null == reloadAnimation) {
                        reloadAnimation = AnimationUtils.loadAnimation(getActivity(), R
                                .anim.reload_anim);
                        reloadAnimation.setInterpolator(new LinearInterpolator());//不停顿
                    }
                    // Every non-blocking failure fetches a fresh token and captcha once, even if
                    // the captcha layout is hidden.
                    if (!captchaRefreshed) {
                        refreshCaptcha();
                    }
                }
            }
        }
    }

    /**
     * 刷新图形验证码
     */
    private void refreshCaptcha() {
        // 清空原本验证码
        binding.verifyCodeInput.setText("");
        // 更新验证码
        setCaptchaVisibility(View.VISIBLE);
        // 更新验证码动画
        binding.captchaLoadingView.startAnimation
                (reloadAnimation);
        // 禁止提交
        setButtonsEnabled(false);
        // 请求获取token
        doRequest
                (1006, false, null);
    }

    /**
     * 设置图形验证码的可见性
     */
    private void setCaptchaVisibility(int value) {
        // Values other than VISIBLE and GONE, such as INVISIBLE, are ignored entirely.
        if (value == View.VISIBLE || value == View.GONE) {
            binding.captchaLoadingView.clearAnimation();
            binding.captchaRefreshButton.setVisibility(value);
        }
    }

    /**
     * 设置按钮的可点按属性
     */
    private void setButtonsEnabled(boolean flag) {
        // The login and captcha refresh buttons are always toggled together, and the login
        // background shows the state.
        binding.loginButton.setEnabled(flag);
        binding.captchaRefreshButton.setEnabled(flag);
        if (flag) {
            binding.loginButton.setBackgroundResource(R.drawable.btn_login_bg);
        } else {
            binding.loginButton.setBackgroundResource(R.drawable
                    .btn_login_bg_no);
        }
    }

    /**
     * 设置图形验证码的可见性
     */
    private void setVerifyVisibility(int value) {
        // No-op when the row already has the requested visibility. Otherwise the refresh button is
        // made visible whether the row is shown or hidden.
        if (binding.verifyCodeLayout.getVisibility() != value) {
            if (value == View.VISIBLE || value == View.GONE) {
                binding.captchaRefreshButton.setVisibility(View.VISIBLE);
                binding.verifyCodeLayout.setVisibility(value);
                binding.captchaLoadingView.clearAnimation();
            }
        }
    }

    /**
     * 清空验证码
     */
    private void clearVerifyCode() {
        // Emptying the token makes the next login send "" until a new token reply stores one.
        token = "";
        binding.verifyCodeInput.setText("");
    }

    /**
     * 检查session
     */
    private void checkSession() {
        // A logged-in user skips the config fetch, so the thresholds stay at 3 and 5.
        if (!AccountManager.getInstance().isLoggedIn()) {
            doRequest(9003, false, null);
        }
    }

    /**
     * 显示错误提示
     */
    private void showError(String error) {
        binding.errorText.setVisibility(View.VISIBLE);
        binding.errorText.setText(error);
    }

    /**
     * 隐藏错误提示
     */
    private void hideError() {
        // INVISIBLE rather than GONE keeps the error line's space, so the form does not shift when
        // the error is toggled.
        binding.errorText.setVisibility(View.INVISIBLE);
        binding.errorText.setText("");
    }

    /**
     * 处理获取token结果
     */
    private void handleTokenResponse(int resultStatus, TaskResult result) {
        TokenResponse tokenResponse = (TokenResponse) result;
        String retCode = tokenResponse.getRetCode();
        // On success, the token is stored before requestToken runs, because requestToken sends
        // this field as the 1007 payload. Only the failure path posts to the handler.
        if ("000000".equalsIgnoreCase(retCode)) {
            // 获取token成功
            token = tokenResponse.getToken();
            // 请求获取验证码
            requestToken();
        } else {
            // 非系统错误全部置为可点击
            handler.post(new Runnable() {
                @Override
                public void run() {
                    binding.captchaLoadingView.clearAnimation();
                    setButtonsEnabled(true);
                }
            });
        }
    }

    /**
     * 请求获取验证码
     */
    private void requestToken() {
        // Despite its name, this sends the captcha image request 1007 with the stored token; its
        // reply comes through handleBytes or handleResult.
        doRequest(1007, false, token);
    }

}

/*
 * Entry screen offering login, registration or closing, with the login_close exit animation on
 * every finish. The optional "reqResultCode" extra is read in onCreate. When the login or register
 * screen it launched returns result code 1003, onActivityResult passes either that stored code or
 * 1003 back to this screen's caller and finishes.
 */
package com.evdarex.firstlite.bl.usercenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.login.view.LoginActivity;
import com.evdarex.firstlite.bl.register.view.RegisterActivity;
import com.evdarex.firstlite.databinding.ActivityPreLoginBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

public class PreLoginActivity extends BaseActivity {
    private ActivityPreLoginBinding binding;
    /**
     * -1 means the launching intent supplied no code.
     */
    private int resultCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("reqResultCode")) {
            // The -1 default matches the field's starting value, so a missing or unreadable extra
            // leaves the fallback to 1003 in place.
            resultCode = intent.getIntExtra("reqResultCode", -1);
        }
        initTitleBarState();
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    public void finish() {
        super.finish();
        // Because finish applies the exit animation itself, each close path uses login_close,
        // including the 1003 forward in onActivityResult.
        overridePendingTransition(0, R.anim.login_close);
    }

    private void initTitleBarState() {
        initBinding();
        initListeners();
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pre_login);
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        binding.preLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreLoginActivity.this, LoginActivity.class);
                // Request codes 1001 and 1002 are not checked in onActivityResult; only the
                // returned result code decides.
                startActivityForResult(intent, 1001);
            }
        });
        binding.preRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreLoginActivity.this, RegisterActivity.class);
                startActivityForResult(intent, 1002);
            }
        });
        binding.preClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.login_close);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled login, keeps this screen open. Example: launched
        // with reqResultCode 5, a login that returns 1003 makes this screen return 5; launched
        // without the extra, it returns 1003.
        if (resultCode == 1003) {
            if (this.resultCode != -1) {
                setResult(this.resultCode);
            } else {
                setResult(1003);
            }
            finish();
        }
    }
}

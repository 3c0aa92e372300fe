/*
 * Builds the home screen: a status-bar-transparent layout with a three-page pager of fragments and
 * title buttons that open the list, import, record, translate and account screens. onCreate runs a
 * fixed order of steps: set the content view, bind the view model, wire clicks, build pages, reset
 * two list settings, start the version check, ask for missing permissions, request order config
 * (9003), then either show the one-time operation dialog or ask for the current user's feature
 * status (4009). Network answers return through onOperationResult keyed by request code. A 4009
 * answer can fire a follow-up 4010 request and mark the user as tipped in settings.
 */
package com.evdarex.firstlite.bl.main.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.file.view.ImportFileActivity;
import com.evdarex.firstlite.bl.login.view.LoginActivity;
import com.evdarex.firstlite.bl.main.view.audio.MyAudioFragment;
import com.evdarex.firstlite.bl.main.view.audio.WaiteTransAudioFragment;
import com.evdarex.firstlite.bl.operation.view.OperationActivity;
import com.evdarex.firstlite.bl.record.view.RecordActivity;
import com.evdarex.firstlite.bl.translate.view.TranslateActivity;
import com.evdarex.firstlite.bl.usercenter.UserCenterLoginedActivity;
import com.evdarex.firstlite.bl.waitaudio.view.WaitAudioExActivity;
import com.evdarex.firstlite.customui.CustomHomeLinear;
import com.evdarex.firstlite.customui.viewpager.MyFragmentAdapter;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AppConfig;
import com.evdarex.firstlite.data.bean.FeatureStatus;
import com.evdarex.firstlite.databinding.MainV2Binding;
import com.evdarex.firstlite.api.VersionUpdater;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.DialogUtil;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.ui.DensityUtil;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * APP主页Activity,主要功能包含：
 * 1.场景选择操作入口
 * 2.本地批量导入入口
 * 3.本地录音入口
 * 4.快速转写入口
 * 5.等待转写列表入口
 */
public class MainActivity extends BaseActivity implements OnClickListener {

    /**
     * Log tag passed to Logger.
     */
    private final String tag = "MainActivity";

    /**
     * Set by initTitleBarState; every later init step reads views from it, so that step must run
     * first.
     */
    private MainV2Binding binding;

    /**
     * Starts at -1; no method in this class reads or changes it.
     */
    private int currentIndex = -1;
    //多个功能控件UI
    private ArrayList<CustomHomeLinear> homeViews = new ArrayList<>();
    //多个功能Fragment
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Created lazily in initOperationManager; a 9001 result is forwarded to it only when it
     * exists.
     */
    private VersionUpdater operationManager;
    /**
     * One title per pager page, in page order.
     */
    private int[] titleResIds = {R.string.all, R.string.app_name, R.string.user_center};
    /**
     * Code used for the startup permission request; onRequestPermissionsResult compares against
     * storagePermissionRequestCode, which holds the same 1000, so a storage denial at startup
     * closes the activity.
     */
    private final int permissionRequestCode = 1000;

    /**
     * Kept so permission answers for 1005 can be forwarded to the page instance the pager is
     * actually showing.
     */
    private MyAudioFragment audioFragment = null;
    private WaiteTransAudioFragment waitTransAudioFragment = null;
    /**
     * Target for forwarded 1006 permission answers; RecordFragment requests RECORD_AUDIO through
     * this activity with that code.
     */
    private RecordFragment recordFragment = null;
    private final int storagePermissionRequestCode = 1000;
    private final int initialRequestCode = 208;
    /**
     * Both are checked on every creation; only the ones still denied are requested.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar and navigation bar colour calls need API 21, so older devices keep the
        // theme's bars.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //取消设置 透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //布局延伸到状态栏下方，并使用浅色状态栏样式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置导航栏颜色
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        // Order matters: initViewModel and initClickListeners dereference binding, which is null
        // until this runs.
        initTitleBarState();
        initViewModel();
        initClickListeners();
        initFragments();

        // Reset on every creation, so list position and limit start over each time this screen is
        // built.
        SettingStoreHolder.getSettings().put("my_audio_first_item", -1);
        SettingStoreHolder.getSettings().put("my_audio_list_limt", 0);

        initOperationManager();

        // Example: storage granted and audio denied yields only RECORD_AUDIO here; if nothing is
        // denied no dialog is shown.
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(permissions);
        if (!CollectionUtil.isArrayEmpty(deniedPermissions)) {
            ActivityCompat.requestPermissions(this, deniedPermissions, permissionRequestCode);
        }
        // Fetches order and pricing config; the answer lands in onOperationResult and is stored by
        // saveShareConfig.
        doRequest(9003, false, null);
        // The operation dialog is shown once; later creations check the per-user operation tips.
        boolean operationDialogStatus = SettingStoreHolder.getSettings().getBoolean("is_pop_operation_dialog", false);
        if (!operationDialogStatus) {
            DialogUtil.showOperationDialog(activityRef.get(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activityRef.get(), OperationActivity.class);
                    intent.putExtra("intent_type_from_personal", false);
                    startActivity(intent);
                }
            });
            // Written right after showing, so the dialog appears only on the first creation that
            // finds the flag false.
            SettingStoreHolder.getSettings().put("is_pop_operation_dialog", true);
        } else {
            if (AccountManager.getInstance().isLoggedIn()) {
                String userId = AccountManager.getInstance().getUserId();
                String operationStatus = SettingStoreHolder.getSettings().getString("is_pop_operation_tips");
                // The tips value is one string with every tipped user id appended; a user whose id
                // is not in it gets a 4009 request. Example: stored "u1", current user "u2", so
                // the request is sent.
                if (operationStatus == null || (operationStatus != null && !operationStatus.contains(userId))) {
                    requestOperationTips(userId);
                }
            }
        }
    }

    private void initTitleBarState() {
        // Inflates activity_main_v2 as the content view and keeps the generated binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_v2);
    }

    private void initViewModel() {
        // Clears the inherited title bar state's listener before binding it as this layout's view
        // model.
        titleBarState.setListener(null);
        binding.setViewModel(titleBarState);
    }

    private void initClickListeners() {
        binding.titleListLayout.setOnClickListener(this);
        binding.titleMyLayout.setOnClickListener(this);
        binding.startRecordText.setOnClickListener(this);
        binding.startRecordText.setAlpha(0.96f);

        binding.titleImportLayout.setOnClickListener(this);
        binding.titleImportLayout.setAlpha(0.96f);
        binding.importButtonText.setOnClickListener(this);

        // The layout extends under the transparent status bar from API 21, so the main layout is
        // pushed down by the status bar height to stay below it.
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) binding.mainLayout.getLayoutParams();
            linearParam.topMargin = DensityUtil.getStatusBarHeight(activityRef.get());
            binding.mainLayout.setLayoutParams(linearParam);
        }
    }

    /**
     * Pages the order list, the record entry and the local audio list in the order of titleResIds,
     * opening on the record entry; the lists load when their page is shown. The permission answers
     * for 1005 and 1006 are handed to the order list and the record entry.
     */
    private void initFragments() {
        // After a restore the pager shows the fragments it saved, so the permission answers go to those.
        Fragment restoredAudio = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        // The instanceof test also falls back to a new instance when nothing was restored, since
        // null fails it.
        audioFragment = restoredAudio instanceof MyAudioFragment ? (MyAudioFragment) restoredAudio : new MyAudioFragment();
        Fragment restoredRecord = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        recordFragment = restoredRecord instanceof RecordFragment ? (RecordFragment) restoredRecord : new RecordFragment();
        // Never looked up after a restore, unlike the other two pages; permission answers are not
        // forwarded to it.
        waitTransAudioFragment = new WaiteTransAudioFragment();
        fragments.add(audioFragment);
        fragments.add(recordFragment);
        fragments.add(waitTransAudioFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments));
        // Index 1 is recordFragment, the second page added.
        viewPager.setCurrentItem(1);
    }

    private boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logged-in users go to the user center; others go to login, tagged as coming from the
            // main screen.
            case R.id.title_my:
                // 个人中心模块按钮监听
                if (isLoggedIn()) {
                    startActivity(createIntent(UserCenterLoginedActivity.class));
                } else {
                    Intent intent = createIntent(LoginActivity.class);
                    intent.putExtra("intent_type_to_login", "intent_type_from_main");
                    startActivity(intent);
                }
                break;
            case R.id.title_list:
                startActivity(createIntent(WaitAudioExActivity.class));
                break;
            case R.id.title_import:
                startActivity(createIntent(ImportFileActivity.class));
                break;
            case R.id.main_import_transfer:
                startActivity(createIntent(TranslateActivity.class));
                break;
            case R.id.main_start_record:
                startActivity(createIntent(RecordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the application-wide value to 1 on every resume; SearchActivity sets 3 on its own
        // resume.
        ElsaviaTjApplication.backActivityType = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        String per = "";

        // Each permission is handled by index; grantResults is read at the same index.
        if (!CollectionUtil.isArrayEmpty(permissions)) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                per = CollectionUtil.isArrayEmpty(permissions) ? "" : permissions[i];

                // 权限已授予时转交给对应的Fragment处理
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    switch (requestCode) {
                        case 1005:
                            if (audioFragment != null) {
                                audioFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                            }
                            break;
                        case 1006:
                            if (recordFragment != null) {
                                recordFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Any denial, for any request code, sets this flag.
                    SettingStoreHolder.getSettings().put("is_toast", true);

                    // Example: the startup request (1000) with storage denied shows the settings
                    // tip and closes the activity; a denied RECORD_AUDIO on 1000 only sets the
                    // flag.
                    if (requestCode == storagePermissionRequestCode && Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(per)) {
                        // 存储相关操作需要申请存储权限，否则应用无法运行
                        String tip = getResources().getString(R.string.go_settoing);
                        ToastUtil.showToast(tip, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

        // 9001 is the version check, 9003 the config fetched in onCreate, 4009 the status asked
        // for by requestOperationTips.
        switch (requestCode) {
            case 9001:
                if (operationManager != null) {
                    operationManager.onVersionResult(result);
                }
                break;
            case 9003:
                //保存订单相关配置信息
                saveShareConfig(result);
                break;
            case 4009:
                //检测当前账号是否为新账号，并且是否开启了场景功能
                handleAccountStatus(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(tag, "onActivityResult");

    }

    private void initOperationManager() {
        if (operationManager == null) {
            // Built once; later calls reuse the same updater and only run the check again.
            operationManager = new VersionUpdater(activityRef, 0);
        }
        // This activity is the callback, so the version answer comes back to onOperationResult
        // under 9001.
        operationManager.checkVersion(this);
    }

    /**
     * 简化意图创建
     */
    private Intent createIntent(Class<?> cls) {
        return new Intent(activityRef.get(), cls);
    }

    /**
     * 保存订单配置信息
     */
    private void saveShareConfig(TaskResult taskResult) {
        // A null result skips all writes and keeps earlier stored values.
        AppConfig shareTypeData = (AppConfig) taskResult;
        if (shareTypeData != null) {
            long orderTimeLength = shareTypeData.getShareStartTime();
            String machineUnitPrice = shareTypeData.getMachineUnitPrice();
            String artificialUnitPrice = shareTypeData.getArtificialUnitPrice();
            long realTimeTransferTime = shareTypeData.getRealTimeTransferTime();
            int quick_translate_length_limit = shareTypeData.getQuickTranslateLengthLimit();
            int progressiveTranslateStart = shareTypeData.getProgressiveTranslateStart();
            int progressiveTranslateStep = shareTypeData.getProgressiveTranslateStep();
            // Each config field is copied into settings under its own key so other screens can
            // read the limits and prices.
            SettingStoreHolder.getSettings().put("share_start_time", orderTimeLength);
            // 机器转写单价
            SettingStoreHolder.getSettings().put("machine_unit_price", machineUnitPrice);
            SettingStoreHolder.getSettings().put("artificial_unit_price", artificialUnitPrice);
            SettingStoreHolder.getSettings().put("realTime_transfer_time", realTimeTransferTime);
            // 快速转写字符长度限制
            SettingStoreHolder.getSettings().put("quick_translate_length_limit", quick_translate_length_limit);
            SettingStoreHolder.getSettings().put("progressiveTranslateStart", progressiveTranslateStart);
            SettingStoreHolder.getSettings().put("progressiveTranslateStep", progressiveTranslateStep);
            SettingStoreHolder.getSettings().put("realtimeTranslationTimeLimit", shareTypeData.getRealtimeTranslationTimeLimit());
            // 中-英翻译字符数限制
            SettingStoreHolder.getSettings().put("cnenTranslationMaxChar", shareTypeData.getCnenTranslationMaxChar());
            // 英-中翻译字符数限制
            SettingStoreHolder.getSettings().put("encnTranslationMaxChar", shareTypeData.getEncnTranslationMaxChar());
        }
    }

    private void requestOperationTips(String userId) {
        // An empty or null id sends nothing, so no 4009 answer arrives.
        if (!TextUtils.isEmpty(userId)) {
            JSONObject paramJson = new JSONObject();
            try {
                // If building the JSON fails the error is logged and the request is still sent
                // with whatever the object holds.
                paramJson.put("userId", userId);
            } catch (Exception e) {
                Logger.error("", "buildParam", e);
            }
            doRequest(4009, false, paramJson.toString());
        }
    }

    private void handleAccountStatus(TaskResult taskResult) {
        FeatureStatus status = (FeatureStatus) taskResult;
        if (status != null) {
            String isExist = status.getIsExist();
            String isOpen = status.getIsOpen();
            // Constants are compared first, so null fields simply fail the test; only isExist "1"
            // with isOpen "0" acts.
            if ("1".equalsIgnoreCase(isExist)
                    && "0".equalsIgnoreCase(isOpen)) {
                ToastUtil.showToast(getString(R.string.main_new_account), Toast.LENGTH_LONG).show();
                requestAccountInfo();
                // Appends the user id to the stored string. Example: "u1" becomes "u1u2", so the
                // check in onCreate skips u2 from then on.
                String tips = SettingStoreHolder.getSettings().getString("is_pop_operation_tips") + AccountManager.getInstance().getUserId();
                SettingStoreHolder.getSettings().put("is_pop_operation_tips", tips);
            }
        }
    }

    private void requestAccountInfo() {
        String userId = AccountManager.getInstance().getUserId();
        // Same guard as requestOperationTips: no id, no 4010 request.
        if (!TextUtils.isEmpty(userId)) {
            JSONObject paramJson = new JSONObject();
            try {
                paramJson.put("userId", userId);
            } catch (Exception e) {
                Logger.error("", "buildParam", e);
            }
            doRequest(4010, false, paramJson.toString());
        }
    }
}

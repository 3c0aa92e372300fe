/*
 * Asks the user to import phone contacts. The confirm button checks READ_CONTACTS. When the
 * permission is held, it reads every contact's display name, formats each one, keeps the non-blank
 * results, saves them under "contact" in shared preferences, sets the "input_contact" flag and
 * closes. Without the permission it requests it, and onRequestPermissionsResult repeats the same
 * import on a grant. The refuse button simply closes the screen. The back key does nothing, so the
 * two buttons and a successful import are the only exits.
 */
package com.evdarex.firstlite.bl.hot.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.ActivityHotWordDescBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.NameFormatter;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.SharedPrefsUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import java.util.ArrayList;
import java.util.List;

public class HotWordsDescActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = HotWordsDescActivity.class.getSimpleName();

    private ActivityHotWordDescBinding binding;

    private List<String> contacts = null;
    /**
     * Passed with the permission request; onRequestPermissionsResult does not check it.
     */
    private final int REQUEST_CODE = 100;

    /**
     * Time of the latest permission request, used to measure how soon a denial comes back.
     */
    private long lastRequestTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hot_word_desc);
        binding.sureBtn.setOnClickListener(this);
        binding.refuseBtn.setOnClickListener(this);
        // Set on every creation, before the user picks either button, unlike "input_contact",
        // which is set only after a successful import.
        SettingStoreHolder.getSettings().putBoolean("inputed_contact", true);
    }

    @Override
    public void onBackPressed() {
	// Swallows the back key without calling super, so the screen cannot be dismissed that way.
	return ;
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    /**
     * 读取并保存联系人姓名
     */
    private void initTitleBarState() {
        contacts = readContactNames();
        // An empty list, whether there were no rows or every name formatted to blank, shows the
        // go_settoing text for 1000 ms and keeps the screen open.
        if (contacts == null || contacts.size() <= 0) {
            ToastUtil.showToast(getResources().getString(R.string.go_settoing), 1000).show();
        } else {
            SharedPrefsUtils.saveObject(this, contacts, "contact");
            // The saved count is turned into text for the format argument; 12 names give "12".
            ToastUtil.showStatusToast(getResources().getString(R.string.success_input_contact, contacts.size() + ""), true);
            SettingStoreHolder.getSettings().putBoolean("input_contact", true);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sureBtn:
                if (PermissionUtils.checkPermission(Manifest.permission.READ_CONTACTS)){
                    initTitleBarState();
                } else {
                    lastRequestTime = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(activityRef.get(),
                            new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE);
                }
                break;
            case R.id.refuseBtn:
                finish();
                break;
            default:
                break;
        }
    }

    private List<String> readContactNames(){
        List<String> contacts = new ArrayList<>();
        Cursor cusor = activityRef.get().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null, null,
                null, null);
        // Walks every row, keeping duplicates and dropping blank formatted names, so 5 rows with
        // one blank name give 4 entries.
        while (cusor.moveToNext()){
            int column = cusor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            String nameStr = cusor.getString(column);
            String content = NameFormatter.format(nameStr);
            if (!StringUtils.isBlank(content)){
                contacts.add(content);
            }
        }

        return contacts;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            initTitleBarState();
        } else {
            // Only a denial arriving less than 150 ms after the request made in onClick shows the
            // settings toast; a slower denial shows nothing.
            if (System.currentTimeMillis() -lastRequestTime < 150){
                ToastUtil.showToast(getResources().getString(R.string.go_settoing), 1000).show();
            }
        }
    }

}

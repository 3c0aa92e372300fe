/*
 * Provides the record page of the home pager: one button opens file import and another opens the
 * recorder. Recording first checks RECORD_AUDIO; if it is missing the request goes through the
 * host activity with code 1006, and MainActivity forwards a granted answer back to
 * onRequestPermissionsResult here, which then opens the recorder. The network callbacks are empty,
 * so this page shows no server data.
 */
package com.evdarex.firstlite.bl.main.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.file.view.ImportFileActivity;
import com.evdarex.firstlite.bl.record.view.RecordActivity;
import com.evdarex.firstlite.databinding.RecordFragmentBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.PermissionUtils;

public class RecordFragment extends BaseFragment implements OnClickListener {

    MediaPlayer mediaPlayer = null;
    /**
     * Set in onCreateView; the click listeners are attached to its views there.
     */
    private RecordFragmentBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_record, container, false);

        View view = binding.getRoot();
        binding.loginPasswordMakeSure.setOnClickListener(this);
        binding.recordBtn.setOnClickListener(this);
        return view;
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // With permission the recorder opens at once; without it, nothing opens until the
        // permission answer arrives.
        boolean hasPermission = PermissionUtils.checkPermission(Manifest.permission.RECORD_AUDIO);

        if (hasPermission) {
            Intent intent = new Intent(activityRef.get(), RecordActivity.class);
            startActivity(intent);
        } else {
            String[] permissions = {Manifest.permission.RECORD_AUDIO};

            // Requested on the activity, not the fragment, so the answer reaches MainActivity
            // first; it forwards only grants.
            ActivityCompat.requestPermissions(
                    getActivity(),
                    permissions,
                    1006);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1006:
                // Reads only the first entry, which is the single RECORD_AUDIO requested in
                // startRecord; an empty result array starts nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent newIntent = new Intent(getActivity(), RecordActivity.class);
                    startActivity(newIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_password_make_sure:
                // login_password_make_sure is the import button in this layout; it needs no
                // permission check.
                startActivity(new Intent(getActivity(), ImportFileActivity.class));
                break;
            case R.id.recordBtn:
                startRecord();
                break;
            default:
                break;
        }
    }
}

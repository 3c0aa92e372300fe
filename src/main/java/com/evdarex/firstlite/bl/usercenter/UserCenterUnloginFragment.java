/*
 * Fragment for users who are not signed in, with buttons to sign in, open the about page and open
 * the audio waiting screen. onCreateView inflates the layout through data binding and then wires
 * the three click listeners, which depend on binding already being set. Task results and byte
 * results delivered to this fragment are ignored.
 */
package com.evdarex.firstlite.bl.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.about.AboutActivity;
import com.evdarex.firstlite.bl.waitaudio.view.WaitAudioExActivity;
import com.evdarex.firstlite.dto.ShareInfo;
import com.evdarex.firstlite.databinding.UserCenterUnloginBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.ResourceUtils;

public class UserCenterUnloginFragment extends BaseFragment {
    private UserCenterUnloginBinding binding;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_center_unlogin, container, false);
        // The binding was inflated with attachToRoot false, since the root returned here is
        // attached to the container by the fragment framework.
        View view = binding.getRoot();

        // Must come after inflation because each listener is set on a view from binding.
        initListeners();

        return view;
    }

    private void initListeners() {
        binding.userCenterStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = activityRef.get();
                // Login is started from the activity held in activityRef, with no extras.
                ActivityNavigator.startLogin(activity, null);
            }
        });
        binding.userCenterAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The about page is opened through the host activity returned by getActivity.
                Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                getActivity().startActivity(aboutIntent);
            }
        });
        binding.userCenterShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button bound as userCenterShare calls openWaitAudio, which starts
                // WaitAudioExActivity.
                openWaitAudio();
            }
        });
    }

    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {

    }

    /**
     * 打开音频等待页
     */
    private void openWaitAudio() {
        ShareInfo builder = new ShareInfo();
        builder.setTitle(ResourceUtils.getString(R.string.app_name));
        builder.setContent(ResourceUtils.getString(R.string.share_pre_content));
        builder.setTargetUrl("https://m.recordapp.example/");

        // The intent carries no extras.
        Intent intent = new Intent(getActivity(), WaitAudioExActivity.class);
        startActivity(intent);
    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }

}

/*
 * Shows the audio entries of one order, passed in through the launching intent as a serialized
 * OrderDetail under "orderDetail". onCreate reads the order first, then binds it to the layout,
 * sets the title bar and fills the list, so both later steps can rely on the order field. When the
 * extra is absent, the title gets no count and the list gets no adapter.
 */
package com.evdarex.firstlite.bl.order.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.databinding.ActivityAudioListBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

public class AudioListActivity extends BaseActivity {
    private OrderDetail order;
    private BaseAdapter adapter = null;
    private ActivityAudioListBinding binding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_list);
        Intent i = getIntent();
        if (i != null) {
            // Checking hasExtra first leaves order null instead of attempting the cast when
            // nothing was passed.
            if (i.hasExtra("orderDetail")) {
                order = (OrderDetail) i.getSerializableExtra("orderDetail");
            }
        }
        if (order != null) {
            binding.setOrder(order);
            // Order type "1" is the only case that shows the order time text; any other type,
            // including null, hides it.
            if ("1".equals(order.getType())) {
                binding.orderTimeText.setVisibility(View.VISIBLE);
            } else {
                binding.orderTimeText.setVisibility(View.GONE);
            }
        }
        initTitleBarState();
        initList();
    }

    private void initTitleBarState() {
        // The back arrow finishes this screen, returning to the one below it in the task.
        titleBarState.setListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        binding.setAudioItem(titleBarState);
        // Skipped when order is null, since without "orderDetail" there is no count to show.
        // The title is the list label plus the audio count, e.g. three entries pass "3" to
        // R.string.coung_audio.
        if (order != null) {
            setTitle(getResources().getString(R.string.audio_list) + getResources().getString(R.string.coung_audio, "" + order.getAudioInfos().size()));
        }
        setLeftIcon(R.drawable.head_ic_blue_return);
    }

    private void initList() {
        // The adapter gets the activity reference and the whole order; without an order no adapter
        // is set and the list stays empty.
        if (order != null) {
            adapter = new AudioInfoAdapter(this.activityRef, this.order);
            binding.listView.setAdapter(adapter);
        }
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }
}

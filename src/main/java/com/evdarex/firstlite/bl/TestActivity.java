/*
 * Test screen that shows an audio file list wrapped in an EmptyAdapter with an error layout, plus
 * a button that reschedules a delayed handler message. Clicking the empty view shows a reload
 * toast.
 */
package com.evdarex.firstlite.bl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.waitaudio.view.WAudioListAdapter;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.adapter.AdapterListener;
import com.evdarex.firstlite.utils.adapter.EmptyAdapter;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private Button button;

    WAudioListAdapter audioAdapter;

    List<AudioFile> audioFiles;

    EmptyAdapter emptyAdapter;

    /**
     * Created with the thread's looper when the activity is built; message 0 only logs, and other
     * codes are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Logger.d("handler 触发","----");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * initViews must run before initAdapter, because initAdapter sets the adapter on the
     * RecyclerView that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        initViews();

        initAdapter();

    }

    private void initViews(){

        recyclerView = (RecyclerView) findViewById(R.id.rv_test);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        button = (Button) findViewById(R.id.btn_test);

        // Each click cancels a pending message 0 and schedules a new one 4000 ms later, so a burst
        // of clicks logs once, 4 s after the last click.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(0)) {
                    handler.removeMessages(0);
                    Logger.d("删除 handler 触发","----");
                }
                handler.sendEmptyMessageDelayed(0, 4000);
            }
        });

    }

    private void initAdapter() {

        // The list starts empty and nothing here fills it, so the EmptyAdapter starts out empty.
        audioFiles = new ArrayList<>();

        audioAdapter = new WAudioListAdapter(audioFiles, null);

        // The EmptyAdapter wraps the list adapter and is given R.layout.error_view; onEmptyClick
        // below responds to taps on it.
        emptyAdapter = new EmptyAdapter(audioAdapter, R.layout.error_view);

        emptyAdapter.setListener(new AdapterListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onEmptyClick() {
                ToastUtil.showToast("出错重新加载", Toast.LENGTH_SHORT).show();
            }
        });

        recyclerView.setAdapter(emptyAdapter);

    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }
}

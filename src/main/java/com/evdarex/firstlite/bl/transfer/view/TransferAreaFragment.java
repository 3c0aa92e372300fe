/*
 * Bottom sheet that shows LoginInfo areas in a three-column grid and reports which one was chosen.
 * A starting selection kept in selectedIndex is copied into AreaTypeAdapter when the adapter is
 * built. Taps toggle the selection on the adapter itself, and the commit button sends the
 * adapter's position, -1 for none, to the listener and then dismisses.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.dto.LoginInfo;
import com.evdarex.firstlite.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.List;

public class TransferAreaFragment extends BaseBottomFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView commitButton;
    private AreaTypeAdapter adapter;
    /**
     * -1 means no selection; the field keeps a value set before initView so setupAdapter can apply
     * it.
     */
    private int selectedIndex = -1;
    /**
     * Set only by the one-argument constructor; after the no-argument constructor it stays null.
     */
    private List<LoginInfo> areas;

    public TransferAreaFragment() {

    }

    @SuppressLint("ValidFragment")
    public TransferAreaFragment(List<LoginInfo> areas) {
        this.areas = areas;
    }


    /**
     * Optional; when it is null, onClick reports nothing but still dismisses the sheet.
     */
    OnAreaSelectedListener listener;

    public interface OnAreaSelectedListener {
        public void onAreaSelected(int selectedIndex);
    }


    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Before initView the adapter is null, so only the field is stored and setupAdapter applies it
     * later.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (adapter != null) {
            adapter.setSelectedPosition(this.selectedIndex);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_transferarea;
    }

    @Override
    public void initView() {
        //获取RecyclerView
        recyclerView = rootView.findViewById(R.id.rv_areatype_data);
        commitButton = rootView.findViewById(R.id.tv_areatype_commit);
        commitButton.setOnClickListener(this);


        //设置数据适配器
        setupAdapter();

    }



    private void setupAdapter() {
        adapter = new AreaTypeAdapter( areas,new AreaTypeAdapter.AreaTypeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the selected item clears the selection to -1; tapping another item moves
                // it, and the whole grid is then redrawn.
                if (position != adapter.getSelectedPosition()) {
                    adapter.setSelectedPosition(position);
                } else {
                    adapter.setSelectedPosition(-1);
                }
                adapter.notifyDataSetChanged();

            }
        });

        adapter.setSelectedPosition(selectedIndex);

        //创建三列的网格LayoutManager
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Reports the adapter's position rather than selectedIndex, so taps made while the
            // sheet was open are included.
            listener.onAreaSelected(adapter.getSelectedPosition());
        }

        this.dismiss();

    }

}

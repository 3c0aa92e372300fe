/*
 * Bottom sheet that lists LoginInfo entries in a vertical RecyclerView and returns one chosen
 * index. A tap marks an item and enables the commit button; commit reports the adapter's selected
 * position to the listener and dismisses the sheet. An index of -1 means nothing is chosen, and
 * commit stays disabled until an index is preset or an item is tapped.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.dto.LoginInfo;
import com.evdarex.firstlite.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.List;

public class TransferOutTypeFragment extends BaseBottomFragment implements View.OnClickListener {

    private List<LoginInfo> types;
    private RecyclerView recyclerView;
    private OuttpyeAdapter adapter;
    private Button commitButton;

    /**
     * -1 means no selection; it is pushed into the adapter when the adapter is created or when
     * setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public TransferOutTypeFragment() {
    }


    /**
     * The no-argument constructor leaves types null, so the list only comes from this constructor.
     */
    @SuppressLint("ValidFragment")
    public TransferOutTypeFragment(List<LoginInfo> list) {
        this.types = list;
    }

    /**
     * Can be called before the views exist; initView then applies the stored index.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (adapter != null){
            adapter.setSelectedPosition(this.selectedIndex);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_outtype;
    }


    public interface OnTypeSelectedListener {
        void onTypeSelected(int index);
    }

    OnTypeSelectedListener typeListener;

    public void setOnTypeSelectedListener(OnTypeSelectedListener typeListener) {
        this.typeListener = typeListener;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_outtype_data);
        commitButton = (Button) rootView.findViewById(R.id.btn_outtype_commit);
        commitButton.setOnClickListener(this);
        commitButton.setSelected(selectedIndex != -1);
        commitButton.setEnabled(selectedIndex != -1);
        setupAdapter();
    }

    private void setupAdapter(){
        adapter = new OuttpyeAdapter(types,new OuttpyeAdapter.OuttpyeItemClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                // Any tap enables commit, because a position is now always selected.
                commitButton.setEnabled(true);
                commitButton.setSelected(true);
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setSelectedPosition(selectedIndex);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Acts only when the selected flag is set, and reports the adapter's current position
        // rather than the selectedIndex field.
        if (adapter != null && commitButton.isSelected()) {
            if (typeListener != null){
                typeListener.onTypeSelected(adapter.getSelectedPosition());
            }
            dismiss();
        }
    }
}

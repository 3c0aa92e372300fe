/*
 * Bottom sheet with two payment rows. A tap on layout_paytype_alipay reports 0 and a tap on
 * layout_paytype_wechat reports 1 to the PayTypeListener, and then the sheet dismisses. initView
 * looks both rows up in rootView, which BaseBottomFragment provides.
 */
package com.evdarex.firstlite.bl.settlement.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.ui.views.bottomfragment.BaseBottomFragment;

/**
 * The lint check for fragments is suppressed because this class declares a constructor that takes
 * arguments.
 */
@SuppressLint("ValidFragment")
public class PayTypeFragment extends BaseBottomFragment implements View.OnClickListener {
    /**
     * When no listener is set, a tap only dismisses the sheet.
     */
    PayTypeListener listener;
    private LinearLayout alipayLayout;
    private LinearLayout wechatLayout;
    /**
     * The context is not kept. Views are found later in initView from rootView.
     */
    public PayTypeFragment(Context context) {

    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_paytype;
    }

    @Override
    public void initView() {
        alipayLayout = rootView.findViewById(R.id.layout_paytype_alipay);
        wechatLayout = rootView.findViewById(R.id.layout_paytype_wechat);

        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
    }

    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_paytype_alipay:
                if (listener != null) {
                    listener.onPayTypeSelected(0);
                }
                dismiss();
                break;
            case R.id.layout_paytype_wechat:
                if (listener != null) {
                    listener.onPayTypeSelected(1);
                }
                dismiss();
                break;
        }
    }

    /**
     * Receives 0 or 1, the only values onClick passes.
     */
    public interface PayTypeListener {
        void onPayTypeSelected(int payType);
    }
}

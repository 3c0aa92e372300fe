/*
 * Drops a popup below an anchor view offering three language-direction rows, numbered 0, 1 and 2.
 * selectLanguage highlights a row from outside without reporting it. A tap highlights its row at
 * once, then after 200 ms reports the index to the listener and dismisses the popup. Any
 * dismissal, including an outside tap, calls onDismissed, so a tap-driven close reports
 * onLanguageSelected first and onDismissed second.
 */
package com.evdarex.firstlite.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class LanguagePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View anchorView;
    private TextView toText3;
    private TextView fromText3;
    private TextView toText1;
    private TextView fromText1;
    private TextView toText2;
    private TextView fromText2;
    private RelativeLayout titleLayout1;
    private RelativeLayout titleLayout3;
    private RelativeLayout titleLayout2;
    private ImageView switchImage1;
    private ImageView switchImage2;
    private ImageView switchImage3;
    private LanguageListener listener;

    public LanguagePopupWindow(Context context, View anchorView) {
        // The popup is full width, 140 dp tall and focusable; the focusable flag lets an outside
        // touch dismiss it.
        super(LayoutInflater.from(context).inflate(R.layout.layout_window_language, null, false), ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 140.0F), true);
        this.anchorView = anchorView;
        this.context = context;
        initViews();
    }

    /**
     * 从外部修改语言方向
     */
    public void selectLanguage(int languageType) {
        // Values other than 0, 1 and 2 leave every row unselected.
        highlightGroup(languageType);
    }

    public void setListener(LanguageListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setAnimationStyle(R.style.animScale);
        fromText1 = (TextView) (getContentView().findViewById(R.id.tv_language_from1));
        fromText2 = (TextView) (getContentView().findViewById(R.id.tv_language_from2));
        fromText3 = (TextView) (getContentView().findViewById(R.id.tv_language_from3));

        toText1 = (TextView) (getContentView().findViewById(R.id.tv_language_to1));
        toText2 = (TextView) (getContentView().findViewById(R.id.tv_language_to2));
        toText3 = (TextView) (getContentView().findViewById(R.id.tv_language_to3));

        titleLayout1 = (RelativeLayout) (getContentView().findViewById(R.id.layout_selected_title1));
        titleLayout2 = (RelativeLayout) (getContentView().findViewById(R.id.layout_selected_title2));
        titleLayout3 = (RelativeLayout) (getContentView().findViewById(R.id.layout_selected_title3));

        switchImage1 = (ImageView) getContentView().findViewById(R.id.img_switch1);
        switchImage2 = (ImageView) getContentView().findViewById(R.id.img_switch2);
        switchImage3 = (ImageView) getContentView().findViewById(R.id.img_switch3);
        titleLayout1.setOnClickListener(this);
        titleLayout2.setOnClickListener(this);
        titleLayout3.setOnClickListener(this);

        // One listener covers every way the popup closes, so callers learn of outside-touch
        // dismissals too.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener != null){
                    listener.onDismissed();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Row 1 maps to 0, row 2 to 1 and row 3 to 2, matching highlightGroup.
            case R.id.layout_selected_title1:
                highlightGroup(0);
                selectAndDismiss(0);
                break;
            case R.id.layout_selected_title3:
                highlightGroup(2);
                selectAndDismiss(2);
                break;
            case R.id.layout_selected_title2:
                highlightGroup(1);
                selectAndDismiss(1);
                break;
        }
    }

    /**
     * 根据语言类型更新UI上view的状态
     */
    private void highlightGroup(int languageType) {
        // All rows are cleared before one is set, so at most one group shows the selected state.
        toText1.setSelected(false);
        fromText1.setSelected(false);
        switchImage1.setSelected(false);

        toText2.setSelected(false);
        fromText2.setSelected(false);
        switchImage2.setSelected(false);

        toText3.setSelected(false);
        fromText3.setSelected(false);
        switchImage3.setSelected(false);

        if (languageType == 0) {
            toText1.setSelected(true);
            fromText1.setSelected(true);
            switchImage1.setSelected(true);
        }
        if (languageType == 1) {
            toText2.setSelected(true);
            fromText2.setSelected(true);
            switchImage2.setSelected(true);
        }
        if (languageType == 2) {
            toText3.setSelected(true);
            fromText3.setSelected(true);
            switchImage3.setSelected(true);
        }
    }

    /**
     * 显示popupWindow
     */
    public void showAtAnchor() {
        // Shown directly beneath the anchor with no offset.
        showAsDropDown(anchorView, 0, 0);
    }

    private void selectAndDismiss(final int languageType) {
        // The Handler uses the looper of the calling thread, which is the UI thread when called
        // from onClick. The delay leaves the highlight visible briefly before the popup closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the popup was already closed during the delay, nothing is reported and
                // dismiss is not called again.
                if (isShowing()) {
                    if (listener != null) {
                        listener.onLanguageSelected(languageType);
                    }
                    dismiss();
                }
            }
        }, 200);
    }

    public interface LanguageListener {
        void onLanguageSelected(int languageType);
        void onDismissed();
    }
}

/*
 * Builds custom-layout toasts on the application context and keeps one cached Toast per kind in
 * static fields, so repeated calls reuse and refill the same toast instead of creating new ones.
 * Each call inflates a fresh layout, puts the text into it and sets it as the toast's view,
 * centred with a vertical offset. The plain and order variants only return the toast for the
 * caller to show; the status variant shows it at once.
 */
package com.evdarex.firstlite.utils.ui;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.ResourceUtils;

public class ToastUtil {
    /**
     * Created once on first use. Later calls keep the duration given on that first call, since the
     * duration is never set again.
     */
    static Toast mToast;
    static Toast mOrderToast;
    static Toast mStatusToast;

    public static Toast showToast(String text, int duration) {
        int offset = (int) ElsaviaTjApplication.getContext().getResources().getDimension(
                R.dimen.toast_custom_offsety);
        // The offset comes from a dimension resource and is cut to whole pixels by truncation.
        return showToastWithOffset(text, duration, offset);
    }


    @SuppressLint({"ShowToast", "InflateParams"})
    public static Toast showToastWithOffset(String text, int duration, int offset) {
        if (mToast == null) {
            mToast = Toast.makeText(ElsaviaTjApplication.getContext(), text, duration);
        }
        LayoutInflater inflater = LayoutInflater.from(
                ElsaviaTjApplication.getContext());
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView title = (TextView) layout.findViewById(R.id.custom_toast_title);
        title.setText(text);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, offset);
        return mToast;
    }

    public static Toast showOrderToast(String text, int duration) {
        int offset = (int) ElsaviaTjApplication.getContext().getResources().getDimension(
                R.dimen.toast_custom_offsety);
        if (mOrderToast == null) {
            mOrderToast = Toast.makeText(ElsaviaTjApplication.getContext(), text, duration);
        }
        LayoutInflater inflater = LayoutInflater.from(
                ElsaviaTjApplication.getContext());
        View layout = inflater.inflate(R.layout.custom_order_suc, null);
        TextView title = (TextView) layout.findViewById(R.id.custom_toast_title);
        title.setText(text);
        mOrderToast.setView(layout);
        mOrderToast.setGravity(Gravity.CENTER, 0, offset);
        return mOrderToast;
    }

    //显示状态 成功or失败
    @SuppressLint("NewApi")
    public static void showStatusToast(String msg, boolean isSuccess) {
        if (mStatusToast == null) {
            mStatusToast = Toast.makeText(ElsaviaTjApplication.getContext(), msg, Toast.LENGTH_SHORT);
        }
        mStatusToast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = LayoutInflater.from(ElsaviaTjApplication.getContext()).inflate(R.layout
                .toast_status, null);
        TextView tvCnt = (TextView) toastView.findViewById(R.id.content);
        tvCnt.setText(msg);
        mStatusToast.setView(toastView);
        // Only failure swaps the icon background; success keeps whatever the layout declares. The
        // layout is inflated fresh on each call, so an earlier failure icon does not carry over.
        if (!isSuccess) {
            ImageView imgView = (ImageView) toastView.findViewById(R.id.imgToast);
            imgView.setBackground(ResourceUtils.getDrawable(R.drawable.bg_toast_fail));
        }
        mStatusToast.show();

    }
}

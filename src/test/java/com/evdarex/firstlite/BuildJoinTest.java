/*
 * Shows ProgressDialogHelper's dialog over a bare Robolectric activity and checks that the app's
 * own layout ids, the tips text and a running progress animation all reach the shown dialog, then
 * that dismiss hides it again.
 */
package com.evdarex.firstlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.firstlite.utils.ui.ProgressDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;

/** The app's classes and its resources are joined under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildJoinTest {

    @Test
    public void progressDialogShowsTheAppLayoutWithItsTips() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper gets the activity only through a WeakReference, so the test keeps its own
        // strong reference in a local for the whole method.
        ProgressDialogHelper helper = ProgressDialogHelper.create(new WeakReference<>(activity));
        // The tips are set before show(), and the text view is read afterwards from the shown
        // dialog.
        helper.setTips("loading");
        helper.show();

        assertTrue(helper.isShowing());
        // ShadowDialog.getLatestDialog() returns the dialog most recently shown, here the
        // helper's. The ids below are then looked up in that dialog's layout.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = dialog.findViewById(R.id.tips);
        assertEquals("loading", tips.getText().toString());
        ImageView image = dialog.findViewById(R.id.progress_img);
        // The cast succeeds only if the image's background is an AnimationDrawable, and isRunning
        // checks that it is animating after show().
        assertTrue(((AnimationDrawable) image.getBackground()).isRunning());

        helper.dismiss();
        assertTrue(!helper.isShowing());
    }
}

/*
 * Checks that data binding works with the app's layouts under Robolectric. One test sets the main
 * layout and compares the binding's fields with the views found by id, including the header layout
 * it includes. The other binds a TitleBarViewModel to the about layout, changes its observable
 * fields, and checks that the changes reach the included header and that a click there reaches the
 * model's listener.
 */
package com.evdarex.firstlite.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The served library binds the app's layouts through the app's mapper and binding classes. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void setContentViewGivesTheLayoutsBindingWithItsViewsAndInclude() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // DataBindingUtil.setContentView both sets the activity's content and returns the binding
        // of the inflated layout.
        ActivityMainBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_main);

        assertSame(activity.findViewById(R.id.view_pager), binding.viewPager);
        // binding_1 holds the included header_blue, itself bound as a HeaderBlueBinding
        assertSame(binding.mainLayout, binding.headerBinding.getRoot().getParent());
        // getBinding must return the objects the binding already holds, for both the included
        // header's root and the main root.
        assertSame(binding.headerBinding, DataBindingUtil.getBinding(binding.headerBinding.getRoot()));
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void aTitleBarChangeReachesTheIncludedHeaderAndItsClicksReachTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AboutBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_about);
        TitleBarViewModel titleBar = new TitleBarViewModel();
        // A one-element array holds the flag, because the anonymous listener can only capture an
        // effectively final local.
        final boolean[] leftClicked = {false};
        titleBar.setListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                leftClicked[0] = true;
            }

            @Override
            public void onRightViewClick() {
            }
        });
        binding.setViewModel(titleBar);
        // The first executePendingBindings applies the model at once, and the later one pushes the
        // title and visibility changes to the views.
        binding.executePendingBindings();

        titleBar.title.set("About");
        titleBar.leftVisible.set(false);
        binding.executePendingBindings();
        assertEquals("About", binding.header.titleText.getText().toString());
        assertEquals(View.GONE, binding.header.leftLayout.getVisibility());

        // The click goes through the header's left button to the listener set on the model, which
        // sets the flag.
        binding.header.leftButton.performClick();
        assertTrue(leftClicked[0]);
    }
}

/*
 * Bottom-sheet fragment that gives its base class the popwindow_qq layout and does no view setup
 * afterwards.
 */
package com.evdarex.firstlite.bl.welcome.view;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.ui.views.bottomfragment.BaseBottomFragment;

public class TestWindow extends BaseBottomFragment {

    @Override
    public int getLayoutId() {
        return R.layout.popwindow_qq;
    }

    @Override
    public void initView() {
    }

}

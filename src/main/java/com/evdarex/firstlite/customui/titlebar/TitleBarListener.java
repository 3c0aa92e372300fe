package com.evdarex.firstlite.customui.titlebar;

/**
 * Told of clicks on the title bar's left and right views.
 */
public interface TitleBarListener {
    /**
     * Called through TitleBarViewModel, only while this listener is set.
     */
    void onLeftViewClick();

    void onRightViewClick();
}

package com.evdarex.firstlite.customui.titlebar.model;

import com.evdarex.firstlite.customui.header.model.HeaderModel;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;

/**
 * The title bar of a screen: the observable header state, handed to the screen's binding, and the
 * listener that the bar's clicks go to.
 */
public class TitleBarViewModel extends HeaderModel {
    private TitleBarListener listener;

    public void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener; both set the one listener, so the later call wins.
     */
    public void setTitleBarListener(TitleBarListener listener) {
        setListener(listener);
    }

    @Override
    public void onLeftClick() {
        // Clicks before a listener is set, or after null is set, are ignored.
        if (listener != null) {
            listener.onLeftViewClick();
        }
    }

    @Override
    public void onRightClick() {
        if (listener != null) {
            listener.onRightViewClick();
        }
    }
}

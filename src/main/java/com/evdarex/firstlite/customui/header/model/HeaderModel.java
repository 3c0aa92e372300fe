package com.evdarex.firstlite.customui.header.model;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;

/**
 * The state of a screen's header bar, read and observed by HeaderBinding: a change of one field updates
 * the bound header views at the next binding pass. The bar starts with the left button and the title
 * shown; the other parts stay hidden until a screen turns them on.
 */
public abstract class HeaderModel extends BaseObservable {
    /**
     * Values change through set(), and each set notifies the bound views.
     */
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> leftText = new ObservableField<>();
    public final ObservableField<String> rightText = new ObservableField<>();
    public final ObservableField<Drawable> leftIcon = new ObservableField<>();
    public final ObservableBoolean leftVisible = new ObservableBoolean(true);
    /**
     * ObservableBoolean() starts false: both buttons start disabled, while leftVisible and
     * titleVisible start true.
     */
    public final ObservableBoolean leftEnabled = new ObservableBoolean();
    public final ObservableBoolean titleVisible = new ObservableBoolean(true);
    public final ObservableBoolean rightEnabled = new ObservableBoolean();

    public abstract void onLeftClick();

    public abstract void onRightClick();
}

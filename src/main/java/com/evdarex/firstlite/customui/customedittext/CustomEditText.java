package com.evdarex.firstlite.customui.customedittext;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field. A screen keeps emoji out of it with init(), caps its length with setMaxFilters or,
 * where blanks may not be typed either (names, tags), with setEmptyFilters; each keeps emoji out too.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No emoji, no length cap. */
    public void init() {
        // setFilters replaces every filter set before, a maxLength from XML included, so each
        // setter lists all the filters it needs.
        setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    /** Empties the field, with the filter of init(). */
    public void reset() {
        // Also drops a length cap or blank filter set earlier.
        init();
        setText("");
    }

    /** No emoji, at most maxLength characters. */
    public void setMaxFilters(int maxLength) {
        setFilters(new InputFilter[]{new EmojiInputFilter(), new InputFilter.LengthFilter(maxLength)});
    }

    /** No emoji, no blanks, at most maxLength characters. */
    public void setEmptyFilters(int maxLength) {
        // Filters run in order, so the length cap counts only what is left after emoji and blanks
        // are removed.
        setFilters(new InputFilter[]{new EmojiInputFilter(), new BlankInputFilter(),
                new InputFilter.LengthFilter(maxLength)});
    }
}

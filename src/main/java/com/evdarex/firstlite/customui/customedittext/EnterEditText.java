package com.evdarex.firstlite.customui.customedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * A text field whose Enter key ends the edit: even when the field spans several lines, the soft
 * keyboard shows its action key in place of a new line, so the screen's OnEditorActionListener is
 * called (a hardware Enter reaches that listener already).
 */
public class EnterEditText extends EditText {

    public EnterEditText(Context context) {
        super(context);
    }

    public EnterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // A multi-line input type sets this flag, making Enter insert a line break; it is cleared
        // after super has filled outAttrs, or super would set it again.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}

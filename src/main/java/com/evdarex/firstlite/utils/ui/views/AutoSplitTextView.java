/*
 * Makes a TextView insert its own line breaks. Once the view has an exact, already laid-out size,
 * each measure pass rewrites the text so every line fits the width inside the paddings, breaking
 * at any character rather than at words. The flag turns this off.
 */
package com.evdarex.firstlite.utils.ui.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {

    private boolean autoSplitEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setAutoSplitEnabled(boolean enabled) {
        this.autoSplitEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMeasureMode == MeasureSpec.EXACTLY
                && getWidth() > 0 && getHeight() > 0) {
            if (autoSplitEnabled) {
                String str = splitLines(this);
                if (!TextUtils.isEmpty(str)) setText(str);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 自动换行
     *
     * @param txtView 文本控件
     */
    private String splitLines(TextView txtView) {
        String str = txtView.getText().toString();
        Paint pt = txtView.getPaint();
        float width = txtView.getWidth() - txtView.getPaddingLeft() - txtView.getPaddingRight();
        String[] contents = str.replaceAll("\r", "").split("\n");
        StringBuilder sb = new StringBuilder();
        for (String content : contents) {
            float textWidth = pt.measureText(content);
            if (textWidth <= width) {
                sb.append(content);
            } else {
                float lineWidth = 0;
                for (int index = 0; index != content.length(); ++index) {
                    char ch = content.charAt(index);
                    float chWidth = pt.measureText(ch + "");
                    lineWidth += chWidth;
                    // The second test always lets the first character of a line through. Example
                    // with width 100 and characters 30 wide: in abcd the running widths are 30, 60
                    // and 90, then reach 120 at d, so a break goes in and d starts the next line.
                    if (lineWidth <= width || lineWidth == chWidth) {
                        sb.append(ch);
                    } else {
                        sb.append("\n");
                        lineWidth = 0;
                        // Steps back so the character that overflowed starts the next line. A
                        // character wider than the whole line is kept alone on its own line.
                        --index;
                    }
                }
            }

            sb.append("\n");
        }
        //去处最后的换行符
        if (!str.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}

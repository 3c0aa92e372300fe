package com.iflytech.x5web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the X5 document viewer (not served): shows the file it is given in a scrolling text
 * view, a text file's contents as text and any other file (one holding NUL bytes) by its name and size.
 * show() asks the OnGetFilePathListener for the file; onStopDisplay() clears the view.
 */
public class SuperFileView2 extends FrameLayout {

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 view);
    }

    private final TextView content;
    private OnGetFilePathListener listener;

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        content = new TextView(context);
        scroll.addView(content);
        addView(scroll);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            String text = bytes.toString("UTF-8");
            content.setText(text.indexOf('\0') < 0 ? text : file.getName() + " (" + file.length() + " bytes)");
        } catch (IOException e) {
            content.setText(file.getName());
        }
    }

    public void onStopDisplay() {
        content.setText("");
    }
}

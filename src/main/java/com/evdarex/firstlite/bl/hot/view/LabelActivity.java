/*
 * Builds a tag editor inside a FlowLayout, with an input box that sits after the tags. Enter turns
 * the box's non-empty text into a new tag unless a tag with that text already exists. Tags are
 * removed in two steps: first they are marked selected, with a trailing " ×" and a selected
 * background, then they are removed. Delete on an empty box acts on the last tag, a tap acts on
 * any tag, and any text change in the box unselects every tag. Two parallel lists, the tag views
 * and their selected flags, are kept in step by index and changed together at every add and
 * remove.
 */
package com.evdarex.firstlite.bl.hot.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity {

    private FlowLayout tagContainer;
    /**
     * One LayoutParams instance is shared by the input box and every tag, so changing it changes
     * them all.
     */
    private LinearLayout.LayoutParams tagLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        tagContainer = (FlowLayout) findViewById(R.id.tag_container);

        tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 30 left and 30 top, none right or bottom.
        tagLayoutParams.setMargins(30, 30, 0, 0);


        final List<TextView> tagViews = new ArrayList<>();
        // Entry i is the selected flag for entry i of tagViews; every add or removal touches both
        // lists at the same index.
        final List<Boolean> selectedStates = new ArrayList<>();

        final EditText inputEdit = new EditText(getApplicationContext());
        inputEdit.setHint("添加标签");
        inputEdit.setMinEms(4);
        inputEdit.setTextSize(12);
        inputEdit.setBackgroundResource(R.drawable.tag_edit);
        inputEdit.setHintTextColor(Color.parseColor("#b4b4b4"));
        inputEdit.setTextColor(Color.parseColor("#000000"));
        inputEdit.setLayoutParams(tagLayoutParams);

        tagContainer.addView(inputEdit);
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so each press acts once and the key-up is passed on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:
                            int len = tagViews.size() - 1;
                            // With no tags, returns false so the box handles Delete normally.
                            if (len < 0) return false;
                            final TextView last = tagViews.get(len);
                            // A selected last tag is removed from both lists and from the
                            // container; the break then returns false, so the box also sees the
                            // key.
                            if (selectedStates.get(len)) { // 被选中，则删除
                                tagViews.remove(last);
                                selectedStates.remove(len);
                                tagContainer.removeView(last);
                                break;
                            }
                            // With text in the box nothing is marked, and the false return lets
                            // Delete erase a character.
                            if (inputEdit.getText().toString().equals("")) { // 文本框内容为空，则设置选中状态
                                last.setText(last.getText() + " \u00D7");
                                last.setBackgroundResource(R.drawable.tag_selected);
                                last.setTextColor(Color.parseColor("#ffffff"));
                                selectedStates.set(len, true);
                            }
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            String inputContent = inputEdit.getText().toString();
                            if (inputContent.equals("")) return true; // 文本框内容为空，则不添加
                            for (TextView tv : tagViews) { // 文本重复则不添加
                                // The comparison is exact and case-sensitive against each tag's
                                // current text, which for a selected tag includes the " ×" suffix.
                                if (tv.getText().toString().equals(inputContent)) {
                                    Log.e("tag", "重复添加");
                                    // A duplicate is not added; the box is just cleared.
                                    inputEdit.setText("");
                                    inputEdit.requestFocus();
                                    return true;
                                }
                            }
                            final TextView tagView = createTagView(inputEdit.getText().toString());
                            tagViews.add(tagView);
                            selectedStates.add(false);

                            tagView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The index is looked up on each tap, since earlier removals
                                    // shift positions.
                                    int pos = tagViews.indexOf(tagView);
                                    if (!selectedStates.get(pos)) {
                                        tagView.setText(tagView.getText() + " \u00D7");

                                        tagView.setBackgroundResource(R.drawable.tag_selected);
                                        tagView.setTextColor(Color.parseColor("#ffffff"));

                                        selectedStates.set(pos, true);
                                    } else {
                                        // A second tap on a selected tag removes it from the
                                        // container and from both lists.
                                        tagContainer.removeView(tagView);
                                        tagViews.remove(pos);
                                        selectedStates.remove(pos);
                                    }
                                }
                            });
                            tagContainer.addView(tagView);
                            // Moves the box to the end of the container's children, so it stays
                            // after the new tag.
                            inputEdit.bringToFront();
                            // Clearing the box fires onTextChanged, which unselects any selected
                            // tag.
                            inputEdit.setText("");
                            inputEdit.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on any change to the box, including the clears after a tag is added or
                // rejected, and resets every selected tag to the normal look.
                for (int i = 0; i < selectedStates.size(); i++) {
                    if (selectedStates.get(i)) {
                        final TextView last = tagViews.get(i);
                        // Strips the " ×" marker added on selection, so "work ×" goes back to
                        // "work".
                        String str = last.getText().toString().replace(" \u00D7", "");
                        last.setText(str);
                        //设置为未选中
                        selectedStates.set(i, false);
                        last.setBackgroundResource(R.drawable.tag_normal);
                        last.setTextColor(Color.parseColor("#66CDAA"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    /**
     * Creates an unselected-looking tag; the caller attaches its click listener and adds it to the
     * container.
     */
    private TextView createTagView(String text) {
        TextView tagView = new TextView(getApplicationContext());
        tagView.setTextSize(12);
        tagView.setBackgroundResource(R.drawable.tag_normal);
        tagView.setTextColor(Color.parseColor("#66CDAA"));
        tagView.setText(text);
        tagView.setLayoutParams(tagLayoutParams);
        return tagView;
    }

}

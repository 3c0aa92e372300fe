/*
 * Lets the user edit a set of short tags and import contact names. Tags typed into an input box,
 * or picked from the preset list in listWords, appear as TextViews in tagContainer, with the input
 * box kept last. A list entry stays highlighted while a tag of its name is present above. Each tag
 * view's Boolean view tag holds its state: marked for deletion on an edit tag, selected on a list
 * tag. attachTag adds or removes edit tags and enables the confirm button only when they differ
 * from selectedTags. Contact import runs from a confirm dialog through the READ_CONTACTS
 * permission to a contacts query whose names go to shared preferences.
 */
package com.evdarex.firstlite.bl.hot.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.ActivityHotWordsBinding;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.NameFormatter;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.SharedPrefsUtils;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import java.util.ArrayList;
import java.util.List;

public class HotWordsActivity extends BaseActivity implements View.OnClickListener {
    final String TAG = "HotWordsActivity";

    private ActivityHotWordsBinding binding;
    /**
     * Edit tags currently in tagContainer, in display order. The input box is not in this list, so
     * the last entry is the tag just before it.
     */
    final List<TextView> tagViews = new ArrayList<TextView>();
    private EditText inputTag = null;
    /**
     * A space and a multiplication sign, appended to an edit tag's text while it is marked for
     * deletion; every name comparison strips it first.
     */
    private final String tagSuffix = " \u00D7";
    private List<String> listTags = null; // 列表小语
    private List<String> selectedTags = null;// 已选小语
    private LinearLayout.LayoutParams tagLayoutParams = null; // 小语标签布局参数
    private List<String> contacts = null;
    private final int requestCode = 100; // 申请权限数值
    /**
     * Time of the last permission request, compared with the result time in
     * onRequestPermissionsResult.
     */
    private long permissionRequestTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarState();
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    /**
     * Disables and greys the confirm button before closing, so it takes no further taps while the
     * activity finishes.
     */
    @Override
    public void onRightViewClick() {
        super.onRightViewClick();
        binding.header.rightMenu.setEnabled(false);
        binding.header.rightMenu.setTextColor(Color.parseColor("#cccccc"));
        finish();
    }

    private void initTitleBarState() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hot_words);
        initToolbar();
        initToolbarButtons();
        binding.contactLl.setOnClickListener(this);

        binding.contactTxt.setText(R.string.input);
        // The button reads refresh once an earlier import has stored the input_contact flag.
        if (SettingStoreHolder.getSettings().getBoolean("input_contact", false)) {
            binding.contactTxt.setText(R.string.refresh);
        }

        initListTags();
    }

    private void initListTags() {
        // 添加布局参数
        tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.hot_tag_margin);
        tagLayoutParams.setMargins(leftMargin, leftMargin, 0, 0);
        // selectedTags is the starting set of edit tags and the baseline that attachTag compares
        // against. listTags fixes the order of the listWords children, which setListTagState
        // relies on.
        selectedTags = new ArrayList<>();
        selectedTags.add("add1");
        selectedTags.add("add2");
        selectedTags.add("add3");
        selectedTags.add("add5");
        selectedTags.add("add6");
        selectedTags.add("add4");
        listTags = new ArrayList<String>();
        listTags.add("add2");
        listTags.add("add3");
        listTags.add("add4");
        listTags.add("add7");
        listTags.add("add8");
        // Edit tags go in before list tags, so addListTags can highlight list entries already in
        // selectedTags: add2, add3 and add4 here, but not add7 or add8. The input box is added
        // last so it sits after all tags.
        addTagsFromList(selectedTags);
        addListTags(listTags);

        inputTag = createInputTag();
        binding.tagContainer.addView(inputTag);

    }

    private void initToolbar() {
        binding.setItem(titleBarState);
    }

    private void initToolbarButtons() {
        setLeftIcon(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.words_map));
        setRightVisible(true);
        setRightText(getString(R.string.dialog_sure));
        // The confirm button starts disabled and stays so until attachTag sees the tags differ
        // from the starting set.
        binding.header.rightMenu.setEnabled(false);
        binding.header.rightMenu.setTextColor(Color.parseColor("#cccccc"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactLl:
                showImportDialog();
                break;
        }
    }

    /**
     * 申请读取通讯录权限
     */
    private void requestContactsPermission() {
        // 判断是否了获取权限
        if (PermissionUtils.checkPermission(Manifest.permission.READ_CONTACTS)) {
            importContacts();
        } else {
            // 存储当前系统时间，主要是为判断用户拒绝授权还是禁止申请弹框
            permissionRequestTime = System.currentTimeMillis();
            // 申请授权, 单独申请通讯录授权
            ActivityCompat.requestPermissions(activityRef.get(),
                                              new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
        }
    }

    private void showImportDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                requestContactsPermission();
            }
        });
        dialog.show(getString(R.string.input_sure), getString(R.string.cancel), getString(R.string.input));
    }

    /**
     * A non-empty result is saved under the contact key, a toast with the count is shown, the
     * button is relabelled and the input_contact flag is stored. An empty result only shows a
     * toast pointing to the settings.
     */
    private void importContacts() {
        contacts = readContactNames();
        if (contacts != null && contacts.size() > 0) {
            SharedPrefsUtils.saveObject(this, contacts, "contact");
            ToastUtil.showStatusToast(getResources().getString(R.string.success_input_contact, "" + contacts.size()),
                                      true);
            binding.contactTxt.setText(R.string.refresh);
            SettingStoreHolder.getSettings().putBoolean("input_contact", true);
        } else {
            ToastUtil.showToast(getResources().getString(R.string.go_settoing), 1000).show();
        }
    }

    /**
     * 读取联系人
     */
    private List<String> readContactNames() {
        // Walks every contact row, formats each display name with NameFormatter and keeps only
        // non-blank results. Duplicate names are kept.
        List<String> names = new ArrayList<String>();
        Cursor cursor = activityRef.get().getContentResolver()
            .query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            name = NameFormatter.format(name);
            if (!StringUtils.isBlank(name)) {
                names.add(name);
            }

        }
        return names;

    }

    /**
     * The confirm button is disabled first and re-enabled only if the edit tags differ from
     * selectedTags: either the counts differ, or the counts match and some tag text (suffix
     * stripped) is missing from selectedTags. During setup, the six starting tags enable it at
     * counts one to five; the sixth makes the sets equal and leaves it disabled. Adding add7
     * afterwards gives 7 against 6 and enables it. A null tag returns after the button has already
     * been disabled.
     */
    private void attachTag(TextView tag, boolean toBeAttached) {
        binding.header.rightMenu.setEnabled(false);
        binding.header.rightMenu.setTextColor(Color.parseColor("#cccccc"));

        if (tag == null) {
            return;
        }

        if (toBeAttached) {

            tagViews.add(tag);
            binding.tagContainer.addView(tag);

        } else {
            tagViews.remove(tag);
            binding.tagContainer.removeView(tag);
        }

        int selectedCount = 0;
        if (selectedTags != null) {
            selectedCount = selectedTags.size();
        }

        if (selectedCount == tagViews.size() && selectedCount != 0) {
            for (TextView ta : tagViews) {
                String tag_tx = ta.getText().toString();
                tag_tx = tag_tx.replace(tagSuffix, "");
                if (!selectedTags.contains(tag_tx)) {
                    binding.header.rightMenu.setEnabled(true);
                    binding.header.rightMenu.setTextColor(Color.parseColor("#ffffff"));
                    return;
                }
            }
        } else {
            binding.header.rightMenu.setEnabled(true);
            binding.header.rightMenu.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    // 创建编辑框用于添加小语标签
    private EditText createInputTag() {
        // Uses the same tagLayoutParams as the tags, so the input box lines up with them in
        // tagContainer.
        final CustomEditText et = new CustomEditText(getApplicationContext());
        et.setHint(R.string.add_label);
        et.setMinEms(4);
        et.setTextSize(12);
        et.setMaxLines(1);
        et.setEmptyFilters(Gravity.CENTER_VERTICAL);
        et.setBackgroundResource(R.drawable.tag_edit);
        et.setHintTextColor(Color.parseColor("#b4b4b4"));
        et.setTextColor(Color.parseColor("#000000"));
        et.setLayoutParams(tagLayoutParams);
        et.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 处理回车键和删除键的按下
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Enter is always consumed. Delete returns false, so the box still removes a
                    // character when it has text.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            return onEnterKey(et);
                        case KeyEvent.KEYCODE_DEL:
                            return onDeleteKey(et);
                        default:
                            break;
                    }
                }

                return false;
            }

        });

        et.addTextChangedListener(new TextWatcher() {
            // Holds the text from just before each change, so onTextChanged can ignore edits that
            // StringUtils.equalsTrimmed reports as leaving the trimmed content unchanged.
            String prevInput = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (StringUtils.equalsTrimmed(prevInput, text.trim())) {
                    return;
                }

                // Typing cancels any pending delete mark and resets the Boolean view tag to false,
                // so the next delete press marks the tag again.
                for (TextView tagView : tagViews) {
                    if (isTagSelected(tagView)) {
                        tagView.setTag(false);
                        tagView.setText(tagView.getText().toString().replace(tagSuffix, ""));
                        tagView.setBackgroundResource(R.drawable.tag_normal);
                        tagView.setTextColor(Color.parseColor("#66CDAA"));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prevInput = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return et;

    }

    // 按回车键事件处理，设置标签内容
    private boolean onEnterKey(EditText et) {
        // An existing tag with the same text is brought to the front instead of being added twice.
        // The comparison uses the raw text, so a tag marked for deletion (which carries the
        // suffix) does not match. Empty input is consumed without effect.
        String content = et.getText().toString();
        if (!content.equals("")) {
            // 判断是否存在相同的标签，如果有则将其置于上层
            for (int i = 0; i < tagViews.size(); i++) {
                TextView tag = tagViews.get(i);
                if (tag.getText().toString().equals(content)) {
                    bringTagToFront(tag);
                    et.setText("");
                    et.requestFocus();
                    return true;
                }
            }
            // A new tag also highlights the list entry of the same name, if listTags has one.
            addTagView(createTag(content));
            setListTagState(content, true);
            et.setText("");
            et.requestFocus();
            return true;
        }
        return true;
    }

    /**
     * Two presses delete a tag. With an empty box, the first press marks the last tag with the
     * suffix and the delete style, and the next press removes it and clears its list highlight. If
     * the last tag is unmarked and the box has text, nothing is marked and the key just deletes a
     * character.
     */
    private boolean onDeleteKey(EditText et) {
        int index = tagViews.size() - 1;
        if (index >= 0) {
            TextView tag = tagViews.get(index);
            if (isTagSelected(tag)) {// 判断是否已经置为选中，如果是是则将其进行删除操作
                attachTag(tag, false);
                setListTagState(tag.getText().toString().replace(tagSuffix, ""), false);
            } else {
                String text = et.getText().toString();
                if (text.equals("")) { // 表示当前为空，将其末尾的标签选中
                    tag.setText(tag.getText() + tagSuffix);
                    tag.setBackgroundResource(R.drawable.tag_selected);
                    tag.setTextColor(Color.parseColor("#ffffff"));
                    tag.setTag(true);
                }
            }
        }
        return false;
    }

    private TextView createTag(String content) {
        // Tapping an edit tag first unmarks every marked tag. It then marks the tapped tag if it
        // was unmarked, or removes it if it was already marked. So two taps on one tag delete it,
        // and a tap on another tag moves the mark.
        return createTagView(content, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                boolean curSelected = isTagSelected(tv);
                for (TextView otv : tagViews) {
                    if (isTagSelected(otv)) {
                        otv.setTag(false);
                        otv.setText(otv.getText().toString().replace(tagSuffix, ""));
                        applyTagStyle(otv, TagStyle.EDIT_NORMAL);
                    }
                }

                if (!curSelected) {
                    tv.setText(tv.getText() + tagSuffix);
                    applyTagStyle(tv, TagStyle.DELETE);
                    tv.setTag(true);
                } else {
                    // The loop above has already stripped the suffix from tv, so its text is the
                    // plain name here.
                    attachTag(tv, false);
                    setListTagState(tv.getText().toString().replace(tagSuffix, ""), false);
                }
            }
        });
    }

    /**
     * Each tag goes through attachTag, so the confirm button state is recomputed after every tag.
     */
    private void addTagsFromList(List<String> tags) {
        if (CollectionUtil.isListEmpty(tags)) {
            return;
        }

        for (String tag : tags) {
            attachTag(createTag(tag), true);
        }
    }

    /**
     * Keeps the input box after the newly appended tag.
     */
    private void addTagView(TextView tagView) {
        attachTag(tagView, true);
        inputTag.bringToFront();
    }

    private TextView createTagView(String content, View.OnClickListener listener) {
        TextView tv = new TextView(getApplicationContext());
        tv.setTextSize(12);
        tv.setBackgroundResource(R.drawable.tag_normal);
        tv.setTextColor(Color.parseColor("#66CDAA"));
        tv.setText(content);
        // isTagSelected casts the view tag to Boolean, so every tag view carries one from
        // creation.
        tv.setTag(false);
        tv.setLayoutParams(tagLayoutParams);
        if (listener != null) {
            tv.setOnClickListener(listener);
        }
        return tv;
    }

    /**
     * Removes only the first edit tag whose name (suffix stripped) matches. The break also ends
     * the for-each before the removal from tagViews could make its iterator throw
     * ConcurrentModificationException.
     */
    private void removeTag(String name) {
        if (!StringUtils.isBlank(name)) {
            for (TextView tv : tagViews) {
                if (name.equals(tv.getText().toString().replace(tagSuffix, ""))) {
                    attachTag(tv, false);
                    break;
                }
            }
        }
    }

    /**
     * 添加小语列表
     */
    private void addListTags(List<String> names) {

        if (names == null || names.size() == 0) {
            return;
        }

        for (String name : names) {
            binding.listWords
                .addView(createListTagView(name, CollectionUtil.isListEmpty(selectedTags) ? false : selectedTags.contains(name)));
        }
    }

    private TextView createListTagView(String content, boolean isSelected) {
        // A list tag toggles its edit-tag counterpart. When it is selected, a tap removes the
        // matching edit tag; otherwise a tap creates one. Either way it flips its own Boolean tag
        // and style.
        TextView tv = createTagView(content, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                boolean curSelected = isTagSelected(tv);
                if (curSelected) {
                    applyTagStyle(tv, TagStyle.LIST_NORMAL);
                    removeTag(tv.getText().toString());
                } else {
                    applyTagStyle(tv, TagStyle.LIST_SELECT);
                    addTagView(createTag(tv.getText().toString()));
                }

                tv.setTag(!curSelected);
            }
        });

        if (isSelected) {
            applyTagStyle(tv, TagStyle.LIST_SELECT);
        } else {
            applyTagStyle(tv, TagStyle.LIST_NORMAL);
        }

        tv.setTag(isSelected);
        return tv;

    }

    /**
     * Looks up the name's index in listTags and uses it as the child position in listWords, which
     * holds while listWords is filled from listTags in the same order. Blank names and names not
     * in listTags are ignored.
     */
    private void setListTagState(String name, boolean selected) {

        if (!StringUtils.isBlank(name) && !CollectionUtil.isListEmpty(listTags) && listTags.contains(name)) {
            int index = listTags.indexOf(name);
            TextView tagView = (TextView) binding.listWords.getChildAt(index);
            tagView.setTag(selected);
            if (selected) {
                applyTagStyle(tagView, TagStyle.LIST_SELECT);
            } else {
                applyTagStyle(tagView, TagStyle.LIST_NORMAL);
            }
        }
    }

    /**
     * EDIT_NORMAL and LIST_SELECT share one look, so a selected list entry matches an unmarked
     * edit tag. DELETE is white text on the selected background, and LIST_NORMAL is the plain list
     * look.
     */
    private void applyTagStyle(TextView tv, TagStyle style) {
        switch (style) {
            case EDIT_NORMAL:
            case LIST_SELECT:
                tv.setBackgroundResource(R.drawable.tag_normal);
                tv.setTextColor(Color.parseColor("#66CDAA"));
                break;
            case DELETE:
                tv.setBackgroundResource(R.drawable.tag_selected);
                tv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case LIST_NORMAL:
                tv.setBackgroundResource(R.drawable.hot_normal);
                tv.setTextColor(getResources().getColor(R.color.share_item_tx));
                break;
            default:
                break;
        }
    }

    private boolean isTagSelected(TextView tv) {
        return (Boolean) tv.getTag();
    }

    private void bringTagToFront(TextView tv) {
        tv.bringToFront();
        inputTag.bringToFront();
    }

    /**
     * 权限申请回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // This assumes a single permission was requested. An empty result array, as after a
        // cancelled request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is read, matching the single permission requested above.
        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                importContacts();
                break;
            case PackageManager.PERMISSION_DENIED:
                long currentTime = System.currentTimeMillis();
                // A denial within 150 ms of the request is taken as the system refusing without
                // showing a dialog. For example, a result 80 ms after the request shows the toast,
                // while a user who taps deny after two seconds sees none.
                if ((currentTime - permissionRequestTime) < 150) {
                    // 禁止申请权限的提示
                    ToastUtil.showToast("请到设置界面授权", 1000).show();
                }
                break;
        }

    }

    /**
     * Visual states passed to applyTagStyle.
     */
    enum TagStyle {
        EDIT_NORMAL, DELETE, LIST_NORMAL, LIST_SELECT
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}

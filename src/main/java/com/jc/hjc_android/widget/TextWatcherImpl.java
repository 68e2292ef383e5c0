/*
 * Caps an EditText at a character limit: the constructor trims existing text, onTextChanged
 * records the new text, and afterTextChanged removes the character before the cursor when that
 * text is too long, then restores the cursor.
 */
package com.jc.hjc_android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.blankj.utilcode.util.StringUtils;

public class TextWatcherImpl implements TextWatcher {

    private CharSequence temp; //变化后的文本
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置
    private int limit;
    private Context mContext;
    private EditText mEditText;
    private String warningStr;

    /**
     * Text already longer than limitSum is cut to its first limitSum characters.
     */
    public TextWatcherImpl(Context mContext, EditText editText, int limitSum, String warningStr) {
        this.mContext =mContext;
        limit =limitSum;
        if(editText.getText().toString().length()>limitSum){
            editText.setText(editText.getText().toString().substring(0,limitSum));
        }
        mEditText =editText;
        this.warningStr =warningStr;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cursor positions are read after the edit, so editStart sits just past the typed
        // character.
        editStart = mEditText.getSelectionStart();
        editEnd = mEditText.getSelectionEnd();
        if (temp.length() > limit) {
            StringUtils.isEmpty(warningStr);
            // Example: limit 5, typing "f" after "abcde" leaves the cursor at 6, so delete(5, 6)
            // removes the "f".
            if(s.length()>1){
                s.delete(editStart - 1, editEnd);
            }

            // the delete above re-enters this watcher and updates editStart
            int tempSelection = editStart;
            // Setting the text moves the cursor, so the saved position is applied again
            // afterwards.
            mEditText.setText(s);
            mEditText.setSelection(tempSelection);
        }
    }
}

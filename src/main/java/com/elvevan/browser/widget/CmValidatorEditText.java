/*
 * Validates a file name typed into a form edit text. addChangeListener installs a length filter
 * capped at 60 characters and a watcher. The watcher shows an error for empty text, text flagged
 * by DownloadUtils.checkBlankSpace, or inserted emoji, and otherwise reruns form validation.
 * Errors go through the inherited editTextValidator, and every constructor loads the hint strings
 * before any listener can run. Each call to addChangeListener adds another watcher and replaces
 * all input filters.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.andreabaccega.widget.FormEditText;
import com.elvevan.browser.R;
import com.elvevan.browser.utils.DownloadUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmValidatorEditText extends FormEditText{
    private  static final int FILENAME_MAX_LENGTH = 60;
    private Context mContext;
    private LengthFilter mLengthFilter;
    private String mInvalidateCharacterHint;
    private String mInputFileNameHint;

    // 过滤Emoji
    Pattern mEmoji = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    public CmValidatorEditText(Context context) {
        super(context);
        init(context);
    }

    public CmValidatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CmValidatorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mInvalidateCharacterHint = mContext.getString(R.string.error_invalid_character);
        mInputFileNameHint = mContext.getString(R.string.please_input_file_name);
    }

    public void addChangeListener(){

        setEditTextFilter();

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // The empty check takes priority over the others. Only the newly inserted span
                // start..start+count is checked for emoji, so a deletion never raises the emoji
                // error. testValidity runs only when neither error applies.
                if (str == null || str.length() == 0 || DownloadUtils.checkBlankSpace(str.toString())){
                    editTextValidator.showUIError(mInputFileNameHint);
                }else if (!TextUtils.isEmpty(str) && isEmoji(str.subSequence(start,start+count).toString())){
                    CmValidatorEditText.this.showUIError(mInvalidateCharacterHint);
                }else {
                    testValidity();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /*
        设置光标为最后一个字符的后面
     */
    public void setSelection(){
        Editable etext = this.getText();
        Spannable spanText = etext;
        Selection.setSelection(spanText, etext.length());
    }

    /**
     * 限制输入的字符数，不拆开代理对，超出时显示提示
     */
    private class LengthFilter implements InputFilter {
        private int mMax; //此处max为字符数
        private String mMaxNumHint;
        public LengthFilter(int max) {
            mMax = max;
            mMaxNumHint = mContext.getString(R.string.filename_maximum_prompt);
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // keep is how many source characters still fit once the replaced range is removed.
            // Example: max 60, 58 characters present, empty selection and a 5-character paste give
            // keep 2, so only the first 2 characters are inserted and the maximum hint is shown.
            int keep = mMax - (dest.length() - (dend - dstart));
            CharSequence cs;
            if (keep <= 0) {
                editTextValidator.showUIError(mMaxNumHint);
                return  "";
            } else if (keep >= end - start) {
                // Returning null tells the framework to accept the source unchanged.
                return null;
            } else {
                keep += start;
                // If the cut would end on a high surrogate, back off one character so a surrogate
                // pair is never split. If nothing is left after that, nothing is inserted.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        editTextValidator.showUIError(mMaxNumHint);
                        return "";
                    }
                }
                // The hint is shown for partial inserts too, because part of the input was
                // dropped.
                editTextValidator.showUIError(mMaxNumHint);
                cs = source.subSequence(start, keep);
                return cs;
            }
        }
    }

    /**
     * Returns true if any character in str matches the emoji pattern. Null or empty input never
     * counts as emoji.
     */
    private boolean isEmoji(String str){
        if(TextUtils.isEmpty(str)){
            return false;
        }
        Matcher m = mEmoji.matcher(str);
        return m.find();
    }

    /**
     * 显示错误提示
     * @param mMessage 错误提示
     */
    public void showUIError(String mMessage) {
        this.editTextValidator.showUIError(mMessage);
    }

    /**
     * setFilters replaces every existing input filter with the single length filter.
     */
    private void setEditTextFilter() {
        mLengthFilter = new LengthFilter(FILENAME_MAX_LENGTH);
        InputFilter[] filters = {mLengthFilter};
        setFilters(filters);
    }

    /**
     * Returns null until addChangeListener has created the length filter.
     */
    public String getMaxNumHint() {
        return mLengthFilter!= null?mLengthFilter.mMaxNumHint:null;
    }
}

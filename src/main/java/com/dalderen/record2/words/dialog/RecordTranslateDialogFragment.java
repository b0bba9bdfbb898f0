/*
 * Supplies the translation-choice layout to BaseOperateDialogFragment through getLayoutId, and
 * adds no further behaviour.
 */
package com.dalderen.record2.words.dialog;

import com.dalderen.record2.words.R;

/**
 * 翻译选择，回传 "翻译成中文" 或 "翻译成英文"
 */
public class RecordTranslateDialogFragment extends BaseOperateDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_record_translate;
    }
}

/*
 * Supplies the non-member translation prompt layout to BaseOperateDialogFragment through
 * getLayoutId, with no other behaviour.
 */
package com.dalderen.record2.words.dialog;

import com.dalderen.record2.words.R;

/**
 * 非会员点翻译时的提示，点开通会员回传 "开通会员"
 */
public class RecordTranslateNotVipDialogFragment extends BaseOperateDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_record_translate_not_vip;
    }
}

/*
 * Supplies the share-platform layout to BaseOperateDialogFragment by overriding getLayoutId, and
 * adds no behaviour of its own.
 */
package com.dalderen.record2.words.dialog;

import com.dalderen.record2.words.R;

/**
 * 分享平台选择，回传 "微信"、"朋友圈"、"QQ" 或 "空间"
 */
public class OperateShareDialogFragment extends BaseOperateDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_operate_share;
    }
}

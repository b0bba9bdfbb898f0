/*
 * Supplies the playback-speed layout to BaseOperateDialogFragment through getLayoutId, with no
 * other behaviour of its own.
 */
package com.dalderen.record2.words.dialog;

import com.dalderen.record2.words.R;

/**
 * 播放倍速选择，回传 "1X" 或 "2X"
 */
public class RecordSpeedDialogFragment extends BaseOperateDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_record_speed;
    }
}

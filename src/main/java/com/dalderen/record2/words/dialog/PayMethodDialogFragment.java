/*
 * Supplies the payment-method layout to BaseOperateDialogFragment through getLayoutId, and adds
 * nothing beyond choosing that layout.
 */
package com.dalderen.record2.words.dialog;

import com.dalderen.record2.words.R;

/**
 * 选择支付方式对话框，点击的支付方式以其文字（"微信支付" 或 "支付宝支付"）回传
 */
public class PayMethodDialogFragment extends BaseOperateDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_method;
    }
}

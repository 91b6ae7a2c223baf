/*
 * Keeps the amount field within the activity's limits. Each edit is passed through
 * NFC_MainActivity.digitsOnly and then compared with canUserOutCash and canUserInCash. A value
 * over either limit is replaced with canUserOutCash and a toast is shown.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pack.tool.customViews.ToastUtil;

// 校正金额
class AmountTextWatcher implements TextWatcher {

    final NFC_MainActivity activity;
    private EditText medPayPrice;

    public AmountTextWatcher(NFC_MainActivity activity, EditText medPayPrice) {
        this.activity = activity;
        this.medPayPrice = medPayPrice;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Reads the field itself rather than s. When digitsOnly changes the text, setText
        // re-enters this watcher and the cursor is moved to the end.
        String temp = medPayPrice.getText().toString();

        String tem = NFC_MainActivity.digitsOnly(temp.toString());

        // 验证输入金额的正确性
        if (!temp.equals(tem)) {
            medPayPrice.setText(tem);
            // 新值的长度
            int len = tem.length();
            // 设置新的光标所在的位置
            medPayPrice.setSelection(len);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Text that does not parse, such as an empty field, stays 0 and passes both checks.
        double thisInsertEtPrice = 0;
        try {
            thisInsertEtPrice = Double.parseDouble(medPayPrice.getText().toString());
        } catch (NumberFormatException e) {
        }

        // 如果输入的金额大于可退金额。
        if (thisInsertEtPrice > activity.canUserOutCash) {
            // With canUserOutCash 49, typing 60 shows a toast and writes the cap back. That
            // setText runs this method again, where the value is no longer above the cap, and the
            // return skips the balance check.
            ToastUtil.showToast(activity, "转账金额超过允许最大范围!");
            medPayPrice.setText(String.valueOf(activity.canUserOutCash));

            return;
        }

        // 如果金额大于卡内余额
        if (thisInsertEtPrice > activity.canUserInCash) {
            ToastUtil.showToast(activity, "卡内消费钱包余额不足!");
            medPayPrice.setText(String.valueOf(activity.canUserOutCash));
        }
    }
}

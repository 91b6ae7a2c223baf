/*
 * Handles the confirm tap of the card-binding dialog: it checks the inputs and, when they pass,
 * closes the dialog and calls activity.apiClient.fetchTree with activity.handler, the chosen card
 * type and both entries.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pack.tool.CardNumberValidator;

class BindCardClickListener implements View.OnClickListener {
    private final NewDiscover_TieCardActivity activity;
    private final EditText dataInputEditText;
    private final EditText dataInputEditText2;
    private final Dialog dialog;

    BindCardClickListener(NewDiscover_TieCardActivity activity, EditText dataInputEditText, EditText dataInputEditText2, Dialog dialog) {
        this.activity = activity;
        this.dataInputEditText = dataInputEditText;
        this.dataInputEditText2 = dataInputEditText2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Disabled at once so a second tap cannot send a second request; each failed check turns
        // it back on, while the success path leaves it off because the dialog closes.
        v.setClickable(false);
        if ("".equals(dataInputEditText.getText().toString())) {
            activity.showToast("输入卡号");
            v.setClickable(true);
        } else {
            try {
                // validate returns the text OK when the second field passes; any other result is
                // itself the message shown to the user.
                if (!"OK".equals(CardNumberValidator.validate(dataInputEditText2.getText().toString()))) {
                    activity.showToast(CardNumberValidator.validate(dataInputEditText2.getText().toString()));
                    v.setClickable(true);
                } else {
                    dialog.dismiss();
                    String cno = dataInputEditText.getText().toString();
                    String ctoken = dataInputEditText2.getText().toString().toUpperCase();
                    activity.showLoading();
                    activity.apiClient.fetchTree(activity.handler, activity.cardId, cno, ctoken, activity.prefs.getUserValue(activity, "MacKey"), activity.prefs.getUserValue(activity, "UserCode"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Performs the UI step for each message code that the question-detail fetch and answer-submit
 * tasks send, reading the results those tasks left in the activity's fields. Every handled code
 * first hides the loading indicator. Code 123 renders a fetched question and its choices. Code 127
 * either loads the next question or shows the closing thanks. The negative codes and 188 and 97
 * show an error dialog or toast. The current question number lives in statusCode: this handler
 * increments it once per rendered question and compares it with sqNumberValue.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pack.tool.customViews.ToastUtil;

/**
 * 调查详情处理
 */
class AnswerDetailsHandler extends Handler {
    /**
     * Activity whose views and fields every branch reads and writes; the sending task fills those
     * fields before it posts the message.
     */
    final AnswerQuestionDetails_Activity activity;

    /**
     * Handler() binds to the looper of the constructing thread, so the handler must be created on
     * the UI thread for its branches to touch views.
     */
    AnswerDetailsHandler(AnswerQuestionDetails_Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -123:
                activity.hideLoading();
                activity.showMessageDialog();
                activity.dialogMessage.setText(activity.errorMessage);
                break;
            case 123:
                activity.hideLoading();
                // statusCode is incremented before display, so the first question shows as 1.
                // Example: with sqNumberValue 5 and statusCode 4, it becomes 5, the header shows
                // 5/5 and the button is relabelled to finish.
                activity.statusCode++;
                Log.i("",
                        "当前题号:" + String.valueOf(activity.statusCode) + "总题数:"
                                + String.valueOf(activity.sqNumberValue));
                String status = "<font color = \"#C0403D\">"
                        + String.valueOf(activity.statusCode) + "</font>";
                String total = "<font color = \"#000000\">"
                        + String.valueOf(activity.sqNumberValue) + "</font>";
                activity.currentQuestionNum.setText(Html.fromHtml(status
                        + "/" + total));
                if (activity.statusCode == activity.sqNumberValue) {
                    activity.nextButton.setText("完成答题");
                }
                activity.questionName.setText(activity.questionTitle);
                activity.choiceAdapter = new ArrayAdapter<String>(activity,
                        android.R.layout.simple_list_item_checked,
                        activity.choiceLabels);
                activity.choiceList.setAdapter(activity.choiceAdapter);
                // Appends ten 0 flags, one per row position; the click listener reads and writes
                // them by position, so rows 0 to 9 have a flag.
                for (int i = 0; i < 10; i++) {
                    activity.choiceIndexes.add(0);
                }
                activity.choiceList.setOnItemClickListener(new ChoiceItemClickListener(this));
                // Type "0" gives single choice and "1" gives multiple choice; any other value
                // leaves the list's current choice mode in place.
                if ("0".equals(activity.questionType)) {
                    activity.choiceList
                            .setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                } else if ("1".equals(activity.questionType)) {
                    activity.choiceList
                            .setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                }
                break;
            case -127:
                activity.hideLoading();
                ToastUtil.showToast(activity, activity.errorMessage);
                break;
            case 127:
                activity.hideLoading();
                // statusCode already counts the question just answered, so a value below
                // sqNumberValue means more questions remain.
                if (activity.statusCode < activity.sqNumberValue) {
                    activity.loadQuestions();
                } else {
                    activity.showMessageDialog();
                    activity.dialogMessage
                            .setText("非常感谢您参与调查问卷");
                }
                break;
            case 188:
                activity.hideLoading();
                activity.showMessageDialog();
                activity.dialogMessage.setText("服务器错误!");
                break;
            case -223:
                activity.hideLoading();
                activity.showMessageDialog();
                activity.dialogMessage.setText("数据解析错误!");
                break;
            case 97:
                activity.hideLoading();
                activity.showMessageDialog();
                activity.dialogMessage.setText("网络异常!");
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}

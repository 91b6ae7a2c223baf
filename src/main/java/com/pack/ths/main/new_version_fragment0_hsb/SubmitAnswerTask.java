/*
 * Sends the chosen answers for the current question and reports the outcome through the activity's
 * handler. It first clears the choice flags and labels so the next question fetch starts from
 * empty lists. It then signs the answer fields and sends them as query parameters through
 * HttpHelper.fetchText.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Message;
import android.util.Log;

import com.pack.net.HttpHelper;
import com.pack.tool.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答案提交线程
 */
class SubmitAnswerTask implements Runnable {
    final AnswerQuestionDetails_Activity activity;

    SubmitAnswerTask(AnswerQuestionDetails_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared before the request, so the flags are gone even if the submission fails;
        // answerText already holds their string form.
        activity.choiceIndexes.clear();
        activity.choiceLabels.clear();
        String _ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_code", activity.userCode);
        paramMap.put("uid", activity.questionUid);
        paramMap.put("sqid", activity.taskUid);
        paramMap.put("buid", activity.taskBuid);
        paramMap.put("anstr", activity.answerText);
        paramMap.put("qtype", activity.questionType);
        paramMap.put("ts", _ts);
        // The signature covers the seven map fields, and the URL below repeats them in the same
        // values with macstr appended.
        String sign = CryptoUtils.sign(activity.macKey, paramMap);
        // The submit URL is stored in questionInfoUrl, the same field FetchQuestionDetailsTask
        // posts to.
        activity.questionInfoUrl = "http://" + activity.hostPrefix
                + activity.hostDomain + "/SurvyPage/AddResult.aspx?"
                + "user_code=" + activity.userCode + "&uid=" + activity.questionUid + "&sqid="
                + activity.taskUid + "&buid=" + activity.taskBuid + "&anstr="
                + activity.answerText + "&qtype=" + activity.questionType + "&ts="
                + _ts + "&macstr=" + sign;
        Log.i("", activity.questionInfoUrl);
        String result = HttpHelper.fetchText(activity.questionInfoUrl);
        try {
            JSONObject _dataJson = new JSONObject(result);
            activity.errorCode = _dataJson.getString("errorcode");
            // Errorcode "0" sends 127 so the next question loads; any other reply, including a
            // JSON failure, sends -127.
            if ("0".equals(activity.errorCode)) {
                Message e = new Message();
                e.what = 127;
                activity.handler.sendMessage(e);
            } else {
                Message e = new Message();
                e.what = -127;
                activity.handler.sendMessage(e);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -127;
            activity.handler.sendMessage(msg);
        }
    }
}

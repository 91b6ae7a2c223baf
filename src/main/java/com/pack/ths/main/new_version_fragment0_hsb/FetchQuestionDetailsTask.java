/*
 * Fetches one survey question: it posts a signed form with the user, survey, current question
 * index and state, then parses the JSON reply into the activity's fields. Results go back to the
 * UI only as message codes sent to the activity's handler. Code 123 means the question data is
 * filled in, -123 means a server error code, 188 means a non-200 HTTP status, 97 means an I/O
 * failure and -223 means unparsable JSON. The handler reads the fields after it receives the
 * message, so those fields are the shared channel between this task and the UI.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Message;
import android.util.Log;

import com.pack.net.TimeoutHttpClient;
import com.pack.tool.CryptoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取问题详情任务
 */
class FetchQuestionDetailsTask implements Runnable {
    final AnswerQuestionDetails_Activity activity;

    FetchQuestionDetailsTask(AnswerQuestionDetails_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // questionInfoUrl is a shared field that SubmitAnswerTask also assigns, so its value at
        // this moment decides which endpoint is posted to.
        HttpPost httpPost = new HttpPost(activity.questionInfoUrl);
        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_code", activity.userCode);
        paramMap.put("sqid", activity.taskUid);
        paramMap.put("status", String.valueOf(activity.statusCode));
        paramMap.put("state", activity.state);
        paramMap.put("ts", ts);
        // The signature covers the same five fields the form sends, keyed with macKey; ts is
        // computed once and reused so the signed value matches the posted one.
        String sign = CryptoUtils.sign(activity.macKey, paramMap);

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user_code",
                activity.userCode));
        nameValuePairs.add(new BasicNameValuePair("sqid", activity.taskUid));
        nameValuePairs.add(new BasicNameValuePair("status", String
                .valueOf(activity.statusCode)));
        nameValuePairs.add(new BasicNameValuePair("state", activity.state));
        nameValuePairs.add(new BasicNameValuePair("ts", ts));
        // macstr carries the signature itself and is not part of the signed map.
        nameValuePairs.add(new BasicNameValuePair("macstr", sign));

        Log.i("", nameValuePairs.toString());
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            TimeoutHttpClient hc = new TimeoutHttpClient();
            // Connect and read timeouts come from the activity's data manager.
            HttpClient httpClient = hc.createClient(activity.dataManager.connectTimeout,
                    activity.dataManager.readTimeout);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any status other than 200 sends 188 and keeps the status code in httpStatus for
            // display.
            if (statusCode == 200) {
                activity.responseText = EntityUtils.toString(httpResponse.getEntity());
                Log.i("", "Http响应码:" + httpResponse.getStatusLine().getStatusCode());
                Log.i("",
                        "Http取得题目信息返回数据:" + activity.responseText + "END");
            } else {
                activity.responseText = "Error";
                Log.i("", "Http请求错误!" + httpResponse.getStatusLine().getStatusCode());
                activity.httpStatus = httpResponse.getStatusLine().getStatusCode();
                Message e = new Message();
                e.what = 188;
                activity.handler.sendMessage(e);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Message e1 = new Message();
            e1.what = 97;
            activity.handler.sendMessage(e1);
            e.printStackTrace();
            return;
        }
        JSONObject _jsonObject;
        try {
            _jsonObject = new JSONObject(activity.responseText);
            activity.errorCode = _jsonObject.getString("errorcode");
            activity.errorMessage = _jsonObject.getString("message");
            // Errorcode "0" means success; any other value sends -123 with the server message
            // already stored in errorMessage.
            if ("0".equals(activity.errorCode)) {
                String data = _jsonObject.getString("data");
                JSONObject _data = new JSONObject(data);
                activity.questionType = _data.getString("qtype");
                activity.questionTitle = _data.getString("qname");
                activity.questionUid = _data.getString("uid");
                JSONArray jsonArray = _data.getJSONArray("answers");
                // Each answers entry is appended without clearing first, so choiceLabels must be
                // empty before a fetch; SubmitAnswerTask clears it before submitting.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String _temp = jsonArray.getString(i);
                    activity.choiceLabels.add(_temp);
                }
                Message m = new Message();
                m.what = 123;
                activity.handler.sendMessage(m);
            } else {
                Message m = new Message();
                m.what = -123;
                activity.handler.sendMessage(m);
            }
        } catch (JSONException e) {
            Log.i("", "JSONObject格式转换失败!");
            Message m = new Message();
            m.what = -223;
            activity.handler.sendMessage(m);
            e.printStackTrace();
        }
    }
}

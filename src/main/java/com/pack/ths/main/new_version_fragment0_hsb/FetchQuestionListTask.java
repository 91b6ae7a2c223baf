/*
 * Fetches one page of the user's survey task list, posting a signed form with user code, offset
 * and timestamp. Each returned item's fields are appended to seven parallel lists on the activity.
 * It signals the handler with 119 for the first page and 179 for later pages. It sends -119 for a
 * server error code, 188 for a non-200 HTTP status, 97 for any request failure and -219 for bad
 * JSON. Paging state lives in refreshCount, which serves as the offset, and in isFirstLoad, which
 * records whether a full page of ten came back.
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
 * 问题列表拉取线程
 */
class FetchQuestionListTask implements Runnable {
    final AnswerQuestionList_Activity activity;

    FetchQuestionListTask(AnswerQuestionList_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpPost httpPost = new HttpPost(activity.questionListUrl);
        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_code", activity.userCode);
        // refreshCount serves as the paging offset; it advances by ten only after a full page.
        paramMap.put("offset", String.valueOf(activity.refreshCount));
        paramMap.put("ts", ts);
        String sign = CryptoUtils.sign(activity.macKey, paramMap);

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user_code",
                activity.userCode));
        nameValuePairs.add(new BasicNameValuePair("offset", String
                .valueOf(activity.refreshCount)));
        nameValuePairs.add(new BasicNameValuePair("ts", ts));
        nameValuePairs.add(new BasicNameValuePair("macstr", sign));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            TimeoutHttpClient hc = new TimeoutHttpClient();
            HttpClient httpClient = hc.createClient(activity.dataManager.connectTimeout,
                    activity.dataManager.readTimeout);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                activity.pendingTextS = EntityUtils.toString(httpResponse.getEntity());
                Log.i("", "Http响应码:" + httpResponse.getStatusLine().getStatusCode());
                Log.i("", "Http取得问卷任务列表返回数据:" + activity.pendingTextS);
            } else {
                activity.pendingTextS = "Error";
                Log.i("", "Http请求错误!" + httpResponse.getStatusLine().getStatusCode());
                // On a non-200 reply the HTTP status is stored in pageIndex, which the handler's
                // 188 branch displays.
                activity.pageIndex = httpResponse.getStatusLine().getStatusCode();
                Message e = new Message();
                e.what = 188;
                activity.handler.sendMessage(e);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            Message e1 = new Message();
            e1.what = 97;
            activity.handler.sendMessage(e1);
            e.printStackTrace();
            return;
        } catch (ClientProtocolException e) {
            Message e1 = new Message();
            e1.what = 97;
            activity.handler.sendMessage(e1);
            e.printStackTrace();
            return;
        } catch (IOException e) {
            Message e1 = new Message();
            e1.what = 97;
            activity.handler.sendMessage(e1);
            e.printStackTrace();
            return;
        }
        JSONObject _jsonObject;
        try {
            _jsonObject = new JSONObject(activity.pendingTextS);
            // lastText is assigned only when the code is "0", so on -119 the handler shows
            // whatever lastText held before.
            activity.pendingTextT = _jsonObject.getString("errorcode");
            if ("0".equals(activity.pendingTextT)) {
                activity.lastText = _jsonObject.getString("message");
                JSONArray array = new JSONArray(_jsonObject.getString("data"));
                for (int i = 0; i < array.length(); i++) {
                    String item = array.getString(i);
                    JSONObject _nJsObj = new JSONObject(item);
                    // The seven lists are filled in step, one entry per item, so index i refers to
                    // the same item in all of them. List names do not match the JSON keys: lstate
                    // goes into itemTimes, sqnum into itemStates, amount into itemTitles and state
                    // into itemSummaries.
                    activity.titles.add(_nJsObj.getString("qname").toString());
                    activity.answerIds.add(_nJsObj.getString("uid").toString());
                    activity.itemTimes.add(_nJsObj.getString("lstate"));
                    activity.itemStates.add(_nJsObj.getString("sqnum"));
                    activity.itemCodes.add(_nJsObj.getString("buid").toString());
                    activity.itemTitles.add(_nJsObj.getString("amount")
                            .toString());
                    activity.itemSummaries.add(_nJsObj.getString("state")
                            .toString());
                }
                // Uses the offset before it is advanced below: offset 0 sends 119 and any higher
                // offset sends 179.
                if (activity.refreshCount > 0) {
                    Message e = new Message();
                    e.what = 179;
                    activity.handler.sendMessage(e);
                } else {
                    Message e = new Message();
                    e.what = 119;
                    activity.handler.sendMessage(e);
                }
                // Example: a page of ten at offset 0 moves refreshCount to 10 and sets isFirstLoad
                // true. A page of seven leaves the offset unchanged and sets isFirstLoad false.
                if (array.length() >= 10) {
                    activity.refreshCount = activity.refreshCount + 10;
                    activity.isFirstLoad = true;
                } else if (array.length() < 10) {
                    activity.isFirstLoad = false;
                }
            } else {
                Message m = new Message();
                m.what = -119;
                activity.handler.sendMessage(m);
            }
        } catch (JSONException e) {
            Log.i("", "获取调查问卷列表JSONObject格式转换失败!");
            Message m = new Message();
            m.what = -219;
            activity.handler.sendMessage(m);
            e.printStackTrace();
        }
    }
}

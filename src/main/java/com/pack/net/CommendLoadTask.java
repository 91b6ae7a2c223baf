/*
 * Loads one page of comments for a post, ten at a time. It pages through the caller-supplied
 * offset[0] and records in hasMore[0] whether another page may follow. Each entry of Data.Commend
 * becomes a PostComment, and the page is appended to the caller's list on the handler's thread.
 * UpNum and UpState from the same Data object are sent along as message 212 for the first page and
 * 179 for later ones. A non-zero Code or any exception sends -212 with owner.defaultError.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.pack.model.PostComment;
import com.pack.tool.http.HttpUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class CommendLoadTask implements Runnable {
    final ApiRequester owner;
    /**
     * This is a one-element array so that the advanced offset is visible to the caller after the
     * run and can be handed to the next run.
     */
    final int[] offset;
    final String postId;
    final String userId;
    final ArrayList commends;
    final Handler handler;
    /**
     * Set to true after a full page of ten and false after a shorter one. It is left unchanged
     * when the request or parsing fails.
     */
    final boolean[] hasMore;

    CommendLoadTask(ApiRequester owner, int[] offset, String postId,
            String userId, ArrayList commends, Handler handler,
            boolean[] hasMore) {
        this.owner = owner;
        this.offset = offset;
        this.postId = postId;
        this.userId = userId;
        this.commends = commends;
        this.handler = handler;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        int i;
        String url = owner.helper.commendListUrl;
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("Offset", String
                .valueOf(offset[0])));
        param.add(new BasicNameValuePair("PostsID", postId));
        param.add(new BasicNameValuePair("UserID", userId));
        try {
            JSONObject resultJSONObject = HttpUtil.postJson(url, param);
            // Code and Message are both read before the success check. A reply missing either key
            // goes straight to the catch without touching the list or the offset.
            owner.resultText = resultJSONObject.getString("Code");
            owner.defaultError = resultJSONObject.getString("Message");
            if ("0".equals(owner.resultText)) {
                JSONObject bDataJson = new JSONObject(
                        resultJSONObject.getString("Data"));
                JSONArray bDataArray = new JSONArray(
                        bDataJson.getString("Commend"));
                final ArrayList<PostComment> page = new ArrayList<PostComment>();
                for (i = 0; i < bDataArray.length(); i++) {
                    JSONObject node = new JSONObject(bDataArray
                            .get(i).toString());
                    PostComment commendItem = new PostComment();
                    commendItem.commendId = node.getString("CommendID");
                    commendItem.replyNickname = node
                            .getString("R_nickname");
                    commendItem.userId = node.getString("UserID");
                    commendItem.headUrl = node.getString("HeadURL");
                    commendItem.commentNickname = node
                            .getString("C_nickname");
                    commendItem.time = node.getString("Time");
                    commendItem.content = node.getString("Content");
                    commendItem.type = node.getString("Type");
                    commendItem.isOffice = node.getString("isOffice");
                    commendItem.photoUrl = node.getString("photourl");

                    page.add(commendItem);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        commends.addAll(page);
                    }
                });

                // This is read before the offset is advanced. Starting at 0 with ten comments
                // back, offset[0] becomes 10 but this stays false, so the reply still goes out as
                // 212.
                final boolean laterPage = offset[0] > 0;
                if (bDataArray.length() >= 10) {
                    offset[0] = offset[0] + 10;
                    hasMore[0] = true;
                } else if (bDataArray.length() < 10) {
                    hasMore[0] = false;
                }

                if (laterPage) {
                    Message msg = new Message();
                    msg.what = 179;
                    Bundle b = new Bundle();
                    // UpNum and UpState are read only here, after the list update has been posted
                    // and the offset advanced. If either key is missing, the catch sends -212 even
                    // though this page's comments are already queued for the list.
                    b.putString("UpNum", bDataJson.getString("UpNum"));
                    b.putString("UpState", bDataJson.getString("UpState"));
                    msg.setData(b);
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 212;
                    Bundle b = new Bundle();
                    b.putString("UpNum", bDataJson.getString("UpNum"));
                    b.putString("UpState", bDataJson.getString("UpState"));
                    msg.setData(b);
                    handler.sendMessage(msg);
                }

            } else {
                Message msg = new Message();
                msg.what = -212;
                Bundle b = new Bundle();
                b.putString("Message", owner.defaultError);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -212;
            Bundle b = new Bundle();
            // If the failure comes before Message is read, this sends whatever text an earlier
            // request left in owner.defaultError.
            b.putString("Message", owner.defaultError);
            msg.setData(b);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

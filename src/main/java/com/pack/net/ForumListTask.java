/*
 * Loads the list of forums for a given position and hands them to the caller's list. Each element
 * of the Data array becomes a ForumItem holding its id, name, description, post count and admin.
 * The allow-post and icon values are passed through setters. On Code "0" the page is appended on
 * the handler's thread and message 219 follows. A non-zero Code or any exception sends -219 with
 * an error text under "Message".
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.pack.model.ForumItem;
import com.pack.tool.http.HttpUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class ForumListTask implements Runnable {
    final ApiRequester owner;
    final String position;
    /**
     * Caller-owned list that this task only appends to and never clears. Running it twice with the
     * same list adds a second copy of each returned forum.
     */
    final ArrayList forums;
    final Handler handler;

    ForumListTask(ApiRequester owner, String position,
            ArrayList forums, Handler handler) {
        this.owner = owner;
        this.position = position;
        this.forums = forums;
        this.handler = handler;
    }

    @Override
    public void run() {
        int i;
        String url = owner.helper.forumListUrl;
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("Position", position));
        try {
            JSONObject resultJSONObject = HttpUtil.postJson(url, param);
            // Code is read before Message, so a reply missing either key goes to the catch. The
            // catch then sends whatever text owner.defaultError still holds from before.
            owner.resultText = resultJSONObject.getString("Code");
            owner.defaultError = resultJSONObject.getString("Message");
            if ("0".equals(owner.resultText)) {
                // 处理返回的json字符串
                JSONArray bDataArray = new JSONArray(resultJSONObject
                        .getString("Data"));
                final ArrayList<ForumItem> page = new ArrayList<ForumItem>();
                for (i = 0; i < bDataArray.length(); i++) {

                    // Every element must be an object with all seven keys. A single missing key
                    // throws, and no forums from this reply are added.
                    JSONObject node = new JSONObject(bDataArray
                            .get(i).toString());
                    ForumItem forum = new ForumItem();
                    forum.forumId = node.getString("ForumID");
                    forum.forumName = node.getString("ForumName");
                    forum.forumDesc = node.getString("ForumDesc");
                    forum.postNum = node.getString("PostNum");
                    forum.setAllowPost(node.getString("AllowPost"));
                    forum.setForumIcon(node.getString("ForumIcon"));
                    forum.forumAdmin = node.getString("forumadmin");
                    page.add(forum);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        forums.addAll(page);
                    }
                });

                Message msg = new Message();
                msg.what = 219;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -219;
                Bundle b = new Bundle();
                b.putString("Message", owner.defaultError);
                msg.setData(b);
                handler.sendMessage(msg);
            }

        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -219;
            Bundle b = new Bundle();
            b.putString("Message", owner.defaultError);
            msg.setData(b);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

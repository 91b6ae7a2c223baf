/*
 * Fetches the card area fee table and hands it to the UI through a Handler. run posts an empty
 * form to the helper's cardAreaFeeUrl and stores errorcode and message on the shared client. On
 * errorcode 0 it parses data.cardarea into AreaFeeInfo rows, posts the rows onto the handler's
 * thread and sends what=933. Any other errorcode sends -933 with the server message under
 * ErrMessage, and any exception sends 97.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.pack.model.AreaFeeInfo;
import com.pack.tool.http.HttpUtil;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class CardAreaListTask implements Runnable {
    final ApiRequester client;
    /**
     * Caller-owned list; the task never touches it from the worker thread, only through
     * handler.post.
     */
    final ArrayList list;
    final Handler handler;

    CardAreaListTask(ApiRequester client, ArrayList list, Handler handler) {
        this.client = client;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public void run() {
        JSONObject jsonObject;
        String strData;
        try {
            // No parameters and no macstr are sent, unlike the other requests in this package.
            jsonObject = HttpUtil.postJson(client.helper.cardAreaFeeUrl, new ArrayList<NameValuePair>());
            client.resultText = jsonObject.getString("errorcode");
            client.defaultError = jsonObject.getString("message");
            // getString coerces a numeric errorcode to text, so both 0 and "0" match here.
            if ("0".equals(client.resultText)) {
                strData = jsonObject.getString("data");
                // data and cardarea are read as strings and reparsed, so each may arrive either as
                // nested JSON or as JSON text.
                JSONObject jsonArea = new JSONObject(strData);
                JSONArray jArray = new JSONArray(jsonArea.getString("cardarea"));
                final ArrayList<AreaFeeInfo> page = new ArrayList<AreaFeeInfo>();
                // A bad element throws before any row is added, and the handler then gets 97.
                for (int i = 0; i < jArray.length(); i++) {
                    Object aData = jArray.get(i);
                    JSONObject aObjct = new JSONObject(aData.toString());
                    AreaFeeInfo areaInfo = new AreaFeeInfo();
                    areaInfo.areaName = aObjct.getString("areaname");
                    areaInfo.areaFee = aObjct.getString("areafee");
                    page.add(areaInfo);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        list.addAll(page);
                    }
                });

                Message message = new Message();
                message.what = 933;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                Bundle bundle;
                message.what = -933;
                bundle = new Bundle();
                bundle.putString("ErrMessage", client.defaultError);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = 97;
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}

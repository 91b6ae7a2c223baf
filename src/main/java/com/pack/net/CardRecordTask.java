/*
 * Fetches one page of card recharge records, ten per page, and appends it to a list the UI owns.
 * The page offset lives in owner.resultCode[0], shared with the requester, and is advanced here
 * only after a full page; hasMore[0] tells the caller whether another page exists. Parsed records
 * reach the list through handler.post and the outcome message follows, so the list grows before
 * the message is handled. A first page and a later page are reported with different message codes.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.pack.model.BuyCardInfo;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

/**
 * 充值卡记录分页查询任务。
 */
class CardRecordTask implements Runnable {

    final ApiRequester owner;
    final String userId;
    final String signKey;
    /**
     * This list is changed only inside the Runnable posted to handler, never on this worker
     * thread.
     */
    final ArrayList records;
    final Handler handler;
    /**
     * One-element array, so the result can be written back to the caller; it is set on the worker
     * thread.
     */
    final boolean[] hasMore;
    String endpointUrl;

    CardRecordTask(ApiRequester apiClient, String userId2, String key, ArrayList recordList, Handler h, boolean[] moreData) {
        this.owner = apiClient;
        this.userId = userId2;
        this.signKey = key;
        this.records = recordList;
        this.handler = h;
        this.hasMore = moreData;
        // The URL is read when the task is built, not when it runs.
        this.endpointUrl = owner.helper.myChargeListUrl;
    }

    @Override
    public void run() {
        JSONObject json;
        List<NameValuePair> parame;

        // Timestamp and signing run before the try, so a failure in them is not turned into a -932
        // message; only failures in the request and parsing are.
        String tsStr = CryptoUtils.currentTimestamp();
        HashMap<String, String> signParams = new HashMap<String, String>();
        signParams.put("Userid", this.userId);
        signParams.put("ts", tsStr);
        // The same shared offset value goes into both the signed map and the posted list.
        signParams.put("offset", String.valueOf(owner.resultCode[0]));
        String mac = CryptoUtils.sign(this.signKey, signParams);

        parame = new ArrayList<NameValuePair>();
        parame.add(new BasicNameValuePair("Userid", this.userId));
        parame.add(new BasicNameValuePair("ts", tsStr));
        parame.add(new BasicNameValuePair("offset", String.valueOf(owner.resultCode[0])));
        parame.add(new BasicNameValuePair("macstr", mac));

        try {
            json = HttpUtil.postJson(this.endpointUrl, parame);
            owner.resultText = json.getString("errorcode");
            owner.defaultError = json.getString("message");
            if ("0".equals(owner.resultText)) {
                JSONObject data = new JSONObject(json.getString("data"));
                JSONArray dataArray = new JSONArray(data.getString("mycardchge"));
                final ArrayList<BuyCardInfo> page = new ArrayList<BuyCardInfo>();
                for (int idx = 0; idx < dataArray.length(); ++idx) {
                    // Each element is re-parsed from its text. A record missing any of the seven
                    // keys throws, so the whole page is dropped before the post and -932 is sent.
                    JSONObject rawRecord = new JSONObject(dataArray.get(idx).toString());
                    BuyCardInfo entry = new BuyCardInfo();
                    entry.setArriveStatus(rawRecord.getString("arvstatus"));
                    entry.setInMoney(rawRecord.getString("inmoney"));
                    entry.setTradeStatus(rawRecord.getString("tstatus"));
                    entry.setTradeNo(rawRecord.getString("tradeno"));
                    entry.setCardNum(rawRecord.getString("cardnum"));
                    entry.setCardTypeName(rawRecord.getString("cardtypename"));
                    entry.setAddDate(rawRecord.getString("addate"));
                    page.add(entry);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        records.addAll(page);
                    }
                });
                // This value is captured before the offset moves. Example: with offset 0 and 10
                // rows, the offset becomes 10 and hasMore becomes true, yet this run still reports
                // 932 as a first page. The next run, at offset 10 with 7 rows, leaves the offset
                // at 10, sets hasMore to false and reports 1006.
                final boolean laterPage = owner.resultCode[0] > 0;
                // 每页 10 条：满页时推进偏移并标记还有更多
                if (dataArray.length() >= 10) {
                    owner.resultCode[0] = owner.resultCode[0] + 10;
                    this.hasMore[0] = true;
                } else if (dataArray.length() < 10) {
                    this.hasMore[0] = false;
                }
                if (laterPage) {
                    Message msg = new Message();
                    msg.what = 1006;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 932;
                    handler.sendMessage(msg);
                    }
            } else {
                // A non-zero errorcode sends -932 with the server message under "ErrMessage"; the
                // list, the offset and hasMore are left unchanged.
                Message msg = new Message();
                msg.what = -932;
                Bundle bundle = new Bundle();
                bundle.putString("ErrMessage", owner.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -932;
            Bundle bundle = new Bundle();
            bundle.putString("ErrMessage", "数据错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

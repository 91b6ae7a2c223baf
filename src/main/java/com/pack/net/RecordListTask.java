/*
 * Loads one page of record entries of a given type and appends them to a caller-owned list through
 * a Handler. run() signs and posts Userid, owner.resultCode[0] as the offset, type and a
 * timestamp, and copies fifteen fields of each item into UserProfile slots. It appends the page on
 * the handler's thread, updates the caller's offset and hasMore arrays, and sends 932 for a first
 * page or 1006 for a later one. A non-zero errorcode sends -932 with the server message, and any
 * exception sends 97.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.model.UserProfile;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class RecordListTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String type;
    final String macKey;
    final ArrayList items;
    /**
     * One-element array that is read for the first-page test and advanced by 10 after a full page.
     */
    final int[] offset;
    final Handler handler;
    /**
     * Server message, set by run() and copied into the -932 bundle.
     */
    String message;
    final boolean[] hasMore;

    RecordListTask(ApiRequester owner, String userId, String type, String macKey, ArrayList items, int[] offset, Handler handler, boolean[] hasMore) {
        this.owner = owner;
        this.userId = userId;
        this.type = type;
        this.macKey = macKey;
        this.items = items;
        this.offset = offset;
        this.handler = handler;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        String url = owner.helper.msgListByTypeUrl;
        String timestamp = CryptoUtils.currentTimestamp();

        HashMap<String, String> signParams = new HashMap<String, String>();
        signParams.put("Userid", userId);
        // The offset that is sent comes from owner.resultCode[0], and offset[0] is used only after
        // the response arrives.
        signParams.put("offset", String.valueOf(owner.resultCode[0]));
        signParams.put("type", type);
        signParams.put("ts", timestamp);
        String macStr = CryptoUtils.sign(macKey, signParams);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Userid", userId));
        params.add(new BasicNameValuePair("offset", String.valueOf(owner.resultCode[0])));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("ts", timestamp));
        params.add(new BasicNameValuePair("macstr", macStr));

        try {
            JSONObject result = HttpUtil.postJson(url, params);
            String errorCode = result.getString("errorcode");
            // Stored before the code is checked, so it is set on success as well.
            message = result.getString("message");

            if ("0".equals(errorCode)) {
                JSONObject data = new JSONObject(result.getString("data"));
                JSONArray returnData = new JSONArray(data.getString("returndata"));

                final ArrayList<UserProfile> page = new ArrayList<UserProfile>();
                for (int i = 0; i < returnData.length(); i++) {
                    JSONObject item = new JSONObject(returnData.get(i).toString());
                    UserProfile user = new UserProfile();
                    // Every field is read with getString, so one missing key in any item aborts
                    // the whole page with 97, and none of it is added.
                    user.setAltitude(item.getString("amount"));
                    user.setLongitude(item.getString("mcontent"));
                    // Keys do not match slot names (sliang goes to sessionId, pic_addr to cookie,
                    // mname to refreshToken), and readers of items must use this mapping.
                    user.setSessionId(item.getString("sliang"));
                    user.setCookie(item.getString("pic_addr"));
                    user.setExpireTime(item.getString("proday"));
                    user.setLoginType(item.getString("proamount"));
                    user.setItemName(item.getString("item_name"));
                    user.setThirdPartyId(item.getString("mdatatime"));
                    user.setLatitude(item.getString("add_time"));
                    user.setDeviceType(item.getString("bytype"));
                    user.setRefreshToken(item.getString("mname"));
                    user.setAppVersion(item.getString("pbamount"));
                    user.setChannel(item.getString("totalpb"));
                    user.setImei(item.getString("totalamount"));
                    user.setOsVersion(item.getString("payment"));
                    page.add(user);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        items.addAll(page);
                    }
                });

                // Taken before offset[0] changes, so it tells whether this call was for a later
                // page.
                final boolean laterPage = offset[0] > 0;
                // a full page of 10 means more entries may follow
                if (returnData.length() >= 10) {
                    offset[0] += 10;
                    hasMore[0] = true;
                } else {
                    hasMore[0] = false;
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
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("ErrMessage", message);
                msg.setData(bundle);
                // The failure bundle carries only the message, without the errorcode.
                msg.what = -932;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 97;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

/*
 * Loads one page of the user's times orders into a caller-owned list and keeps the paging state
 * for the next call. run signs Userid, the current offset and a timestamp, posts them with the
 * macstr to myAwardsUrl and parses data.mytimes into TimesOrder rows. It then posts the rows onto
 * the handler's thread, advances offset and hasMore, and sends what=931 for the first page or 1006
 * for a later one. A nonzero errorcode sends -931 with the server message, and any exception sends
 * -931 with a fixed parse-error text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.model.TimesOrder;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class TimesListTask implements Runnable {
    final ApiRequester client;
    final String userId;
    /**
     * One-element array shared with the caller so the task can write the next offset back;
     * offset[0] is read twice before any write, so both copies in the request match.
     */
    final int[] offset;
    final String url;
    final ArrayList list;
    final Handler handler;
    /**
     * One-element array the task sets to tell the caller whether another page may exist.
     */
    final boolean[] hasMore;

    TimesListTask(ApiRequester client, String userId, int[] offset, String url, ArrayList list, Handler handler, boolean[] hasMore) {
        this.client = client;
        this.userId = userId;
        this.offset = offset;
        this.url = url;
        this.list = list;
        this.handler = handler;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        try {
            String timesList = client.helper.myAwardsUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Userid", userId);
            params.put("offset", String.valueOf(offset[0]));
            params.put("ts", ts);
            String macStr = CryptoUtils.sign(url, params);
            JSONObject jsonObject;
            JSONArray jsonArray;
            String strData;
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("Userid", userId));
            pairs.add(new BasicNameValuePair("offset", String.valueOf(offset[0])));
            pairs.add(new BasicNameValuePair("ts", ts));
            pairs.add(new BasicNameValuePair("macstr", macStr));
            jsonObject = HttpUtil.postJson(timesList, pairs);
            client.resultText = jsonObject.getString("errorcode");
            client.defaultError = jsonObject.getString("message");
            if ("0".equals(client.resultText)) {
                // mytimes is read as a string and reparsed, so it may come as a JSON array or as
                // its text.
                strData = jsonObject.getJSONObject("data").getString("mytimes");
                jsonArray = new JSONArray(strData);
                final ArrayList<TimesOrder> page = new ArrayList<TimesOrder>();
                // Each element is reparsed from its string form; a malformed element throws, and
                // none of the page is added to the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object aData = jsonArray.get(i);
                    JSONObject aObjct = new JSONObject(aData.toString());
                    TimesOrder timesOrder = new TimesOrder();
                    timesOrder.setOrderNum(aObjct.getString("ordernum"));
                    timesOrder.setItemName(aObjct.getString("item_name"));
                    timesOrder.setAddressPhone(aObjct.getString("address_phone"));
                    // Every 'T' in add_time becomes a tab, splitting the date from the time for
                    // display.
                    String addTime = aObjct.getString("add_time").replace("T", "\t");
                    timesOrder.setAddTime(addTime);
                    page.add(timesOrder);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        list.addAll(page);
                    }
                });
                // Read before the offset moves: offset 0 gives false and message 931, while offset
                // 10 or more gives true and message 1006.
                final boolean nextPage = offset[0] > 0;

                // Pages hold 10 rows. A full page moves the offset on by 10, so 0 becomes 10; a
                // shorter page clears hasMore. These values change before the message is sent.
                if (jsonArray.length() >= 10) { //表示可能还有并未加载完毕的数据
                    // For example, a page of 10 at offset 10 sets offset to 20 and hasMore to
                    // true, while a page of 7 there leaves offset at 10 and sets hasMore to false.
                    offset[0] += 10;
                    hasMore[0] = true;
                } else if (jsonArray.length() < 10) {
                    // An empty array also lands here, so a first call with no orders sends 931
                    // with hasMore false and nothing added.
                    hasMore[0] = false;
                }

                if (nextPage) { //如果是上转和下拉列表加载的数据
                    Message message = new Message();
                    message.what = 1006;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 931;
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                Bundle bundle;
                message.what = -931;
                bundle = new Bundle();
                bundle.putString("Message", client.defaultError);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            Bundle bundle;
            message.what = -931;
            bundle = new Bundle();
            bundle.putString("Message", "Json解析错误");
            message.setData(bundle);
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}

/*
 * Loads one page of goods for a category and advances a paging cursor shared with the caller.
 * offset and hasMore are one-element arrays, so the next run continues from where this one
 * stopped. run signs offset, ts, clsid and bytype, posts them, parses each data row into a
 * GoodsInfo, posts the page append to the handler's thread, then updates the cursor and sends 931
 * for a first page or 1006 for a later one. Non-zero codes and exceptions send -931 with a
 * message.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.pack.model.GoodsInfo;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

// Fetches goods list for a category (paginated)
class ItemListTask implements Runnable {
    final ApiRequester client;
    /**
     * Shared cursor in a one-element array: offset[0] is sent as the page start and raised by 10
     * after each page of 10 or more rows.
     */
    final int[] offset;
    final String clsId;
    final String typeCode;
    final String signKey;
    /**
     * Caller-owned list; pages are only appended here, never cleared.
     */
    final ArrayList items;
    final Handler handler;
    /**
     * Shared flag for the caller: set true after a page of 10 or more rows and false after a
     * shorter one.
     */
    final boolean[] hasMore;

    ItemListTask(ApiRequester client, int[] offset, String clsId, String typeCode, String signKey, ArrayList items, Handler handler, boolean[] hasMore) {
        this.client = client;
        this.offset = offset;
        this.clsId = clsId;
        this.typeCode = typeCode;
        this.signKey = signKey;
        this.items = items;
        this.handler = handler;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        try {
            String url = client.helper.getClsItemsUrl;
            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> params = new HashMap<>();
            // The four fields signed in this map are sent again in paramsList with the same
            // values; keep the two in step or the signature no longer covers what is sent.
            params.put("offset", String.valueOf(offset[0]));
            params.put("ts", ts);
            params.put("clsid", clsId);
            params.put("bytype", typeCode);
            String sign = CryptoUtils.sign(signKey, params);

            List<BasicNameValuePair> paramsList = new ArrayList<>();
            paramsList.add(new BasicNameValuePair("offset", String.valueOf(offset[0])));
            paramsList.add(new BasicNameValuePair("ts", ts));
            paramsList.add(new BasicNameValuePair("clsid", clsId));
            paramsList.add(new BasicNameValuePair("bytype", typeCode));
            paramsList.add(new BasicNameValuePair("macstr", sign));

            JSONObject json = HttpUtil.postJson(url, paramsList);
            client.resultText = json.getString("errorcode");
            client.defaultError = json.getString("message");

            if ("0".equals(client.resultText)) {
                // data must be JSON array text; an empty array gives an empty page, hasMore false,
                // and still a success message.
                JSONArray jArr = new JSONArray(json.getString("data"));
                final ArrayList<GoodsInfo> page = new ArrayList<GoodsInfo>();
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject js = new JSONObject(jArr.get(i).toString());
                    GoodsInfo item = new GoodsInfo();
                    // All sixteen fields are required; a row missing any key aborts the whole page
                    // into the catch, and none of the page is added to items.
                    item.setId(js.getString("uid"));
                    item.setItemId(js.getString("item_id"));
                    item.setBusinessName(js.getString("business_name"));
                    item.setAddress(js.getString("item_address"));
                    item.setName(js.getString("item_name"));
                    item.setTotalCount(js.getString("total_count"));
                    item.setRemainingQuantity(js.getString("remaining_quantity"));
                    item.setPic(js.getString("pic_address"));
                    item.setNameAbbr(js.getString("item_name_abbr"));
                    item.setCostPrice(js.getString("cost_price"));
                    item.setByType(js.getString("bytype"));
                    item.setMaxCountPerId(js.getString("maxcount_per_id"));
                    item.setFavorablePrice(js.getString("favorable_price"));
                    item.setPbAmount(js.getString("pbamount"));
                    item.setPayment(js.getString("payment"));
                    item.setLeaveTime(js.getString("leavetime"));
                    page.add(item);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        items.addAll(page);
                    }
                });
                // Computed before the increment below so it reflects the offset this request used.
                // Example: offset 0 with 10 rows gives laterPage false, offset 10, hasMore true
                // and message 931; the next run with 4 rows gives laterPage true, offset stays 10,
                // hasMore false and message 1006.
                final boolean laterPage = offset[0] > 0;
                // A page longer than 10 rows still advances offset by only 10.
                if (jArr.length() >= 10) {
                    offset[0] += 10;
                    hasMore[0] = true;
                } else if (jArr.length() < 10) {
                    hasMore[0] = false;
                }

                // A later page sends a bare 1006 with no Bundle; only the first page carries the
                // server message.
                if (laterPage) {
                    Message msg = new Message();
                    msg.what = 1006;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 931;
                    Bundle bundle = new Bundle();
                    bundle.putString("Message", client.defaultError);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle bundle = new Bundle();
                bundle.putString("Message", client.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // A parse failure leaves offset and hasMore unchanged and posts nothing, so running
            // again requests the same page.
            Message msg = new Message();
            msg.what = -931;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "Json" + "解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

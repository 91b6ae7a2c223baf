/*
 * Loads one page of a user's orders and advances a paging cursor shared with the caller. run signs
 * offset, ts and userid, posts them, turns each data row into an OrderDetail, posts the page
 * append to the handler's thread, then updates offset and hasMore and sends 931 for the first page
 * or 1006 for a later one. Non-zero codes and exceptions send -931 with a message, leaving the
 * list and cursor as they were.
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

import com.pack.model.OrderDetail;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

// Queries orders (paginated)
class OrderListTask implements Runnable {
    final ApiRequester client;
    /**
     * Shared cursor in a one-element array, sent as offset and raised by 10 after a page of 10 or
     * more rows.
     */
    final int[] offset;
    final String userId;
    final String signKey;
    /**
     * Caller-owned list; pages are only appended here, nothing in this task clears it.
     */
    final ArrayList orders;
    final Handler handler;
    /**
     * Shared flag: true after a page of 10 or more rows, false after a shorter one.
     */
    final boolean[] hasMore;

    OrderListTask(ApiRequester client, int[] offset, String userId, String signKey, ArrayList orders, Handler handler, boolean[] hasMore) {
        this.client = client;
        this.offset = offset;
        this.userId = userId;
        this.signKey = signKey;
        this.orders = orders;
        this.handler = handler;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        try {
            String url = client.helper.telChargeOrderListUrl;
            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> params = new HashMap<>();
            // offset, ts and userid are signed here and sent again in paramsList with the same
            // values; keep the two sets matched.
            params.put("offset", String.valueOf(offset[0]));
            params.put("ts", ts);
            params.put("userid", userId);
            String sign = CryptoUtils.sign(signKey, params);

            List<BasicNameValuePair> paramsList = new ArrayList<>();
            paramsList.add(new BasicNameValuePair("offset", String.valueOf(offset[0])));
            paramsList.add(new BasicNameValuePair("ts", ts));
            paramsList.add(new BasicNameValuePair("userid", userId));
            paramsList.add(new BasicNameValuePair("macstr", sign));

            JSONObject json = HttpUtil.postJson(url, paramsList);
            client.resultText = json.getString("errorcode");
            client.defaultError = json.getString("message");

            if ("0".equals(client.resultText)) {
                JSONArray jArr = new JSONArray(json.getString("data"));
                final ArrayList<OrderDetail> page = new ArrayList<OrderDetail>();
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject js = new JSONObject(jArr.get(i).toString());
                    OrderDetail order = new OrderDetail();
                    // Fields map by position: userpayphone to setDiscount, payprice to
                    // setTotalPrice, payokamount to setInvoice, prodisptype to setOrderId,
                    // ordernum to setPayType, adddatetime to setPayStatus, orderstates to
                    // setReceiver, goodsname to setShippingFee; a missing key aborts the whole
                    // page with -931.
                    order.setDiscount(js.getString("userpayphone"));
                    order.setTotalPrice(js.getString("payprice"));
                    order.setInvoice(js.getString("payokamount"));
                    order.setOrderId(js.getString("prodisptype"));
                    order.setPayType(js.getString("ordernum"));
                    order.setPayStatus(js.getString("adddatetime"));
                    order.setReceiver(js.getString("orderstates"));
                    order.setShippingFee(js.getString("goodsname"));
                    page.add(order);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        orders.addAll(page);
                    }
                });
                // Taken before the increment so it reflects this request's offset. Example: offset
                // 0 with 12 rows gives laterPage false, offset 10, hasMore true and 931; then
                // offset 10 with 3 rows gives laterPage true, offset still 10, hasMore false and
                // 1006.
                final boolean laterPage = offset[0] > 0;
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
            // A failure here posts nothing and leaves offset and hasMore unchanged, so running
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

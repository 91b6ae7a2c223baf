/*
 * Fetches the products offered for a user's pay phone into a caller-owned OrderDetail. run signs
 * userid, userpayphone and ts, posts them, and on errorcode "0" copies two header fields from data
 * and builds one OrderItem2 per prodlist entry, then replaces orderInfo's items and sends a bare
 * 931. Other codes send -931 with code and message; exceptions send -931 with a fixed parse-error
 * text.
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
import com.pack.model.OrderItem2;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

// Fetches the product list for a user's pay phone
class ProductListTask implements Runnable {
    final ApiRequester client;
    final String userId;
    final String userPayPhone;
    final String signKey;
    final OrderDetail orderInfo;
    final Handler handler;

    ProductListTask(ApiRequester client, String userId, String userPayPhone, String signKey, OrderDetail orderInfo, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.userPayPhone = userPayPhone;
        this.signKey = signKey;
        this.orderInfo = orderInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String url = client.helper.checkPlaceValueUrl;
            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> params = new HashMap<>();
            // These three signed fields are sent again in paramsList with macstr added; the two
            // sets must match.
            params.put("userid", userId);
            params.put("userpayphone", userPayPhone);
            params.put("ts", ts);
            String sign = CryptoUtils.sign(signKey, params);

            List<BasicNameValuePair> paramsList = new ArrayList<>();
            paramsList.add(new BasicNameValuePair("userid", userId));
            paramsList.add(new BasicNameValuePair("userpayphone", userPayPhone));
            paramsList.add(new BasicNameValuePair("ts", ts));
            paramsList.add(new BasicNameValuePair("macstr", sign));

            JSONObject json = HttpUtil.postJson(url, paramsList);
            client.resultText = json.getString("errorcode");
            client.defaultError = json.getString("message");

            if ("0".equals(client.resultText)) {
                JSONObject js = json.getJSONObject("data");
                // data is looked up twice; both the header keys and the prodlist array must be
                // present or the catch runs.
                JSONArray jArr = json.getJSONObject("data").getJSONArray("prodlist");
                // prodisptype goes to setOrderId and the mixed-case key prodProvinceid to
                // setOrderNo; these run before the entries are parsed.
                orderInfo.setOrderId(js.getString("prodisptype"));
                orderInfo.setOrderNo(js.getString("prodProvinceid"));

                ArrayList<OrderItem2> orderItems = new ArrayList<>();
                // An empty prodlist gives an empty items list, and 931 is still sent.
                for(int i = 0; i < jArr.length(); i++) {
                    OrderItem2 item = new OrderItem2();
                    // Each entry gives prodlistid to setGoodsId, prodprice to setGoodsName and
                    // payokamount to setQuantity; a missing key in any entry aborts before
                    // setItems, so earlier items stay although the two header fields may already
                    // be changed.
                    item.setGoodsId(jArr.getJSONObject(i).getString("prodlistid"));
                    item.setGoodsName(jArr.getJSONObject(i).getString("prodprice"));
                    item.setQuantity(jArr.getJSONObject(i).getString("payokamount"));
                    orderItems.add(item);
                }

                // Items are replaced only after every entry parsed, on the worker thread, and
                // before 931 is queued.
                orderInfo.setItems(orderItems);
                Message msg = new Message();
                msg.what = 931;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle bundle = new Bundle();
                bundle.putString("MessageCode", client.resultText);
                bundle.putString("Message", client.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -931;
            Bundle bundle = new Bundle();
            // MessageCode holds whatever resultText had when the exception was thrown, possibly
            // from an earlier request on the same requester.
            bundle.putString("MessageCode", client.resultText);
            bundle.putString("Message", "Json" + "解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

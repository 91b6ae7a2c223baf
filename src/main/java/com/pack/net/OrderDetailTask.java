/*
 * Requests the order for a chosen product and pay phone, filling a caller-owned OrderDetail in
 * place. run signs userid, userpayphone, pordlistid and ts, posts them, and on errorcode "0"
 * copies six data fields into orderInfo and sends a bare 932, so the caller reads the result from
 * orderInfo rather than from the message. Other codes send -932 with code and message; exceptions
 * send -932 with a fixed text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.pack.model.OrderDetail;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

// Requests the order data for a chosen product
class OrderDetailTask implements Runnable {
    final ApiRequester client;
    final String userId;
    final String userPayPhone;
    final String prodListId;
    final String signKey;
    /**
     * Written on the thread running this task, not through the handler; the 932 message is sent
     * only after all six setters ran.
     */
    final OrderDetail orderInfo;
    final Handler handler;

    OrderDetailTask(ApiRequester client, String userId, String userPayPhone, String prodListId, String signKey, OrderDetail orderInfo, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.userPayPhone = userPayPhone;
        this.prodListId = prodListId;
        this.signKey = signKey;
        this.orderInfo = orderInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String url = client.helper.telChargeOrderUrl;
            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> params = new HashMap<>();
            params.put("userid", userId);
            params.put("userpayphone", userPayPhone);
            // The key is spelled pordlistid in both the signed map and the sent list; the two must
            // stay identical for the signature to cover what is sent.
            params.put("pordlistid", prodListId);
            params.put("ts", ts);
            String sign = CryptoUtils.sign(signKey, params);

            List<BasicNameValuePair> paramsList = new ArrayList<>();
            paramsList.add(new BasicNameValuePair("userid", userId));
            paramsList.add(new BasicNameValuePair("userpayphone", userPayPhone));
            paramsList.add(new BasicNameValuePair("pordlistid", prodListId));
            paramsList.add(new BasicNameValuePair("ts", ts));
            paramsList.add(new BasicNameValuePair("macstr", sign));

            JSONObject json = HttpUtil.postJson(url, paramsList);
            client.resultText = json.getString("errorcode");
            client.defaultError = json.getString("message");

            if ("0".equals(client.resultText)) {
                // If a key is missing after some setters ran, orderInfo is left partly updated and
                // -932 is sent.
                JSONObject js = json.getJSONObject("data");
                // Setters are paired with response keys by position, not by name: ordernum to
                // setPayType, adddate to setPayStatus, goodsname to setShippingFee, unitprice to
                // setTotalPrice, userpayphone to setDiscount, totalmoney to setInvoice; readers of
                // orderInfo must use the same pairing.
                orderInfo.setPayType(js.getString("ordernum"));
                orderInfo.setPayStatus(js.getString("adddate"));
                orderInfo.setShippingFee(js.getString("goodsname"));
                orderInfo.setTotalPrice(js.getString("unitprice"));
                orderInfo.setDiscount(js.getString("userpayphone"));
                orderInfo.setInvoice(js.getString("totalmoney"));

                Message msg = new Message();
                msg.what = 932;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -932;
                Bundle bundle = new Bundle();
                bundle.putString("MessageCode", client.resultText);
                bundle.putString("Message", client.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -932;
            Bundle bundle = new Bundle();
            // MessageCode holds whatever resultText had when the exception was thrown, which may
            // be a value from an earlier request on the same requester.
            bundle.putString("MessageCode", client.resultText);
            bundle.putString("Message", "Json" + "解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

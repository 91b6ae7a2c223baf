/*
 * Loads an item's details into the caller's GoodsInfo. It signs Uid, Userid and a timestamp and
 * posts them to the owner's item info URL. On errorcode "0" it copies the fields of data.ItemData
 * onto the GoodsInfo, reformatting the two pre-get dates into a 年/月/日 range joined by 至. Success
 * sends 931 with no data, leaving the filled GoodsInfo as the result. A server failure sends -931
 * with the code and message, and any exception sends -931 with a fixed JSON-error text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.pack.model.GoodsInfo;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// ---- 加载产品信息
class LoadItemTask implements Runnable {
    LoadItemTask(ApiRequester owner, String s, String s1, String s2, GoodsInfo goodsinfo,
                 Handler handler) {
        this.owner = owner;
        uid = s;
        userId = s1;
        signUrl = s2;
        item = goodsinfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String s = owner.helper.jhsInfoUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> mapString = new HashMap<String, String>();
            mapString.put("Uid", uid);
            mapString.put("Userid", userId);
            mapString.put("ts", ts);

            String macstr = CryptoUtils.sign(signUrl, mapString);
            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("Uid", uid));
            nameValuePairs.add(new BasicNameValuePair("Userid", userId));
            nameValuePairs.add(new BasicNameValuePair("ts", ts));
            nameValuePairs.add(new BasicNameValuePair("macstr", macstr));

            // The response's errorcode and message are written to the shared owner fields before
            // the branch, as in the sibling tasks.
            JSONObject jsonObjectPost = HttpUtil.postJson(s, nameValuePairs);

            owner.resultText = jsonObjectPost.getString("errorcode");
            owner.defaultError = jsonObjectPost.getString("message");

            if ("0".equals(owner.resultText)) {
                // Here data must itself be a JSON object, while ItemData inside it is read as a
                // string and parsed a second time.
                JSONObject jsonObject = jsonObjectPost
                        .getJSONObject("data");
                JSONObject jsonObj = new JSONObject(
                        jsonObject.getString("ItemData"));

                // Unlike LoadBuySolutionTask, the id is taken from the response's Uid field rather
                // than from the request.
                item.setId(jsonObj.getString("Uid"));
                item.setName(jsonObj.getString("ItemName"));
                item.setNameAbbr(jsonObj.getString("ItemNameAbbr"));
                item.setAddress(jsonObj.getString("ItemAddress"));
                item.setBusinessName(jsonObj.getString("BusinessName"));
                item.setFavorablePrice(jsonObj.getString("Favorableprice"));
                item.setCostPrice(jsonObj.getString("CostPrice"));
                item.setPic(jsonObj.getString("picAddr"));
                item.setTotalCount(jsonObj.getString("Totalcount"));
                item.setRemainingQuantity(jsonObj.getString("RemainingQuantity"));
                item.setPbAmount(jsonObj.getString("pbamount"));

                // SimpleDateFormat instances are not thread-safe, so each run creates its own
                // instead of sharing them across tasks.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formater = new SimpleDateFormat(
                        "yyyy年MM月dd日");

                // Only the first ten characters, the yyyy-MM-dd part, are parsed, and any time
                // portion is dropped. A shorter string or an unparsable date throws into the catch
                // block, after the setters above have already run on the item.
                Date pDate = sdf.parse(jsonObj.getString("preGetStdate")
                        .substring(0, 10));
                Date eDate = sdf.parse(jsonObj.getString("preGetEdate")
                        .substring(0, 10));
                String sdate = formater.format(pDate);
                String edate = formater.format(eDate);
                item.setValidPeriod(sdate + "至" + edate);
                // These fields are set only after both dates parse, so a bad date leaves them
                // holding their previous values.
                item.setUseNotes(jsonObj.getString("usenotes"));
                item.setLeaveTime(jsonObj.getString("leavetime"));
                item.setPayment(jsonObj.getString("payment"));
                item.setIfReturn(jsonObj.getString("ifreturn"));

                Message msg = new Message();
                msg.what = 931;
                handler.sendMessage(msg);

            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle data = new Bundle();
                data.putString("MessageCode", owner.resultText);
                data.putString("Message", owner.defaultError);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Covers network, JSON and date errors alike. MessageCode is the owner's current
            // resultText, possibly "0" from this run.
            Message msg = new Message();
            msg.what = -931;
            Bundle data = new Bundle();
            data.putString("MessageCode", owner.resultText);
            data.putString("Message", "Json解析错误");
            msg.setData(data);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    final ApiRequester owner;
    final String uid;
    final String userId;
    final String signUrl;
    final GoodsInfo item;
    final Handler handler;
}

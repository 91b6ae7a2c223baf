/*
 * Loads one page of cards, ten at a time. owner.resultCode[0] serves as the shared paging offset
 * and owner.loading[0] as the more-pages flag. Each reply's cardlist entries become CardItem
 * objects, a placeholder may be spliced into the first page, and the page is appended to the
 * caller's list on the handler's thread. The first page is reported as 931 with the reply's token
 * under "uptoken" and later pages as 1006 without data; server errors send -931 with the message,
 * and any exception sends 97. Each call requests the page at the offset left by the previous call.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.pack.model.CardItem;
import com.pack.tool.http.HttpUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class CardListTask implements Runnable {
    final ApiRequester owner;
    final ArrayList cards;
    final Handler handler;

    CardListTask(ApiRequester owner, ArrayList cards,
            Handler handler) {
        this.owner = owner;
        this.cards = cards;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            int i;
            String url = owner.helper.cardListUrl;
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            // The offset is read once here. It is the index of the first card wanted, 0 for the
            // first page, 10 for the second, and so on.
            param.add(new BasicNameValuePair("offset",
                    String.valueOf(owner.resultCode[0])));
            JSONObject resultJSONObject = HttpUtil.postJson(url, param);

            owner.defaultError = resultJSONObject.getString("message");
            owner.resultText = resultJSONObject.getString("errorcode");
            if ("0".equals(owner.resultText)) {
                JSONObject dataJson = new JSONObject(
                        resultJSONObject.getString("data"));
                JSONArray bDataArray = new JSONArray(dataJson
                        .getString("cardlist"));
                // token is read with optString, so a reply without it gives an empty string rather
                // than an exception. Every card field below is read with getString and does throw.
                String uptoken = new JSONObject(
                        resultJSONObject.getString("data"))
                        .optString("token");

                final ArrayList<CardItem> page = new ArrayList<CardItem>();
                for (i = 0; i < bDataArray.length(); i++) {
                    // Each card must carry all eleven keys. One missing key throws before the
                    // list, the offset or the loading flag is touched, so the next call asks for
                    // the same page again.
                    JSONObject node = new JSONObject(bDataArray
                            .get(i).toString());
                    CardItem card = new CardItem();
                    card.uid = node.getString("uid");
                    card.cardName = node.getString("cardname");
                    card.cardTypeNum = node.getString("cardtypenum");
                    card.cardPic = node.getString("cardpic");
                    card.cardFee = node.getString("cardfee");
                    card.cardStock = node.getString("cardstock");
                    card.miniAmount = node.getString("miniamount");
                    card.ifExpress = node.getString("ifexpress");
                    card.cardChipNum = node.getString("cardchipnum");
                    card.alipayStyle = node.getString("alipaystyle");
                    card.cardHsbFee = node.getString("cardhsbfee");
                    page.add(card);
                }
                // On the first page, with more than 3 cards in it, an empty placeholder card
                // is inserted at index 3. This shifts every later index by one, and the list
                // becomes one longer than the server's page.
                if (owner.resultCode[0] == 0 && page.size() > 3) {
                    CardItem adCard = new CardItem();
                    adCard.uid = "";
                    adCard.cardName = "";
                    adCard.cardTypeNum = "";
                    adCard.cardPic = "";
                    adCard.cardFee = "";
                    adCard.cardStock = "";
                    adCard.miniAmount = "";
                    adCard.ifExpress = "";
                    adCard.cardChipNum = "";
                    adCard.alipayStyle = "";
                    adCard.cardHsbFee = "";
                    page.add(3, adCard);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        cards.addAll(page);
                    }
                });
                // This is captured before the offset is advanced. With offset 0 and ten cards
                // returned, the offset becomes 10 but this stays false, so the reply is still sent
                // as the first page with 931.
                final boolean laterPage = owner.resultCode[0] > 0;
                // The test uses the server's count, not page.size(), so the inserted placeholder
                // never makes a short page look full. For example, a first page of 9 cards grows
                // to 10 entries, yet loading is set false and the offset stays 0.
                if (bDataArray.length() >= 10) {
                    owner.resultCode[0] = owner.resultCode[0] + 10;
                    owner.loading[0] = true;
                } else if (bDataArray.length() < 10) {
                    owner.loading[0] = false;
                }

                if (laterPage) {
                    Message msg = new Message();
                    msg.what = 1006;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putString("uptoken", uptoken);
                    msg.setData(b);
                    msg.what = 931;
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle b = new Bundle();
                b.putString("ErrMessage", owner.defaultError);
                msg.setData(b);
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

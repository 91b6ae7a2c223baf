/*
 * Fetches one page of themes, each with its own list of goods, for a list owned by the handler's
 * thread. The page offset and the hasMore flag are one-element arrays shared with the caller. The
 * task reads offset[0] for the request and advances both in place after a successful page. On
 * success it queues the page for addition to items, then sends 1006 for a later page or 931 for
 * the first. Failures send -931 carrying only a Message text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.model.BannerItem;
import com.pack.model.GoodsInfo;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// 加载主题列表
class LoadThemeListTask implements Runnable {
    /**
     * Arrays let the caller see the offset and flag changes made by run. The items list is changed
     * only from the handler's thread.
     */
    LoadThemeListTask(ApiRequester owner, int[] is, String s, ArrayList arraylist, Handler handler,
                      boolean[] flag) {
        this.owner = owner;
        offset = is;
        signUrl = s;
        items = arraylist;
        this.handler = handler;
        hasMore = flag;
    }

    @Override
    public void run() {
        try {

            String s = owner.helper.yxThemesUrl;
            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> mapString = new HashMap<String, String>();
            // The same offset value is signed here and posted below as a decimal string together
            // with the timestamp and macstr.
            mapString.put("offset", String.valueOf(offset[0]));
            mapString.put("ts", ts);

            String macstr = CryptoUtils.sign(signUrl, mapString);

            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("offset", String
                    .valueOf(offset[0])));
            nameValuePairs.add(new BasicNameValuePair("ts", ts));
            nameValuePairs.add(new BasicNameValuePair("macstr", macstr));

            JSONObject jsonObjectPost = HttpUtil.postJson(s, nameValuePairs);

            owner.resultText = jsonObjectPost.getString("errorcode");
            owner.defaultError = jsonObjectPost.getString("message");

            if ("0".equals(owner.resultText)) {
                // data must hold a JSON array of theme objects. Each element is turned back into
                // text and reparsed as an object.
                JSONArray jsonArray = new JSONArray(jsonObjectPost
                        .getString("data"));
                String itemList;
                JSONArray itemListArry;
                final ArrayList<BannerItem> page = new ArrayList<BannerItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.get(i)
                            .toString());
                    itemList = jsonObject.getString("ItemList");
                    itemListArry = new JSONArray(itemList);
                    BannerItem item = new BannerItem();
                    item.setThemeId(jsonObject.getString("ThemeId"));
                    item.setThemeName(jsonObject.getString("ThemeName"));
                    item.setThemePic(jsonObject.getString("ThemePic"));
                    item.setThemeDescription(jsonObject.getString("ThemeDescription"));

                    // An empty ItemList gives a theme with an empty goods list rather than none.
                    ArrayList<GoodsInfo> list = new ArrayList<GoodsInfo>();
                    for (int j = 0; j < itemListArry.length(); j++) {
                        GoodsInfo tmp = new GoodsInfo();
                        // jsonObject is reused for each goods entry. All the theme's own fields
                        // were read before this loop, so overwriting it loses nothing still
                        // needed.
                        jsonObject = itemListArry.getJSONObject(j);
                        tmp.setId(jsonObject.getString("ItemId"));
                        tmp.setName(jsonObject.getString("ItemName"));
                        tmp.setPic(jsonObject.getString("ItemPic"));
                        tmp.setFavorablePrice(jsonObject.getString("FavorablePrice"));
                        tmp.setCostPrice(jsonObject.getString("CostPrice"));
                        tmp.setStartDate(jsonObject.getString("BookStartDate"));
                        tmp.setCanBuy(jsonObject.getString("IsCanBuy"));
                        list.add(tmp);
                    }
                    item.setItems(list);
                    page.add(item);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        items.addAll(page);
                    }
                });

                // Captured before offset[0] is advanced, so it describes the page just requested:
                // offset 0 means the first page.
                final boolean laterPage = offset[0] > 0;
                // offset and hasMore change before the message is sent, so a handler reading them
                // on receipt sees the new values.
                if (jsonArray.length() >= 10) {
                    offset[0] += 10;
                    hasMore[0] = true;
                } else if (jsonArray.length() < 10) {
                    hasMore[0] = false;
                }
                // A later page sends 1006 with no data; the first page sends 931 carrying the
                // server's message.
                if (laterPage) {
                    Message msg = new Message();
                    msg.what = 1006;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 931;
                    Bundle data = new Bundle();
                    data.putString("Message", owner.defaultError);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            } else {
                // Unlike the other tasks, the failure messages here carry only Message and no
                // MessageCode.
                Message msg = new Message();
                msg.what = -931;
                Bundle data = new Bundle();
                data.putString("Message", owner.defaultError);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // If parsing fails part way through the loop, the page is never posted. Nothing is
            // then added to items, and offset and hasMore keep their old values.
            Message msg = new Message();
            msg.what = -931;
            Bundle data = new Bundle();
            data.putString("Message", "Json解析错误");
            msg.setData(data);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    final ApiRequester owner;
    final int[] offset;
    final String signUrl;
    final ArrayList items;
    final Handler handler;
    final boolean[] hasMore;
}

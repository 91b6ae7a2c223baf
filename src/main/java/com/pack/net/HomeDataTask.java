/*
 * Loads the home screen payload in one signed request. It fills a caller-supplied BannerData with
 * five status strings, an ad list and three goods lists before notifying the handler. Each goods
 * list comes from its own array in the reply and is tagged with a fixed goods type string. Each
 * array maps a different subset of fields onto GoodsInfo. Everything is written into homeData on
 * the worker thread before what 931 is sent.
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

import com.pack.model.BannerData;
import com.pack.model.BannerItem2;
import com.pack.model.GoodsInfo;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

/**
 * 首页数据加载任务 — 异步请求首页广告及各类商品列表，
 * 成功后回填 {@link BannerData} 并通知 UI。
 */
class HomeDataTask implements Runnable {

    final ApiRequester owner;
    final String userId;
    final String signKey;
    /**
     * Filled in place rather than replaced, so the caller keeps its own reference; after a parse
     * failure, part of it may already be set.
     */
    final BannerData homeData;
    final Handler handler;

    HomeDataTask(ApiRequester apiClient, String uid, String key, BannerData data, Handler h) {
        this.owner = apiClient;
        this.userId = uid;
        this.signKey = key;
        this.homeData = data;
        this.handler = h;
    }

    @Override
    public void run() {
        try {
            // The URL is read inside the try, so even a failure in that lookup is reported as
            // -931.
            String url = owner.helper.indexUrl;

            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> signParams = new HashMap<String, String>();
            signParams.put("Userid", this.userId);
            signParams.put("ts", ts);
            String mac = CryptoUtils.sign(this.signKey, signParams);

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("Userid", this.userId));
            postParams.add(new BasicNameValuePair("ts", ts));
            postParams.add(new BasicNameValuePair("macstr", mac));

            JSONObject json = HttpUtil.postJson(url, postParams);
            owner.resultText = json.getString("errorcode");
            owner.defaultError = json.getString("message");
            if ("0".equals(owner.resultText)) {
                // Scalars are set first, then ads, old goods, new goods and door sale goods, in
                // that order. If pbdata is missing, for example, the first four parts are already
                // in homeData when -931 is sent.
                JSONObject data = new JSONObject(json.getString("data"));
                homeData.setMsgValue(data.getString("msgvalue"));
                homeData.setSignValue(data.getString("signvalue"));
                homeData.setShakeOver(data.getString("shakeover"));
                homeData.setRequireState(data.getString("requirestate"));
                homeData.setDataState(data.getString("datastate"));

                ArrayList<BannerItem2> bannList = new ArrayList<BannerItem2>();
                // getJSONArray throws when a key is absent or is not an array, so each of the four
                // arrays must be present. An empty array simply yields an empty list.
                JSONArray banners = data.getJSONArray("ads");
                for (int idx = 0; idx < banners.length(); ++idx) {
                    JSONObject banner = banners.getJSONObject(idx);
                    BannerItem2 v = new BannerItem2();
                    v.setUid(banner.getString("uid"));
                    v.setAdUrl(banner.getString("adurl"));
                    v.setAdName(banner.getString("adname"));
                    v.setAdPic(banner.getString("adpic"));
                    bannList.add(v);
                }
                homeData.setAds(bannList);

                // Old goods carry only id, sticker price as cost price, and picture, with goods
                // type "1"; name and favorable price are not set here.
                ArrayList<GoodsInfo> oldGoodsList = new ArrayList<GoodsInfo>();
                JSONArray oldGoods = data.getJSONArray("ogodata");
                for (int idx = 0; idx < oldGoods.length(); ++idx) {
                    JSONObject oldGoo = oldGoods.getJSONObject(idx);
                    GoodsInfo g = new GoodsInfo();
                    g.setId(oldGoo.getString("uid"));
                    g.setCostPrice(oldGoo.getString("sticker_price"));
                    g.setPic(oldGoo.getString("pic_address"));
                    g.setGoodsType("1");
                    oldGoodsList.add(g);
                }
                homeData.setOldGoods(oldGoodsList);

                // New goods add favorable price and name, and are tagged "2".
                ArrayList<GoodsInfo> newGoodsList = new ArrayList<GoodsInfo>();
                JSONArray newGoods = data.getJSONArray("jdata");
                for (int idx = 0; idx < newGoods.length(); ++idx) {
                    JSONObject oldGoo = newGoods.getJSONObject(idx);
                    GoodsInfo g = new GoodsInfo();
                    g.setId(oldGoo.getString("uid"));
                    g.setFavorablePrice(oldGoo.getString("favorable_price"));
                    g.setPic(oldGoo.getString("pic_address"));
                    // For jdata, cost_price is stored as the cost price, while ogodata uses
                    // sticker_price for the same field.
                    g.setCostPrice(oldGoo.getString("cost_price"));
                    g.setName(oldGoo.getString("item_name"));
                    g.setGoodsType("2");
                    newGoodsList.add(g);
                }
                homeData.setNewGoods(newGoodsList);

                // Door sale goods take payment and pbamount in place of a cost price, and are
                // tagged "5".
                ArrayList<GoodsInfo> doorSaleGoodsList = new ArrayList<GoodsInfo>();
                JSONArray doorSaleGoods = data.getJSONArray("pbdata");
                for (int idx = 0; idx < doorSaleGoods.length(); ++idx) {
                    JSONObject oldGoo = doorSaleGoods.getJSONObject(idx);
                    GoodsInfo g = new GoodsInfo();
                    g.setId(oldGoo.getString("uid"));
                    g.setFavorablePrice(oldGoo.getString("favorable_price"));
                    g.setPic(oldGoo.getString("pic_address"));
                    g.setPayment(oldGoo.getString("payment"));
                    g.setPbAmount(oldGoo.getString("pbamount"));
                    g.setGoodsType("5");
                    doorSaleGoodsList.add(g);
                }
                homeData.setDoorSaleGoods(doorSaleGoodsList);

                Message msg = new Message();
                msg.what = 931;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle bundle = new Bundle();
                // Unlike the other tasks, failures here also pass the errorcode under
                // "MessageCode", alongside the text under "Message".
                bundle.putString("MessageCode", owner.resultText);
                bundle.putString("Message", owner.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -931;
            Bundle bundle = new Bundle();
            // owner.resultText here is this reply's code if the failure came after that code was
            // read. If the post itself or the errorcode read failed, it is whatever an earlier
            // request left there.
            bundle.putString("MessageCode", owner.resultText);
            bundle.putString("Message", "Json解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

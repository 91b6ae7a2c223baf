/*
 * Fetches the banner ad list for the "bbs" ad place on a worker thread and reports the outcome to
 * the given Handler. The run method posts one parameter, checks errorcode, and turns each entry of
 * the data array into a BannerItem2. It then hands the whole page to the caller's list on the
 * handler's thread before sending message 216. A non-zero code, an empty array or a thrown
 * exception sends -216 instead, and the error code text is left in the shared owner.resultText.
 */
package com.pack.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.pack.model.BannerItem2;
import com.pack.tool.http.HttpUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class AdListTask implements Runnable {
    final ApiRequester owner;
    final Handler handler;
    /**
     * Caller-owned list that receives the parsed banners. This task only appends to it, from a
     * runnable run on the handler's thread, and never clears it.
     */
    final ArrayList ads;

    AdListTask(ApiRequester owner, Handler handler,
            ArrayList ads) {
        this.owner = owner;
        this.handler = handler;
        this.ads = ads;
    }

    @Override
    public void run() {
        String url = owner.helper.adListUrl;
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("adplace", "bbs"));
        try {
            JSONObject resultJSONObject = HttpUtil.postJson(url, param);
            // The code is stored on the shared owner before the check. After any reply that
            // parsed, owner.resultText therefore holds this request's code, whichever branch
            // follows.
            owner.resultText = resultJSONObject.getString("errorcode");
            if ("0".equals(owner.resultText)) {
                BannerItem2 banner;
                JSONArray array = resultJSONObject.getJSONArray("data");
                // An empty data array counts as failure and sends -216, so 216 is sent only after
                // at least one banner has been queued for the list.
                if (array.length() < 1) {
                    Message msg = new Message();
                    msg.what = -216;
                    handler.sendMessage(msg);
                } else {
                    final ArrayList<BannerItem2> page = new ArrayList<BannerItem2>();
                    for (int i = 0; i < array.length(); i++) {
                        Log.i("", array.getString(i));
                        // Each element is read as a string and parsed again, so it must be a JSON
                        // object. A missing uid, adpic, adname, adurl or adtype key throws, and
                        // the catch below drops the whole page with nothing added to the list.
                        JSONObject node = new JSONObject(array.getString(i));

                        banner = new BannerItem2();
                        banner.uid = node.getString("uid");
                        banner.adPic = node.getString("adpic");
                        banner.adName = node.getString("adname");
                        banner.adUrl = node.getString("adurl");
                        banner.adType = node.getString("adtype");
                        page.add(banner);
                    }
                    // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                    handler.post(new Runnable() {
                        public void run() {
                            ads.addAll(page);
                        }
                    });
                    Message msg = new Message();
                    msg.what = 216;
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = -216;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -216;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

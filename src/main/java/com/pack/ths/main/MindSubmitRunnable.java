/*
 * Sends the feedback text to the server and reports the outcome to the feedback screen's handler.
 * It signs user_code, content and ts with the activity's macKey. It then posts those fields with
 * the signature as a form and parses the JSON reply. Results travel back only through activity
 * fields such as feedbackText, tempText, tempValue and tempCount, each written before the matching
 * message is sent.
 */
package com.pack.ths.main;

import android.os.Message;
import android.util.Log;

import com.pack.net.TimeoutHttpClient;
import com.pack.tool.CryptoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class MindSubmitRunnable implements Runnable {

    final Mind_Activity activity;

    MindSubmitRunnable( Mind_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {

        HttpPost httpPost = new HttpPost( activity.feedbackUrl );

        // One timestamp is taken, so the signed value and the posted ts are identical.
        String timeStamp = CryptoUtils.currentTimestamp(); //获取时间戳

        //签名需要
        HashMap< String, String > signMap = new HashMap< String, String >();

        signMap.put( "user_code", activity.userCode );

        signMap.put( "content", activity.tempName );

        signMap.put( "ts", timeStamp );

        // The signature covers exactly the three fields in signMap; macstr itself is not part of
        // it.
        String signKey = CryptoUtils.sign( activity.macKey, signMap );

        List< NameValuePair > params = new ArrayList< NameValuePair >();

        params.add( new BasicNameValuePair( "user_code",  activity.userCode      ) ); //用户代码
        params.add( new BasicNameValuePair( "content",    activity.tempName      ) ); //反馈内容
        params.add( new BasicNameValuePair( "ts",         timeStamp              ) ); //时间戳
        params.add( new BasicNameValuePair( "macstr",     signKey                ) ); //签名字符串

        //发送Http请求
        try {

            // UTF-8 form encoding keeps non-ASCII feedback text intact.
            httpPost.setEntity( new UrlEncodedFormEntity( params, "UTF-8" ) );

            // A new client is built for each request, using the timeouts held in userManager.
            HttpResponse resultResponse = new TimeoutHttpClient().createClient( activity.userManager.connectTimeout,
                    activity.userManager.readTimeout ).execute( httpPost );

            if ( resultResponse.getStatusLine().getStatusCode() == 200 ){

                HttpEntity resultEntity = resultResponse.getEntity();

                activity.feedbackText = EntityUtils.toString( resultEntity );

                Log.i("", "Http响应码:"       +       resultResponse.getStatusLine().getStatusCode());

                Log.i("", "Http反馈意见返回数据:" +    activity.feedbackText);

            }else{

                // Any status other than 200, such as 404, is stored in tempCount and reported as
                // code 188 without reading a body.
                activity.feedbackText = "Error";

                Log.i("", "Http请求错误!" + resultResponse.getStatusLine().getStatusCode() );

                activity.tempCount = resultResponse.getStatusLine().getStatusCode();

                Message msg =new Message();

                msg.what = 188;

                activity.handler.sendMessage(msg);

                return;
            }

        } catch ( UnsupportedEncodingException e1 ) {

            e1.printStackTrace();

        } catch ( ClientProtocolException e1 ) {

            e1.printStackTrace();

        } catch ( IOException e1 ) {

            // An IOException, which includes connect and read timeouts, is reported as code 97 and
            // ends the run.
            Message msg =new Message();

            msg.what = 97;

            activity.handler.sendMessage(msg);

            e1.printStackTrace();

            return;
        }

        try {

            // The reply must be a JSON object with errorcode and message fields. A missing field
            // throws JSONException, which is reported as code -267.
            JSONObject jsonObject = new JSONObject( activity.feedbackText );

            activity.tempText  = jsonObject.getString( "errorcode" ); //保存返回码
            activity.tempValue = jsonObject.getString( "message"   ); //保存返回信息

            // An errorcode of 0 is posted as 167 and any other value as -167; MindHandler picks
            // the dialog from there.
            if ( "0".equals( activity.tempText ) ){

                Message msg =new Message();

                msg.what = 167;

                activity.handler.sendMessage(msg);

            }else{

                Message msg =new Message();

                msg.what = -167;

                activity.handler.sendMessage(msg);
            }

        } catch ( JSONException e ) {

            Log.i("", "JSONObject格式转换失败!");

            Message msg =new Message();

            msg.what = -267;

            activity.handler.sendMessage(msg);

            e.printStackTrace();
        }
    }
}

/*
 * Reads the saved user-message file on whatever thread runs it and tells the handler whether to
 * log in automatically. A saved JSON record with AutoLogin true sends message 934 with the stored
 * name and password. Every other outcome sends -934 with no data: the "NoFile" result, an empty
 * read, AutoLogin false, or JSON that fails to parse or lacks a key. The ApiRequester reference is
 * stored but never read here.
 */
package com.pack.net;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.FileUtils;
import com.pack.tool.http.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AutoLoginLoader implements Runnable {

    final ApiRequester apiReq;
    final Activity activity;
    final Handler handler;

    AutoLoginLoader(ApiRequester apireq, Activity activity, Handler handler) {
        this.apiReq = apireq;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
   public void run() {
    	 String pd = FileUtils.readFile(activity, FileUtil.userMessageFileName);
    	 
         if(!"NoFile".equals(pd) && !"".equals(pd)){
             JSONObject jsonObj = null;
             try {
                 jsonObj = new JSONObject(pd);
                 // getBoolean and getString throw JSONException when a key is missing or cannot be
                 // converted, so a record without any of these three keys ends in the catch below
                 // and still reports -934.
                 boolean autoLogin = jsonObj.getBoolean("AutoLogin");
                 String userName =  jsonObj.getString("UserName");
                 String userPW = jsonObj.getString("UserLoginPw");
                 if(!"".equals(autoLogin) && autoLogin){
                     //如果已经保存了帐号，则自动登录
                     Bundle extras = new Bundle();
                     extras.putString("AutoLogin_UserName", userName);
                     extras.putString("AutoLogin_Pw", userPW);
                     Message message = new Message();
                     message.what = 934;
                     message.setData(extras);
                     handler.sendMessage(message);
                 }else{
                     //没有开启自动登录
                     Message message = new Message();
                     message.what = -934;
                     handler.sendMessage(message);
                 }
             } catch (JSONException e) {
                 Message message = new Message();
                 message.what = -934;
                 handler.sendMessage(message);
                 e.printStackTrace();
             }
         }else{
        	//没有保存文件
             Message message = new Message();
             message.what = -934;
             handler.sendMessage(message);

         }
    }
}

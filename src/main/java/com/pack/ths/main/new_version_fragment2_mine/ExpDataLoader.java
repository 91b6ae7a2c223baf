/*
 * Fetches one signed page of experience records and fills the activity's four parallel lists and
 * its paging state. UI updates go through handler messages: 181 for the first page with level
 * data, 179 for a later page, -181 when the server's errorcode is not "0", and 97 on any
 * exception. The offset sent is the activity's totalCount, which moves forward by ten only when a
 * full page arrives.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.Bundle;
import android.os.Message;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

	class ExpDataLoader implements Runnable {
		final New_MainEXPDetails_Activity activity;
		
		ExpDataLoader(New_MainEXPDetails_Activity activity) {
			this.activity = activity;
		}
		
		@Override
		public void run() {
			
			ApiUrls expType = new ApiUrls();
			String expUrl = expType.expListUrl;
			
			List<NameValuePair> Params = new ArrayList<NameValuePair>();
			String timeLong = CryptoUtils.currentTimestamp();
			
			// Signs the same three values that are sent below; macstr is added only to the sent
			// list, not to the signed map.
			HashMap<String, String> originalParams = new HashMap<String, String>();
			originalParams.put("Userid", activity.userCodeValue);
			originalParams.put("offset", String.valueOf(activity.totalCount));
			originalParams.put("ts", timeLong);
			
			String mysign = CryptoUtils.sign(activity.macKeyValue, originalParams);
			
			Params.add(new BasicNameValuePair("Userid", activity.userCodeValue));
			Params.add(new BasicNameValuePair("offset", String.valueOf(activity.totalCount)));
			Params.add(new BasicNameValuePair("ts", timeLong));
			Params.add(new BasicNameValuePair("macstr", mysign));
			
			try {
				JSONObject response = HttpUtil.postJson(expUrl, Params);
				
				// Keeps the errorcode in macKey and the message in userCode; the handler reads
				// both to build the -181 error text.
				activity.macKey = response.getString("errorcode");
				activity.userCode = response.getString("message");
				
				if ("0".equals(activity.macKey)) {
					
					JSONObject jsonObject = new JSONObject(response.getString("data"));
					JSONArray jsonArray = new JSONArray(jsonObject.getString("explist"));
					
					for (int i = 0; i < jsonArray.length(); i++) {
						String stringData = jsonArray.getString(i);
						JSONObject jsonData = new JSONObject(stringData);
						activity.titles.add(jsonData.getString("description").toString());
						activity.values.add(jsonData.getString("exstate").toString());
						activity.dates.add(jsonData.getString("experience").toString());
						activity.remarks.add(jsonData.getString("adddate").toString());
						// Overwritten on each row, so lastValue ends as the last row's zc; an
						// empty list leaves it unchanged.
						activity.lastValue = jsonData.getString("zc");
					}
					
					JSONObject levelJsonObject = new JSONObject(jsonObject.getString("otherexp"));
					String curr_level = levelJsonObject.getString("mylevel");
					String cur_minus_exp = levelJsonObject.getString("minusexp");
					
					// a later page only appends rows; the first page also fills the level header
					if (activity.totalCount > 0) {
						Message msg1 = new Message();
						msg1.what = 179;
						activity.handler.sendMessage(msg1);
					} else {
						Message msg3 = new Message();
						Bundle bd3 = new Bundle();
						bd3.putString("curr_level", curr_level);
						bd3.putString("cur_minus_exp", cur_minus_exp);
						msg3.setData(bd3);
						msg3.what = 181;
						activity.handler.sendMessage(msg3);
					}
					
					// This runs after the message is chosen, so the first page's check above still
					// sees offset 0. Example: ten rows at offset 0 move totalCount to 10 with
					// hasMore true; four rows at offset 10 leave it at 10 and set hasMore false.
					if (jsonArray.length() >= 10) {
						activity.totalCount = activity.totalCount + 10;
						activity.hasMore = true;
					} else if (jsonArray.length() < 10) {
						activity.hasMore = false;
					}
					
				} else {
					Message msg4 = new Message();
					msg4.what = -181;
					activity.handler.sendMessage(msg4);
				}
			} catch (Exception e) {
				// Any failure, including a missing JSON key, ends as message 97; rows appended
				// before the failure stay in the lists.
				Message msg4 = new Message();
				msg4.what = 97;
				activity.handler.sendMessage(msg4);
				e.printStackTrace();
			}
			
		}
	}

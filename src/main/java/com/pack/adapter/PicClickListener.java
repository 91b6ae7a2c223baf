/*
 * Sends a handler message with what set to 921 when a picture in a row's grid is tapped, carrying
 * the tapped URL as UID and a TYPE flag.
 */
package com.pack.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PicClickListener implements AdapterView.OnItemClickListener{
	final NewGoodsAdapter adapter;
	final int reserveIndex;
	final ArrayList picUrls;

	PicClickListener(NewGoodsAdapter newgoodsadapter, ArrayList arraylist, int i)
    {
        super();
        adapter = newgoodsadapter;
        picUrls = arraylist;
        reserveIndex = i;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String url = (String) picUrls.get(position);
		Bundle info = new Bundle();
    	Message message = new Message();
    	info.putString("UID", url);
    	// TYPE is "0" only when reserveIndex is positive; -1 (keyword absent) and 0 both give "1".
    	if(reserveIndex > 0){
    		info.putString("TYPE", "0");
    	}else{
    		info.putString("TYPE", "1");
    	}
    	message.setData(info);
    	message.what = 921;
    	adapter.handler.sendMessage(message);
	}
	
}

package com.pack.ths.main.shequ;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.pack.ths.main.Activity_GridView_PicEdit;

class PicPickItemClickListener implements AdapterView.OnItemClickListener{

	final Activity_NewCom activity;

	PicPickItemClickListener( Activity_NewCom activity2 ) {
		activity = activity2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no pictures chosen, a tap opens the picker popup.
		if(activity.imageUris.size()<1){
			activity.showPicPopup();
		}else{
			// The cell just past the last picture is the add slot and opens the picker while fewer
			// than 6 are chosen; with 3 pictures, position 3 adds. Any other tap opens that
			// picture in the editor.
			if(position==activity.imageUris.size()&&activity.imageUris.size()<6){
				activity.showPicPopup();
			}else{
				Intent intent = new Intent(activity, Activity_GridView_PicEdit.class);
				intent.putExtra("picuri", (Parcelable) activity.imageUris.get(position));
				activity.startActivity(intent);
			}
		}
	}
}

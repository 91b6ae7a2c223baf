/*
 * Handles the three buttons of the picture edit screen. Exit and enter just close the screen, and
 * delete removes the shown picture from userManager's image and file lists before closing.
 */
package com.pack.ths.main;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

/**
 * 单击事件监听器
 */
class PicEditClickListener implements View.OnClickListener{

    final Activity_GridView_PicEdit activity;
    PicEditClickListener(Activity_GridView_PicEdit activity){
        this.activity = activity;
    } 

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.photo_bt_exit:
                activity.finish();
                break;
            case R.id.photo_bt_del:
                ArrayList<Uri> allUris = activity.userManager.imageUris;
                // 小图与大图同序, 一并去掉
                activity.userManager.fileUris.remove(allUris.indexOf(activity.picUri));
                allUris.remove(activity.picUri);
                activity.userManager.imageUris = allUris;
                activity.finish();
                break;
            case R.id.photo_bt_enter:
                activity.finish();
                break;
            default:
                break;
        }
    }
}

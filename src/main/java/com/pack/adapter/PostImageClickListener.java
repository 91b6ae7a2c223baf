/*
 * Opens the image pager when a picture in a post's grid is tapped. It passes the full-size URL
 * list under "newphotolists" and the tapped index under "pos", and starts the activity from the
 * owning PostListAdapter's context.
 */
package com.pack.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.ths.main.shequ.Activity_Images_ViewPager;

import java.util.ArrayList;

class PostImageClickListener implements AdapterView.OnItemClickListener {
    final ArrayList imageUrls;

    PostImageClickListener(PostListAdapter postListAdapter, ArrayList arraylist1) {
        this.owner=postListAdapter;
        imageUrls = arraylist1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent(owner.context, Activity_Images_ViewPager.class);
        intent.putStringArrayListExtra("newphotolists", imageUrls);
        intent.putExtra("pos", i);
        owner.context.startActivity(intent);
    }
    final PostListAdapter owner;
}

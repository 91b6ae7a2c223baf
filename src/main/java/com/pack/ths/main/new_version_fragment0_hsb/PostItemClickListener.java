/*
 * Opens a post's detail screen when a row of the post list is tapped, copying that post's fields
 * into intent extras and then finishing the current activity. Row positions are offset by one from
 * postList. The post's remark is parsed as a forum id, which indexes messageTypes to get the
 * pipe-separated list of forum admins.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.ths.main.shequ.Activity_PostDetail;
import com.pack.tool.http.ArrayStringUtil;

import java.util.ArrayList;

/**
 * 帖子列表点击事件
 */
class PostItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListHandler owner;

    PostItemClickListener(MessageListHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        // Position i maps to postList index i - 1, so position 1 is the first post; position 0
        // would give index -1 and throw.
        String _forumId = owner.activity.postList.get(
                i - 1).getRemark();
        // The remark must be a decimal integer, or parseInt throws NumberFormatException, and the
        // result must be a valid index into messageTypes.
        int forumId = Integer.parseInt(_forumId);
        String time = owner.activity.postList.get(
                i - 1).getUpdateTime();

        ArrayList<String> forumAdmins = ArrayStringUtil.splitPipeList(owner.activity.messageTypes
                .get(forumId).forumAdmin);

        owner.activity.postIntent = new Intent(owner.activity,
                Activity_PostDetail.class);
        owner.activity.postIntent.putExtra("_ID", owner.activity.postList
                .get(i - 1).getStatus());
        // An empty intro, the literal "null" and one fixed placeholder URL all send "null" as the
        // head URL; any other intro is passed through unchanged.
        if (!"".equals(owner.activity.postList.get(i - 1).getIntro())
                && !"null".equals(owner.activity.postList.get(i - 1)
                .getIntro())
                && !"http://images.examplenull".equals(owner.activity.postList
                .get(i - 1).getIntro())) {
            owner.activity.postIntent.putExtra("_HeadURL",
                    owner.activity.postList.get(i - 1).getIntro());
        } else {
            owner.activity.postIntent.putExtra("_HeadURL", "null");
        }
        // Getter names differ from the extra keys: level goes to content, score to nickname,
        // website to title, points to up count, balance to reply count, createTime to photo URL
        // and referrer to the office flag.
        owner.activity.postIntent.putExtra("_Content",
                owner.activity.postList.get(i - 1).getLevel());
        owner.activity.postIntent.putExtra("_CNickName",
                owner.activity.postList.get(i - 1).getScore());
        owner.activity.postIntent.putExtra("_Time", time);
        owner.activity.postIntent
                .putExtra("ForumID", _forumId);
        owner.activity.postIntent.putExtra("_Title", owner.activity.postList
                .get(i - 1).getWebsite());
        owner.activity.postIntent.putExtra("_UpNum", owner.activity.postList
                .get(i - 1).getPoints());
        owner.activity.postIntent.putExtra("_ReplyNum",
                owner.activity.postList.get(i - 1).getBalance());
        owner.activity.postIntent.putExtra("_PhotoURL",
                owner.activity.postList.get(i - 1).getCreateTime());
        owner.activity.postIntent.putExtra("_isOffice",
                owner.activity.postList.get(i - 1).getReferrer());
        owner.activity.postIntent.putStringArrayListExtra("ForumAdmins",
                forumAdmins);

        // Finishing right after the start removes this list screen from the back stack.
        owner.activity.startActivity(owner.activity.postIntent);
        owner.activity.finish();
    }
}

/*
 * Shows a list of comments. Each row has an avatar, a title with a floor label and the commenter's
 * name (plus the replied-to name for replies), a time, and text with emoticons built by
 * ExpressionManager. A row may also hold a grid of attached pictures. The convertView passed in is
 * never used: each position gets its own inflated view, cached in viewCache the first time it is
 * asked for and rebound from the current item on every later call. Picture lists arrive as one
 * string of URLs separated by '|' or '｜'; splitImages gives the full-size URLs for the click
 * listener, and splitThumbnails gives the "_small" versions shown in the grid.
 */
package com.pack.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.PostComment;
import com.pack.ths.main.R;
import com.pack.tool.ExpressionManager;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.CircleImageView;
import com.pack.tool.customViews.MygridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommonListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PostComment> items;
    Context context;
    /**
     * Holder of the row being bound; getView reassigns it on each call, so it is only valid within
     * that call.
     */
    SectionHolder holder;
    private int emojiSize = 0;
    private int cardWidth = 0;
    /**
     * Grid adapter created for the most recently bound row that has pictures.
     */
    private ImageGridAdapter subAdapter = null;
    /**
     * Maps a position to the view first inflated for it. Entries are only added, never removed, so
     * a position keeps reusing that view even when a different comment now sits there. Every field
     * is rebound in getView, which keeps what the view shows current.
     */
    Map<Integer, Object> viewCache = new HashMap<>();
    protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    public CommonListAdapter(Context context, ArrayList<PostComment> items, int emojiSize, int cardWidth, Handler mHandler) {
        this.emojiSize = emojiSize;
        this.cardWidth = cardWidth;
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = DisplayOptionsFactory.getOptions();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }
    @Override
    public int getCount() {
        return this.items.size();
    }
    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position either reuses its cached view or gets a newly inflated one that is cached at
        // once; the list view's recycled view plays no part.
        if (viewCache.containsKey(position)) {
            //是否存在缓存
            convertView = (View) viewCache.get(position);
        } else {
            convertView = inflater.inflate(R.layout.item_common_list, null);
            holder = new SectionHolder(this);
            holder.rootLayout = (LinearLayout) convertView
                    .findViewById(R.id.Layout_Item_Common);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.Common_Image_Head);
            holder.titleView = (TextView) convertView.findViewById(R.id.Common_Text_NickName);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.Common_Text_Time);

            holder.priceView = (TextView) convertView.findViewById(R.id.Common_Text_Content);
            holder.gridView = (MygridView) convertView.findViewById(R.id.Common_Item_GridView_PostPIC);
            convertView.setTag(holder);
            viewCache.put(position, convertView);
        }
        // The holder is read back from the tag after both branches, so the cached path and the new
        // path continue with the same fields.
        holder = (SectionHolder) convertView.getTag();
        // Only the literal text "null" selects the placeholder picture; any other value, including
        // a Java null, is passed to the image loader.
        if (!"null".equals(items.get(position).headUrl)) {
            imageLoader.displayImage(items.get(position).headUrl,
                    holder.avatarView, displayOptions);
        } else {
            holder.avatarView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.icon_null_head_pic));
        }

        // the first three floors get their own labels, later ones show their floor number
        switch (position) {
            case 0:
                // A type of "1" marks a reply: the title then also names the replied-to user in a
                // second colour and ends with a full-width colon.
                if ("1".equals(items.get(position).type)) {
                    String userHtml = "<font color = \"#25CDD8\" >" + items.get(position).replyNickname + "</font>";
                    holder.titleView
                            .setText(Html.fromHtml(
                                    "<font color = \"#2277BB\" >[沙发]</font>"
                                    + items.get(position).commentNickname
                                            + "\t\t回复\ue632\t\t" + userHtml + "："));
                } else {
                    holder.titleView
                            .setText(Html.fromHtml("<font color = \"#2277BB\" >[沙发]</font>"
                                    + items.get(position).commentNickname));
                }
                break;
            case 1:
                if ("1".equals(items.get(position).type)) {
                    String userHtml = "<font color = \"#25CDD8\" >" + items.get(position).replyNickname + "</font>";
                    holder.titleView
                            .setText(Html.fromHtml(
                                    "<font color = \"#2277BB\" >[板凳]</font>"
                                    + items.get(position).commentNickname
                                            + "\t\t回复\ue632\t\t" + userHtml + "："));
                } else {
                    holder.titleView
                            .setText(Html.fromHtml("<font color = \"#2277BB\" >[板凳]</font>"
                                    + items.get(position).commentNickname));
                }
                break;
            case 2:
                if ("1".equals(items.get(position).type)) {
                    String userHtml = "<font color = \"#25CDD8\" >" + items.get(position).replyNickname + "</font>";
                    holder.titleView
                            .setText(Html.fromHtml(
                                    "<font color = \"#2277BB\" >[地板]</font>"
                                            + items.get(position).commentNickname
                                            + "\t\t回复\ue632\t\t" + userHtml + "："));
                } else {
                    holder.titleView
                            .setText(Html.fromHtml("<font color = \"#2277BB\" >[地板]</font>"
                                    + items.get(position).commentNickname));
                }
                break;
            default:
                // Position 3 is labelled "[5#]", position 4 "[6#]" and so on, since the number
                // shown is position plus two.
                String lou_hao = "<font color = \"#2277BB\" >[" + (position + 2)
                        + "#]</font>";
                if ("1".equals(items.get(position).type)) {
                    String user = "<font color = \"#25CDD8\" >" + items.get(position).replyNickname + "</font>";
                    holder.titleView.setText(Html.fromHtml(lou_hao + items.get(position).commentNickname + "\t\t回复\ue632\t\t" + user + "："));
                } else {
                    holder.titleView
                            .setText(Html.fromHtml(lou_hao + items.get(position).commentNickname));
                }
                break;
        }
        // Pictures are shown only when photoUrl is non-null, not blank after trimming and not the
        // literal "null"; otherwise the grid is hidden.
        String images = items.get(position).photoUrl;
        if (images != null && !"".equals(images.trim())
                && !"null".equals(images)) {
            // For "a.jpg|b.jpg" the lists are ["a.jpg", "b.jpg"] for viewing and ["a_small.jpg",
            // "b_small.jpg"] for the grid, so the two line up index for index.
            ArrayList<String> imageUrl = splitImages(images);
            ArrayList<String> imageUrl_son = splitThumbnails(images);
            subAdapter = new ImageGridAdapter(context, imageUrl_son);
            holder.gridView.setVisibility(View.VISIBLE);
            // A new grid adapter is built on each bind because every comment has its own picture
            // list.
            holder.gridView.setAdapter(subAdapter);
            holder.gridView
                    .setOnItemClickListener(new ImageClickListener(this, imageUrl));
        } else {
            holder.gridView.setVisibility(View.GONE);
        }
        // Time and content are set on every call, so a cached view always ends up showing the
        // comment now at its position.
        holder.subtitleView.setText(items.get(position).time);
        SpannableString spannableString = ExpressionManager.getInstance().buildExpressionText(context, items.get(position).content, emojiSize );
        holder.priceView.setText(spannableString);
        return convertView;
    }
    // splits the image list on ASCII or full-width '|'
    private ArrayList<String> splitImages(String imagesUrl) {
        // A separator closes the current piece and adds it trimmed. The last character, when it is
        // not a separator, completes and adds the final piece. So "a.jpg|b.jpg" gives two entries,
        // a trailing separator adds nothing after it, and a leading or doubled separator adds an
        // empty string.
        ArrayList<String> images = new ArrayList<String>();
        // temp counts the characters read so far, starting at one, so it equals the input length
        // exactly at the final character.
        int temp = 0;
        String str = "";
        char[] ss = imagesUrl.toCharArray();
        for (char s : ss) {
            temp++;
            if (s != '|' && s != '｜') {
                if (temp == imagesUrl.length() && (s != '|' && s != '｜')) {
                    str = str + s;
                    images.add(str.trim());
                    break;
                }
                str = str + s;
            } else {
                images.add(str.trim());
                str = "";
            }
        }

        return images;
    }
    // same split, with "_small" inserted before the 4-character file extension
    private ArrayList<String> splitThumbnails(String imagesUrl) {
        ArrayList<String> images = new ArrayList<>();
        int temp = 0;
        String str = "";
        char[] ss = imagesUrl.toCharArray();
        for (char s : ss) {
            temp++;
            if (s != '|' && s != '｜') {
                if (temp == imagesUrl.length() && (s != '|' && s != '｜')) {
                    str = str + s;
                    str = str.trim();
                    StringBuffer sbBuffer = new StringBuffer(str);
                    // The insertion goes before the last four characters, so "a.jpg" becomes
                    // "a_small.jpg". Pieces shorter than four characters, including empty ones,
                    // are added unchanged.
                    if (sbBuffer.length() >= 4) sbBuffer.insert(sbBuffer.length() - 4, "_small");
                    images.add(sbBuffer.toString());
                    break;
                }
                str = str + s;
            } else {
                // A piece closed by a separator is trimmed before the insertion, so surrounding
                // spaces do not shift the insertion point.
                str = str.trim();
                StringBuffer sbBuffer = new StringBuffer(str);
                if (sbBuffer.length() >= 4) sbBuffer.insert(sbBuffer.length() - 4, "_small");
                images.add(sbBuffer.toString());
                str = "";
            }
        }
        return images;
    }
    
    

}

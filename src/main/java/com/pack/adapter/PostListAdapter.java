/*
 * Shows a feed of posts. Each row has an avatar, a name with an extra icon for official accounts,
 * a time, pinned and digest markers, a title, emoticon text, an optional picture grid, and the
 * comment and like counts. It keeps one view per position in viewCache instead of using
 * convertView, and rebinds every field from the current PostInfo on each call. Each row's outer
 * layout is set to 96% of the screen width given to the constructor. Picture strings are split on
 * '|' or '｜' into full-size URLs for PostImageClickListener and "_small" thumbnail URLs for the
 * grid.
 */
package com.pack.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.PostInfo;
import com.pack.ths.main.R;
import com.pack.tool.ExpressionManager;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.CircleImageView;
import com.pack.tool.customViews.MygridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<PostInfo> items;
	Context context;
	/**
	 * Holder of the row being bound; getView resets it from the returned view's tag on every call.
	 */
	PostItemHolder currentHolder;
	private int emojiSize=0;
    private int screenWidth = 0;
    private ImageGridAdapter subAdapter=null;

    /**
     * Position-to-view cache; entries are only ever added, so a position's first view is reused
     * for as long as the adapter lives.
     */
    Map<Integer, Object> viewCache = new HashMap<Integer, Object>();

    protected ImageLoader imageLoader ;
    DisplayImageOptions displayOptions ;
	
	public PostListAdapter(Context context, ArrayList<PostInfo> items,int emojiSize,int screenWidth,Handler han) {
		this.emojiSize=emojiSize;
		this.screenWidth = screenWidth;
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		/*========加载图片=========*/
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
		 // A cached row belongs to this same position and is bound again below from the current
		 // post.
		 if(viewCache.containsKey(position)) { //是否存在缓存
			 convertView=(View)viewCache.get(position);    
	        } 
	        else 
	        {     
	            convertView = inflater.inflate(R.layout.item_tab_find_post_list, null);
	            currentHolder = new PostItemHolder(this);
	            currentHolder.layout=(LinearLayout) convertView.findViewById(R.id.Layout_PostItem);
	            currentHolder.headImage = (CircleImageView) convertView.findViewById(R.id.Post_Item_Image_Head);
	            currentHolder.nickName=(TextView) convertView.findViewById(R.id.Post_Item_Text_NickName);
	            currentHolder.time=(TextView) convertView.findViewById(R.id.Post_Item_text_Time);
	             currentHolder.upIcon=(ImageView) convertView.findViewById(R.id.Post_Item_Image_Up);
	              currentHolder.disIcon=(ImageView) convertView.findViewById(R.id.Post_Item_Image_Dis);
	            currentHolder.postTitle=(TextView) convertView.findViewById(R.id.Post_Item_text_PostTitle);
	            currentHolder.postContent=(TextView) convertView.findViewById(R.id.Post_Item_text_PostContent);
	             currentHolder.picGrid=(MygridView) convertView.findViewById(R.id.Post_Item_GridView_PostPIC);
	             currentHolder.commentCount=(TextView) convertView.findViewById(R.id.Post_Item_text_ComNum);
	              currentHolder.upCount=(TextView) convertView.findViewById(R.id.Post_Item_text_UpNum);
	              convertView.setTag(currentHolder);
	              viewCache.put(position, convertView);
	        }
	        // Both branches meet here, so the holder always comes from the tag of the view that is
	        // actually returned.
	        currentHolder=(PostItemHolder)convertView.getTag();
	    LinearLayout.LayoutParams RP=(LinearLayout.LayoutParams) currentHolder.layout.getLayoutParams();
	      // With a 1080-pixel screen width the row becomes (int)(1080 * 0.96) = 1036 pixels wide,
	      // because the cast drops the fraction; the height wraps the content.
	      RP.width=(int)(screenWidth*0.96);
	      RP.height=LinearLayout.LayoutParams.WRAP_CONTENT;
	      currentHolder.layout.setLayoutParams(RP);
	     
		if (!"null".equals(items.get(position).headUrl)) {
			imageLoader.displayImage(items.get(position).headUrl,
					currentHolder.headImage, displayOptions);
		} else {
			currentHolder.headImage.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_null_head_pic));
		}
		currentHolder.nickName.setText(items.get(position).nickname);
		// The icon's bounds must be set because setCompoundDrawables draws a drawable at its
		// bounds. Clearing the icon in the else branch stops a reused view from keeping it.
		if("true".equals(items.get(position).isOffice)){
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_off);  
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
			currentHolder.nickName.setCompoundDrawables(null, null, drawable, null);
		}
		else{
			currentHolder.nickName.setCompoundDrawables(null, null, null, null);
		}
		
		currentHolder.time.setText(items.get(position).time);
		
		// isTop and isDigest are compared with the text "true", so any other value, including
		// null, hides the marker.
		if("true".equals(items.get(position).isTop)){
			currentHolder.upIcon.setVisibility(View.VISIBLE);
		}
		else{
			currentHolder.upIcon.setVisibility(View.GONE);
		}
		if("true".equals(items.get(position).isDigest)){
			currentHolder.disIcon.setVisibility(View.VISIBLE);
		}
		else{
			currentHolder.disIcon.setVisibility(View.GONE);
		}
		
		currentHolder.postTitle.setText(items.get(position).title);
		
		SpannableString spannableString = ExpressionManager.getInstance().buildExpressionText(context, items.get(position).content,emojiSize);
		currentHolder.postContent.setText(spannableString);
		

		
		String images=items.get(position).photoUrl;
		// Pictures are shown only when photoUrl is non-null, not blank after trimming and not the
		// literal "null".
		if (images!=null&&!"".equals(images.trim())&&!"null".equals(images)) {
		ArrayList<String> imageUrl=splitImages(images);
		ArrayList<String> imageUrl_son=splitThumbnails(images);
		subAdapter=new ImageGridAdapter(context, imageUrl_son);
		currentHolder.picGrid.setVisibility(View.VISIBLE);
		currentHolder.picGrid.setAdapter(subAdapter);
	
		currentHolder.picGrid.setOnItemClickListener(new PostImageClickListener(this, imageUrl));
		
	   }else{
		   currentHolder.picGrid.setVisibility(View.GONE);
	   }
		if(subAdapter != null){
		currentHolder.picGrid.setAdapter(subAdapter);
		}
		
		    
		currentHolder.commentCount.setText(items.get(position).replyNum);
	
		currentHolder.upCount.setText(items.get(position).upNum);
		
		   
		return convertView;
	}
	
	 // splits the image list on ASCII or full-width '|'
	 private  ArrayList<String> splitImages(String imagesUrl){
 		
 		  // For "x.png ｜ y.png" the pieces are "x.png" and "y.png": the input is split on either
 		  // bar and each piece is trimmed. A trailing separator adds nothing, while a leading or
 		  // doubled one adds an empty string.
 		  ArrayList<String> images =new  ArrayList<String>();
 		  // temp counts the characters read so far, starting at one, so it marks the final
 		  // character when it equals the input length.
 		  int temp = 0;
 		  String str="";
 		 
 			char[] ss=imagesUrl.toCharArray();
 			
 			for (char s : ss) {
 				temp++;
 				if(s!='|'&&s!='｜'){
 					if(temp==imagesUrl.length()&&(s!='|'&&s!='｜')){
 			 			str=str+s;
 						images.add(str.trim());
 			 			break;
 			 			}
 					str = str + s;
 					}else{
 						images.add(str.trim());
 						str="";
 					}
 				
 			}
 		
 		return images;
 			
 	}
	   // same split, with "_small" inserted before the 4-character file extension
	   private  ArrayList<String> splitThumbnails(String imagesUrl){
	 		
	 		  ArrayList<String> images =new  ArrayList<String>();
	 		  int temp = 0;
	 		  String str="";
	 			char[] ss=imagesUrl.toCharArray();
	 			
	 			for (char s : ss) {
	 				temp++;
	 				if(s!='|'&&s!='｜'){
	 					if(temp==imagesUrl.length()&&(s!='|'&&s!='｜')){
	 			 			str=str+s;
	 						str=str.trim();
	 						StringBuffer  sbBuffer=new StringBuffer(str);
	 						if(sbBuffer.length()>=4){
	 						// For example, "pic.png" becomes "pic_small.png"; a piece shorter than
	 						// four characters is left as it is.
	 						sbBuffer.insert(sbBuffer.length()-4,"_small");
	 						}
	 						images.add(sbBuffer.toString());
	 			 			break;
	 			 			}
	 					str = str + s;
	 					}else{
	 						// The piece is trimmed before the insertion, so spaces around a
	 						// separator do not move the "_small" insertion point.
	 						str=str.trim();
	 						StringBuffer  sbBuffer=new StringBuffer(str);
	 						if(sbBuffer.length()>=4){
	 						sbBuffer.insert(sbBuffer.length()-4,"_small");
	 						}
	 					 		
	 						images.add(sbBuffer.toString());
	 						str="";	
	 					}
	 				
	 			}
	 		return images;
	 	}
}

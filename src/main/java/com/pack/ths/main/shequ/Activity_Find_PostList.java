/*
 * Shows the posts of one forum, described by intent extras, in a CustomListView topped by a header
 * with the forum's icon, name and description. Loading runs on a PostListLoadThread started by
 * loadPosts: 0 is passed on create, from onCancel and from a "RefreshList" broadcast, and 1 from
 * onComplete. The broadcast receiver is registered in initViews and unregistered in onDestroy, so
 * those two calls must stay paired. The write button works when posting is open or the user is a
 * forum admin, and confirmDelete shows the prompt that leads to a post's removal.
 */
package com.pack.ths.main.shequ;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.adapter.PostListAdapter;
import com.pack.model.PostInfo;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 说明： 帖子列表
 */
public class Activity_Find_PostList extends RoboActivity implements View.OnClickListener, OnCompleteListener, OnCancelListener {


    @InjectView(R.id.OfficPostList)
    CustomListView postListView;


    @InjectView(R.id.PostList_Btn_Back)
    ImageButton backButton;

    @InjectView(R.id.PostList_Btn_Write)
    ImageButton writeButton;

    @InjectView(R.id.PostList_Text_Title)
    TextView titleText;

    @InjectExtra("ForumAdmins")
    ArrayList<String> forumAdmins;

    @InjectExtra("ForumID")
    String forumId;

    @InjectExtra("ForumName")
    String forumName;

    @InjectExtra("AllowPost")
    String allowPost;


    @InjectExtra("ForumIcon")
    String forumIcon;

    @InjectExtra("ForumDes")
    String forumDes;


    LinearLayout topLayout;
    ImageView topIcon;
    TextView topName;
    TextView topDes;


    protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;


    PostListAdapter adapter;

    /**
     * This is handed to the PostListAdapter in initViews as its data list.
     */
    ArrayList<PostInfo> postList = new ArrayList<PostInfo>();

    /**
     * These are filled in initViews and stay 0 until then, so anything sized from them must run
     * after it.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;


    /**
     * These are one-element arrays, so any object given the array reference reads and writes the
     * same page number and refreshing flag as this activity.
     */
    int[] page = {0};
    boolean[] refreshing = {true};

    Activity_Find_PostList$NetReceiver netReceiver = new Activity_Find_PostList$NetReceiver(this);
    IntentFilter filter = new IntentFilter();
    ApiRequester apiClient = new ApiRequester();
    PreferenceStore userPrefs = new PreferenceStore();

    private LoadingDialog loadingDialog =null;

    /**
     * Built when the activity is constructed, before onCreate, and passed to the adapter in
     * initViews.
     */
    Handler handler = new PostListHandler(this);



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // This undoes registerReceiver from initViews; without it Android reports a leaked
        // receiver when the activity is destroyed.
        unregisterReceiver(netReceiver);

        super.onDestroy();
    }



    final void showLoading(){
        // The dialog is created once and reused, so later calls only show it again.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("");
        }
        loadingDialog.show();
    }

    final void hideLoading(){
        // Does nothing if showLoading has never run.
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, which the next line calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab_find_activity_offic);


        // initViews wires the listeners, builds the header and registers the receiver, so it runs
        // before the first load starts.
        initViews();
        showLoading();

        // loadPosts returns at once, and the posts arrive later from the load thread while the
        // loading dialog is up.
        loadPosts(0);

        titleText.setText(forumName);


        //AllowPost
        if ("true".equals(allowPost)) {
            writeButton.setVisibility(View.VISIBLE);
            writeButton.setClickable(true);
            writeButton.setOnClickListener(this);
        } else {
            // When posting is not open to everyone, the user's stored "UserCode" is looked up in
            // the admin list, and admins still get the write button.
            if (forumAdmins.contains(userPrefs.getUserValue(this, "UserCode"))) {
                writeButton.setVisibility(View.VISIBLE);
                writeButton.setClickable(true);
                writeButton.setOnClickListener(this);
            } else {
                // INVISIBLE keeps the button's space in the title bar, and no click listener is
                // set in this branch.
                writeButton.setVisibility(View.INVISIBLE);
                writeButton.setClickable(false);
            }
        }

    }

    private void initViews() {

        imageLoader = ImageLoader.getInstance();
        displayOptions = DisplayOptionsFactory.getOptions();
        // ImageLoader is a process-wide singleton, and the library ignores a repeated init once it
        // is already initialized.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));


        screenHeight = ScreenSize.get(this).height;
        screenWidth = ScreenSize.get(this).width;


        backButton.setOnClickListener(this);
        postListView.setOnRefreshListener(this);
        postListView.setOnLoadListener(this);
        postListView.setCacheColorHint(Color.TRANSPARENT);

        // Inflated with no parent, then attached below as a list header.
        View topView = this.getLayoutInflater().inflate(R.layout.layout_find_postlist_top, null);
        topLayout = (LinearLayout) topView.findViewById(R.id.Layout_Find_PostList_Top);
        topIcon = (ImageView) topView.findViewById(R.id.Find_PostList_Top_Icon);
        topName = (TextView) topView.findViewById(R.id.Find_PostList_Top_Name);
        topDes = (TextView) topView.findViewById(R.id.Find_PostList_Top_Des);
        topName.setText(forumName);
        topDes.setText(forumDes);
        if (!"".equals(forumIcon)) {
            imageLoader.displayImage(forumIcon, topIcon, displayOptions);
        }
        // The cast only holds while topLayout's parent in the header layout is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        // The header is 15% of the screen height: for a height of 1920 px, (int)(1920 * 0.15) =
        // 288 px.
        layoutParams.height = (int) (screenHeight * 0.15);
        topLayout.setLayoutParams(layoutParams);


        adapter = new PostListAdapter(this, postList, screenHeight, screenWidth, handler);
        // Passing false makes the header unselectable, and because headers count in list
        // positions, item positions are shifted by one.
        postListView.addHeaderView(topView, null, false);
        //注册广播过滤器
        filter.addAction("RefreshList");
        //注册广播接收器
        registerReceiver(netReceiver, filter);

    }


    //加载下一页
    @Override
    public void onComplete() {

        // Passes 1, whereas every other caller in this file and the receiver pass 0.
        loadPosts(1);

    }


    //刷新
    @Override
    public void onCancel() {
        loadPosts(0);

    }


    public void loadPosts(int pos) {

        // A new thread is started on each call, and it receives this activity and the unchanged
        // pos value.
        PostListLoadThread loadThread = new PostListLoadThread(this, pos);
        loadThread.start();


    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.PostList_Btn_Back:
                finish();
                break;
            case R.id.PostList_Btn_Write:
                // Opens the new-post screen for this forum, passing on only the forum ID.
                intent = new Intent(Activity_Find_PostList.this, Activity_NewPost.class);
                intent.putExtra("ForumID", forumId);
                startActivity(intent);
                break;
        }


    }


    private TextView dialogMessage;

    /**
     * Builds the delete prompt for one post, and postID goes only to the confirm button's
     * listener.
     */
    void confirmDelete(String postID) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own layout when first shown and would cover content set earlier.
        dialog.show();

        Window window = dialog.getWindow();
        //设置窗口里面的内容
        window.setContentView(R.layout.dialog_double_button);

        // dialogMessage is a field, so it points at the prompt opened most recently.
        dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
        dialogMessage.setText("确定要删除吗?");


        Button remove_cancel = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
        Button remove_sure = (Button) window.findViewById(R.id.button_dialog_true);

        remove_sure.setText("");
        remove_cancel.setText("");
        // Both listeners receive this activity and the dialog, and the confirm listener also gets
        // postID.
        remove_cancel.setOnClickListener(new DialogCancelListener(this, dialog));
        remove_sure.setOnClickListener(new PostActionListener(this, postID, dialog));


    }


}

/*
 * Shows one tier of rank privileges: a banner image and a list of privilege entries, both read
 * from a JSON string in the fragment arguments. onActivityCreated sets up the image loader and
 * then calls bindRuleData. bindRuleData sizes the margins from the screen height, picks a layout
 * by the "index" argument, fills rankPrivileges from the JSON and attaches a RankPrivilegeAdapter
 * to the list. Indexes 0 to 4 run identical steps; index 5 also resizes the clickable area and the
 * list. The adapter receives the fragment's RankPrivilegeHandler.
 */
package com.pack.ths.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;
import com.pack.adapter.RankPrivilegeAdapter;
import com.pack.model.GoodsBundle;
import com.pack.ths.main.R;
import com.pack.tool.ScreenSize;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.http.ListViewHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NewMy_MoreRankPrivilegeFragement extends RoboFragment {
	/**
	 * Filled from ScreenSize in bindRuleData; every margin and height set there is a fraction of
	 * screenHeight.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	@InjectView(R.id.listView_More)
	ListView listView;
	@InjectView(R.id.imageView_MoreRankPrivilege_BanPic)
	ImageView banPicView;
	@InjectView(R.id.linearLayout_morerankprivileg_marigin)
	LinearLayout marginLayout;
	@Inject
	Context context;

	@InjectView(R.id.linearLayout_fragement_rp_canClick)
	LinearLayout canClickLayout;

	// 适配器
	RankPrivilegeAdapter adapter;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	@Inject
	Intent intent;

	/**
	 * Reused across bindings and cleared at the start of each case, so entries never pile up; the
	 * adapter is given this same list.
	 */
	private ArrayList<GoodsBundle> rankPrivileges = new ArrayList<GoodsBundle>();
	private LinearLayout.LayoutParams banPicParams;
	private LinearLayout.LayoutParams listParams;
	private LinearLayout.LayoutParams marginParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragement_new_version_my_morerankprilege, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loader is initialised here because bindRuleData calls displayImage right after.
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
		bindRuleData();
	}

	/**
	 * Called from onActivityCreated. The handler it passes to each adapter comes from a field
	 * initialiser declared at the end of the class, so it exists before this runs.
	 */
	private void bindRuleData() {
		screenWidth = ScreenSize.get(getActivity()).width;
		screenHeight = ScreenSize.get(getActivity()).height;

		// Setting this policy is process-wide; the VM policy below logs a leaked closable or
		// SQLite object anywhere in the app after this runs.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog() // 打印logcat
				.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects() // 探测未关闭的SQLite对象
				.detectLeakedClosableObjects()
				.penaltyLog().build());
		// 获取布局对象
		banPicParams = (LinearLayout.LayoutParams) banPicView.getLayoutParams();
		// These casts require each view's parent to be a LinearLayout; the same LayoutParams
		// objects are edited in place and set back below.
		listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
		marginParams = (LinearLayout.LayoutParams) marginLayout
				.getLayoutParams();

		// 设定布局属性
		marginParams.bottomMargin = (int) (screenHeight * 0.06);
		// All four margins scale with screen height, left and right included. On a 1920-pixel-high
		// screen the bottom margin is (int) 115.2 = 115, and this margin and the next two are
		// (int) 38.4 = 38.
		marginParams.leftMargin = (int) (screenHeight * 0.02);
		marginParams.rightMargin = (int) (screenHeight * 0.02);
		marginParams.topMargin = (int) (screenHeight * 0.02);
		// 设置布局属性
		marginLayout.setLayoutParams(marginParams);

		// 根据页面标志 动态填充界面数据
		try {
			Bundle bundle = getArguments();
			// getInt returns 0 when "index" is absent, so a missing value shows the first layout;
			// every case reads the same "jsonObject_BData_Item1" key.
			int index = bundle.getInt("index");// 根据这个浮动不同的界面内容
			switch (index) {
			case 0:
				// 组界面1
				rankPrivileges.clear();
				String jsonObject1 = bundle.getString("jsonObject_BData_Item1");
				// The object must hold RuleTypePic (the banner image URL), Position and RuleList,
				// or getString throws JSONException. A nested RuleList array comes back as its
				// JSON text, which new JSONArray parses again.
				JSONObject Rankjson1 = new JSONObject(jsonObject1);
				String RuleTypePic1 = Rankjson1.getString("RuleTypePic");
				String Position1 = Rankjson1.getString("Position");
				// 根据图片链接 为image控件设定图片
				imageLoader.displayImage(RuleTypePic1, banPicView, displayOptions);

				// 动态为listview加载数据
				/*
				 * 参数1：RuleId 权益ID 参数2：RuleName 权益名称 参数3：RulePic 权益图片链接
				 */
				JSONArray RankArry = new JSONArray(
						Rankjson1.getString("RuleList"));
				// One bundle is added per RuleList entry onto the just-cleared list, so the length
				// later passed to the adapter equals rankPrivileges.size().
				for (int i = 0; i < RankArry.length(); i++) {
					// Each entry is re-parsed from its text form, and its fields land in fixed
					// GoodsBundle slots: RulePic in stock, RuleName in desc and RuleId in status.
					// Whatever reads these bundles has to use the same pairings.
					JSONObject privilege_json = new JSONObject(RankArry.get(i)
							.toString());
					GoodsBundle gBundle = new GoodsBundle();
					gBundle.setStock(privilege_json.getString("RulePic"));
					gBundle.setDesc(privilege_json.getString("RuleName"));
					gBundle.setStatus(privilege_json.getString("RuleId"));
					rankPrivileges.add(gBundle);
				}
				// 为listView设定适配器
				adapter = new RankPrivilegeAdapter(getActivity(), listView,
						RankArry.length(), rankPrivileges, handler,
						screenWidth, screenHeight);
				break;
			case 1:
				// 组界面2
				rankPrivileges.clear();
				String jsonObject2 = bundle.getString("jsonObject_BData_Item1");
				JSONObject Rankjson2 = new JSONObject(jsonObject2);
				String RuleTypePic2 = Rankjson2.getString("RuleTypePic");
				String Position2 = Rankjson2.getString("Position");
				// 根据图片链接 为image控件设定图片
				imageLoader.displayImage(RuleTypePic2, banPicView, displayOptions);

				// 动态为listview加载数据
				/*
				 * 参数1：RuleId 权益ID 参数2：RuleName 权益名称 参数3：RulePic 权益图片链接
				 */
				JSONArray array2 = new JSONArray(Rankjson2.getString("RuleList"));
				for (int i = 0; i < array2.length(); i++) {
					JSONObject privilege_json = new JSONObject(array2.get(i)
							.toString());
					GoodsBundle gBundle = new GoodsBundle();
					gBundle.setStock(privilege_json.getString("RulePic"));
					gBundle.setDesc(privilege_json.getString("RuleName"));
					gBundle.setStatus(privilege_json.getString("RuleId"));
					rankPrivileges.add(gBundle);
				}

				// 为listView设定适配器
				adapter = new RankPrivilegeAdapter(getActivity(), listView,
						array2.length(), rankPrivileges, handler, screenWidth,
						screenHeight);
				break;
			case 2:
				// 组界面3
				rankPrivileges.clear();
				String jsonObject3 = bundle.getString("jsonObject_BData_Item1");
				JSONObject Rankjson3 = new JSONObject(jsonObject3);
				String RuleTypePic3 = Rankjson3.getString("RuleTypePic");
				String Position3 = Rankjson3.getString("Position");
				// 根据图片链接 为image控件设定图片
				imageLoader.displayImage(RuleTypePic3, banPicView, displayOptions);

				// 动态为listview加载数据
				/*
				 * 参数1：RuleId 权益ID 参数2：RuleName 权益名称 参数3：RulePic 权益图片链接
				 */
				JSONArray array3 = new JSONArray(Rankjson3.getString("RuleList"));
				for (int i = 0; i < array3.length(); i++) {
					JSONObject privilege_json = new JSONObject(array3.get(i)
							.toString());
					GoodsBundle gBundle = new GoodsBundle();
					gBundle.setStock(privilege_json.getString("RulePic"));
					gBundle.setDesc(privilege_json.getString("RuleName"));
					gBundle.setStatus(privilege_json.getString("RuleId"));
					rankPrivileges.add(gBundle);
				}

				// 为listView设定适配器
				adapter = new RankPrivilegeAdapter(getActivity(), listView,
						array3.length(), rankPrivileges, handler, screenWidth,
						screenHeight);
				break;
			case 3:
				// 组界面4
				rankPrivileges.clear();
				String jsonObject4 = bundle.getString("jsonObject_BData_Item1");
				JSONObject Rankjson4 = new JSONObject(jsonObject4);
				String RuleTypePic4 = Rankjson4.getString("RuleTypePic");
				String Position4 = Rankjson4.getString("Position");
				// 根据图片链接 为image控件设定图片
				imageLoader.displayImage(RuleTypePic4, banPicView, displayOptions);

				// 动态为listview加载数据
				/*
				 * 参数1：RuleId 权益ID 参数2：RuleName 权益名称 参数3：RulePic 权益图片链接
				 */
				JSONArray array4 = new JSONArray(Rankjson4.getString("RuleList"));
				for (int i = 0; i < array4.length(); i++) {
					JSONObject privilege_json = new JSONObject(array4.get(i)
							.toString());
					GoodsBundle gBundle = new GoodsBundle();
					gBundle.setStock(privilege_json.getString("RulePic"));
					gBundle.setDesc(privilege_json.getString("RuleName"));
					gBundle.setStatus(privilege_json.getString("RuleId"));
					rankPrivileges.add(gBundle);
				}

				// 为listView设定适配器
				adapter = new RankPrivilegeAdapter(getActivity(), listView,
						array4.length(), rankPrivileges, handler, screenWidth,
						screenHeight);
				break;
			case 4:
				// 组界面5
				rankPrivileges.clear();
				String jsonObject5 = bundle.getString("jsonObject_BData_Item1");
				JSONObject Rankjson5 = new JSONObject(jsonObject5);
				String RuleTypePic5 = Rankjson5.getString("RuleTypePic");
				String Position5 = Rankjson5.getString("Position");
				// 根据图片链接 为image控件设定图片
				imageLoader.displayImage(RuleTypePic5, banPicView, displayOptions);

				// 动态为listview加载数据
				/*
				 * 参数1：RuleId 权益ID 参数2：RuleName 权益名称 参数3：RulePic 权益图片链接
				 */
				JSONArray array5 = new JSONArray(Rankjson5.getString("RuleList"));
				for (int i = 0; i < array5.length(); i++) {
					JSONObject privilege_json = new JSONObject(array5.get(i)
							.toString());
					GoodsBundle gBundle = new GoodsBundle();
					gBundle.setStock(privilege_json.getString("RulePic"));
					gBundle.setDesc(privilege_json.getString("RuleName"));
					gBundle.setStatus(privilege_json.getString("RuleId"));
					rankPrivileges.add(gBundle);
				}

				// 为listView设定适配器
				adapter = new RankPrivilegeAdapter(getActivity(), listView,
						array5.length(), rankPrivileges, handler, screenWidth,
						screenHeight);
				break;
			case 5:
				// 组界面6
				rankPrivileges.clear();
				// FIT_XY is replaced by CENTER_CROP after displayImage is called, so CENTER_CROP
				// is the scale type the view keeps.
				banPicView.setScaleType(ImageView.ScaleType.FIT_XY);

				String jsonObject6 = bundle.getString("jsonObject_BData_Item1");
				JSONObject Rankjson6 = new JSONObject(jsonObject6);
				String RuleTypePic6 = Rankjson6.getString("RuleTypePic");
				String Position6 = Rankjson6.getString("Position");
				// 根据图片链接 为image控件设定图片
				imageLoader.displayImage(RuleTypePic6, banPicView, displayOptions);
				// 修改IMAGEVIEW 缩放方式
				banPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// marginParams is repointed to canClickLayout's params; the outer margin layout
				// was already applied above and is not changed again. On a 1920-pixel-high screen
				// this area gets 288 pixels and the list (int) 230.4 = 230.
				marginParams = (LinearLayout.LayoutParams) canClickLayout
						.getLayoutParams();
				marginParams.height = (int) (screenHeight * 0.15);
				canClickLayout.setLayoutParams(marginParams);

				listParams.height = (int) (screenHeight * 0.12);
				// 设置布局属性
				listView.setLayoutParams(listParams);
				// Padding values are raw pixels, not scaled by density.
				listView.setPadding(10, -8, 10, 5);

				// 动态为listview加载数据
				/*
				 * 参数1：RuleId 权益ID 参数2：RuleName 权益名称 参数3：RulePic 权益图片链接
				 */
				JSONArray RankArry6 = new JSONArray(
						Rankjson6.getString("RuleList"));
				for (int i = 0; i < RankArry6.length(); i++) {
					JSONObject privilege_json = new JSONObject(RankArry6.get(i)
							.toString());
					GoodsBundle gBundle = new GoodsBundle();
					gBundle.setStock(privilege_json.getString("RulePic"));
					gBundle.setDesc(privilege_json.getString("RuleName"));
					gBundle.setStatus(privilege_json.getString("RuleId"));
					rankPrivileges.add(gBundle);
				}

				// 为listView设定适配器
				adapter = new RankPrivilegeAdapter(getActivity(), listView,
						RankArry6.length(), rankPrivileges, handler,
						screenWidth, screenHeight);
				break;

			// Any other index builds no list, so adapter keeps its earlier value, null on the
			// first call, and that is the value set on the list.
			default:
				break;
			}

			listView.setAdapter(adapter);
			// 设置listview 根据item 自适应大小
			ListViewHelper.setListViewHeight(listView);
		} catch (JSONException e) {
			// A JSONException from any case stops binding where it occurred, which skips
			// setAdapter and the height adjustment; the trace is only printed.
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		// The analytics agent's onPause here is paired with its onResume below, bracketing the
		// time the fragment is visible.
		com.umeng.analytics.MobclickAgent.onPause(getActivity());
		super.onPause();
	}

	@Override
	public void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(getActivity());
		super.onResume();
	}

	// 消息处理
	private Handler handler = new RankPrivilegeHandler(this);
}

/*
 * Shows the discover tab. Each entry row or text link opens its own screen, and two entries show a
 * coming-soon notice instead. The analytics agent is told of each resume and pause. On creation,
 * the rank-and-privilege row is sized from the screen width read at that point.
 */
package com.pack.ths.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.ths.main.R;
import com.pack.ths.main.new_version_fragment0_hsb.AnswerQuestionList_Activity;
import com.pack.ths.main.new_version_fragment0_hsb.New_TitleMessageActivity;
import com.pack.ths.main.new_version_fragment1_discover.NewDiscover_BuyCardActivity;
import com.pack.ths.main.new_version_fragment1_discover.NewDiscover_TieCardActivity;
import com.pack.ths.main.new_version_fragment1_discover.NewMy_RankPrivilegeActivity;
import com.pack.ths.main.new_version_fragment1_discover.New_MyProps_Activity;
import com.pack.ths.main.new_version_fragment1_discover.SpendPrepaidPhoneMainActivity;
import com.pack.tool.customViews.MessageDialogs;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class Main_BottomMenuFragment1 extends RoboFragment implements
		View.OnClickListener {
	@InjectView(R.id.Fragment1_Button_Messages)
	ImageButton messagesButton;
	@InjectView(R.id.Fragment1_Button_New)
	ImageButton newButton;

	@InjectView(R.id.linearlayout_discver_buy_card)
	LinearLayout buyCardLayout;

	@InjectView(R.id.linearlayout_discver_tie_card)
	LinearLayout tieCardLayout;

	@InjectView(R.id.linearlayout_discver_spendprepaidphone)
	LinearLayout prepaidPhoneLayout;

	@InjectView(R.id.linearlayout_discover_own_prop)
	LinearLayout ownPropLayout;

	@InjectView(R.id.linearlayout_discover_medal_sytem)
	LinearLayout medalLayout;

	@InjectView(R.id.linearlayout_discover_AnswerQuestion)
	LinearLayout answerQuestionLayout;
	
	//道具商店
	@InjectView(R.id.textView_discover_Prop_store)
	TextView propStoreView;
	
	/**
	 * Injected, then replaced by a new intent on each navigation tap.
	 */
	@Inject
	Intent intent;
	
	//排名和特权
	@InjectView(R.id.textView_discover_Rank_privilege)
	TextView rankPrivilegeView;
	
	@InjectView(R.id.linearLayout_RP_pro)
	LinearLayout rankPrivilegeLayout;
	
	private int screenHeight = 0;
	private int screenWidth = 0;
	
	@Override
	public void onPause() {
		// Pause and resume are reported to the analytics agent in matching pairs.
		com.umeng.analytics.MobclickAgent.onPause(getActivity());
		super.onPause();
	}

	@Override
	public void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(getActivity());
		
		super.onResume();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main__bottom_menu_fragment1,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Listeners and sizes are set only after the activity exists, since initViews needs
		// getActivity for the window metrics.
		initViews();
	}

	private void initViews() {
		// All clicks go to this fragment's onClick, which dispatches by view id.
		messagesButton.setOnClickListener(this);

		newButton.setOnClickListener(this);
		buyCardLayout.setOnClickListener(this);
		tieCardLayout.setOnClickListener(this);
		prepaidPhoneLayout.setOnClickListener(this);
		ownPropLayout.setOnClickListener(this);
		medalLayout.setOnClickListener(this);
		answerQuestionLayout.setOnClickListener(this);
		propStoreView.setOnClickListener(this);
		rankPrivilegeView.setOnClickListener(this);
		
		// Reads the display size in pixels; both values stay zero until this runs.
		DisplayMetrics dm = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		screenWidth= dm.widthPixels;  
		screenHeight= dm.heightPixels;  
		
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) rankPrivilegeLayout
				.getLayoutParams();
		// The row's height is 28% of the screen width, e.g. 1080 px wide gives 302 px, truncated
		// from 302.4.
		params.height=(int) (screenWidth*0.28);
		rankPrivilegeLayout.setLayoutParams(params);
		

	}

	@Override
	public void onClick(View v) {
		// Each navigation case builds a fresh intent for its target and starts it with no extras
		// or flags.
		switch (v.getId()) {

		case R.id.Fragment1_Button_Messages:
			intent = new Intent(getActivity(), New_TitleMessageActivity.class);
			startActivity(intent);
			break;
			
		case R.id.textView_discover_Rank_privilege://排名和特权
			intent = new Intent(getActivity(),
					NewMy_RankPrivilegeActivity.class);
			startActivity(intent);
			break;
			
		case R.id.textView_discover_Prop_store://道具商店
			// The prop store and medal system entries show a notice that the feature opens soon,
			// in a dialog given the screen size read in initViews.
			MessageDialogs.show((Context) getActivity(), "此功能即将开放", screenHeight, screenWidth);
			break;

		case R.id.linearlayout_discver_buy_card:
			intent = new Intent(getActivity(),
					NewDiscover_BuyCardActivity.class);
			startActivity(intent);
			break;

		case R.id.linearlayout_discver_tie_card:
			intent = new Intent(getActivity(), NewDiscover_TieCardActivity.class);
			startActivity(intent);
			break;
			
		case R.id.linearlayout_discver_spendprepaidphone://充话费

			intent = new Intent(getActivity(), SpendPrepaidPhoneMainActivity.class);
			
			startActivity(intent);
			break;
		case R.id.linearlayout_discover_own_prop:
			intent = new Intent(getActivity(), New_MyProps_Activity.class);
			startActivity(intent);
			break;

		case R.id.linearlayout_discover_medal_sytem:

			MessageDialogs.show((Context) getActivity(), "此功能即将开放", screenHeight, screenWidth);
			break;

		case R.id.linearlayout_discover_AnswerQuestion:

			 intent = new Intent(getActivity(),
					AnswerQuestionList_Activity.class);
			startActivity(intent);
			break;

		// Ids without a case do nothing.
		default:
			break;

		}
	}

	
}

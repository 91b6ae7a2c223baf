/*
 * Phone top-up screen. The number field starts with the user's stored phone and can be typed into
 * or filled from a picked contact. rechargeTarget is the shared order state: its discount holds
 * the phone number, its remark the name, and its shipping info value the chosen denomination.
 * Submit checks the denomination and the number length, then sends the request through
 * ApiRequester with the handler, which receives the reply. The back key returns to the main
 * activity.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.adapter.ValueGridAdapter;
import com.pack.model.OrderDetail;
import com.pack.net.ApiRequester;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.PhoneNumberFormatter;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MygridView;
import com.pack.tool.customViews.ToastUtil;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SpendPrepaidPhoneMainActivity extends RoboActivity implements View.OnClickListener{
	@InjectView(R.id.Spend_Prepaid_Phone_LinearLayout_Layout) LinearLayout layout;
	@InjectView(R.id.button_back_ActionBar_Common) ImageButton backButton;
	@InjectView(R.id.textView_ActionBar_Common_Title) TextView titleView;
	@Inject Context context;
	@InjectView(R.id.imageButton_ActionBar_Common_thirdfunction_Common) ImageButton thirdButton;
	@InjectView(R.id.Spend_Prepaid_Phone_EditText_Phonenum) EditText phoneEdit;
	@InjectView(R.id.Spend_Prepaid_Phone_TextView_PhonenumBelongto) TextView phoneBelongto;
	@InjectView(R.id.Spend_Prepaid_Phone_Keyboard_Show) TableRow keyboardShowRow;
	@InjectView(R.id.Spend_Prepaid_Phone_Keyboard_Dismiss) TableRow keyboardDismissRow;
	@InjectView(R.id.Spend_Prepaid_Phone_TextView_Name) TextView nameView;
	@Inject Intent intent;
	@InjectView(R.id.Spend_Prepaid_Phone_ImageButton_MsgReset) ImageButton msgResetButton;
	@InjectView(R.id.Spend_Prepaid_Phone_ImageButton_Cancle) Button cancelButton;
	@InjectView(R.id.Spend_Prepaid_Phone_ImageButton_RedContacts) ImageButton redContactsButton;
	@InjectView(R.id.Spend_Prepaid_Phone_Button_Submit) Button submitButton;
	@InjectView(R.id.Spend_Prepaid_Phone_GridView_Layout) MygridView gridView;
	@InjectView(R.id.Spend_Prepaid_Phone_TextView_TotalPrice) TextView totalPriceView;
	TextView hintView = null;
	/**
	 * Both screen sizes are filled from ScreenSize in onCreate; screenHeight sets the grid
	 * spacing, and both are kept on the activity.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	ApiRequester rechargeRequester = new ApiRequester();
	ValueGridAdapter dataCache = null;
	/**
	 * An empty shipping info value means no denomination is chosen; reset sets it back to empty,
	 * and Submit refuses while it is empty.
	 */
	OrderDetail rechargeTarget = new OrderDetail();
	private LoadingDialog loadingDialog = null;
	PreferenceStore preferences = new PreferenceStore();
    /**
     * The dialog is created lazily and reused while it exists. hideLoading dismisses it and drops
     * the reference, so the next showLoading builds a fresh one.
     */
    final void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();		
	}
    final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	/**
	 * Built in a field initializer around this activity, so it exists before onCreate and before
	 * any click can start a request.
	 */
	Handler handler = new SpendPrepaidPhoneMainHandler(this);

	/**
	 * The screen size is read before initView because the grid spacing uses screenHeight.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spend_prepaid_phone_main);
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		initView();
		// The text watcher is added before the stored phone is written into the field, so that
		// initial setText also passes through it.
		phoneEdit.addTextChangedListener(new PhoneNumberTextWatcher(this, phoneEdit));
		//设置用户的电话到phone
		rechargeTarget.setDiscount(preferences.getUserValue(this, "UserPhone"));
		rechargeTarget.setRemark("绑定帐号");
		phoneEdit.setText(rechargeTarget.getDiscount());
	}
	/**
	 * Sets the grid spacing to 1% of screen height (19 pixels on a 1920-pixel screen), adds the
	 * keyboard visibility listener to the layout, and routes six buttons to onClick.
	 */
	private void initView() {
		titleView.setText(getResources().getString(R.string.title_activity_spend_prepaid_phone_main));
		gridView.setVerticalSpacing((int)(screenHeight * 0.01));
		gridView.setHorizontalSpacing((int)(screenHeight * 0.01));
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
		backButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
		redContactsButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		msgResetButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Reset clears the number, location and name, and hides the grid and total. It greys out
		// Submit and empties the denomination, so Submit refuses until a new one is chosen.
		case R.id.Spend_Prepaid_Phone_ImageButton_MsgReset:
			phoneEdit.setText("");
			phoneBelongto.setText("");
			nameView.setText("");
			gridView.setVisibility(View.INVISIBLE);
			totalPriceView.setVisibility(View.INVISIBLE);
			submitButton.setBackgroundResource(R.drawable.border_bglightgray);
			submitButton.setTextColor(getResources().getColor(R.color.Color_Black_50));		
			rechargeTarget.getShippingInfo().setValue("");
			break;
		case R.id.Spend_Prepaid_Phone_ImageButton_Cancle:
			//键盘消失
			View view =getWindow().peekDecorView();
    		if(view!=null){
    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    		}
			break;
		// Clears the same fields as reset but leaves the denomination and the Submit styling
		// alone, then opens the contact picker with request code 971, which onActivityResult
		// matches.
		case R.id.Spend_Prepaid_Phone_ImageButton_RedContacts:
			phoneEdit.setText("");
			phoneBelongto.setText("");
			nameView.setText("");
			gridView.setVisibility(View.INVISIBLE);
			totalPriceView.setVisibility(View.INVISIBLE);
			//点击这个红色的按钮就出现通讯录
			intent = new Intent();
			intent.setAction("android.intent.action.PICK");
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 971);
			break;
		case R.id.Spend_Prepaid_Phone_Button_Submit:
			//尚未选择面额时提示
			if (rechargeTarget.getShippingInfo().getValue().length() < 1) {
				ToastUtil.showToast(this, "您尚未选择需要充值的面额!");
				break;
			}
			//当手机号码长度小于13时，说明输入的手机号码存在错误
			if (phoneEdit.getText().toString().length() < 13) {
				ToastUtil.showToast(this, "手机号格式有误!");
				break;
			}
			showLoading();
			// The phone number sent is taken from rechargeTarget's discount, not from the field
			// text; the denomination, UserCode and MacKey come along with it.
			rechargeRequester.loadProfileDetail(handler, preferences.getUserValue(this, "UserCode"), rechargeTarget,  rechargeTarget.getDiscount(), rechargeTarget.getShippingInfo().getValue(), preferences.getUserValue(this, "MacKey"));
			break;
		}	
	}
	/**
	 * Acts only on RESULT_OK for request 971 with non-null data. The name comes from the first row
	 * of the returned contact; then every phone row with that contact ID is walked, and the last
	 * one wins, so a contact with two numbers yields the second. With no phone rows, phoneNum
	 * stays "".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 971:
				if(data !=null){
					String username;
					String phoneNum;
					try {
						//得到ContentResolver对象实例
					ContentResolver reContentResolverol = getContentResolver();
					//取得电话本的游标
					Cursor cursor=managedQuery(data.getData(), null, null, null, null);  
					cursor.moveToFirst(); 	
					username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// 取得联系人ID，按ID查询联系人的电话号码
					Cursor cursorPeople = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)) }, null);
			        //取得联系人的电话号码
					phoneNum = "";
						while (cursorPeople.moveToNext()) {
							phoneNum = cursorPeople.getString(cursorPeople.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
					cursorPeople.close();
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(this, "哎呀,什么也没有,忘记给权限了吧");
						// Any exception while reading the contact shows the permission toast and
						// leaves before rechargeTarget or the field is changed.
						break;
					}
					rechargeTarget.setDiscount(PhoneNumberFormatter.format(phoneNum));
					// A formatted number shorter than 11 characters only raises a toast; it is
					// still stored and written into the field.
					if (rechargeTarget.getDiscount().length() < 11) {
						ToastUtil.showToast(this, "手机号码位数不对");
					}
					rechargeTarget.setRemark(username);
					phoneEdit.setText(rechargeTarget.getDiscount());
				}
				break;
			}
		}
	}
	/**
	 * Back brings an existing MainActivity to the front instead of stacking a new one, and
	 * finishes this screen; the key event still goes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
            this.finish();
        }
		return super.onKeyDown(keyCode, event);
	}
}

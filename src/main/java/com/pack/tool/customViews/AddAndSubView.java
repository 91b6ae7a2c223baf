/*
 * Builds a horizontal row of three views: a "-" button, a numeric edit box starting at "0", and a
 * "+" button. Both buttons share one AddAndSubButtonListener. Text changes go to
 * AddAndSubTextWatcher. Both helpers receive this view, and the fields are package-private so they
 * are reachable from the same package.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 商品数量加减控件：“-” 数量输入框 “+”
 */
public class AddAndSubView extends LinearLayout {
	/**
	 * The field is static, so every instance sees the same selection.
	 */
	static int selectedGoodsId = -1;// 当前选中的商品，-1为未选
	Context context;
	int count;
	EditText countEdit;
	int goodsId;
	int maxCount = -1;// -1为不限
	OnViewIndexListener indexListener;

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		AddAndSubButtonListener buttonListener = new AddAndSubButtonListener(this);
		addView(createButton("-", buttonListener));
		countEdit = new EditText(context);
		countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		countEdit.setGravity(Gravity.CENTER);
		countEdit.setText("0");
		countEdit.addTextChangedListener(new AddAndSubTextWatcher(this));
		// A width of 0 with weight 1 lets the edit box take all the space left by the two buttons.
		addView(countEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(createButton("+", buttonListener));
	}

	private Button createButton(String sign, AddAndSubButtonListener listener) {
		Button button = new Button(context);
		button.setText(sign);
		// The tag is the sign text, which lets the shared listener tell "-" from "+".
		button.setTag(sign);
		button.setOnClickListener(listener);
		return button;
	}
}

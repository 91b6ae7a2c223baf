package com.pack.adapter;

import android.widget.TextView;

/**
 * 道具行的控件（PropAdapter、PropDetailAdapter 共用），作为行视图的 tag 保存。
 */
final class PropHolder {
	/**
	 * These are filled once per inflated row and reused on later binds.
	 */
	TextView name;
	TextView info;
	TextView count;
	TextView state;
}

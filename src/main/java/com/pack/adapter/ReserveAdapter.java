/*
 * Adapts a list of ReservationRule entries to rows whose single TextView reads as a deposit amount
 * and a day count.
 */
package com.pack.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pack.model.ReservationRule;
import com.pack.ths.main.R;

import java.util.ArrayList;

/**
 * 零元购的预存方式列表：每行“预存X元Y天”加一个勾选图标，勾选由页面的点击监听切换。
 */
public class ReserveAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ReservationRule> rules;

	public ReserveAdapter(Activity context, Handler handler, ArrayList<ReservationRule> rules, int screenWidth, int screenHeight) {
		this.rules = rules;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return rules.size();
	}

	@Override
	public Object getItem(int position) {
		return rules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_reserve_listview, null);
			text = (TextView) convertView.findViewById(R.id.item_reserve_TextView_Rule);
			// The TextView is the tag, so a reused row needs only its text reset.
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		// A rule with proAmount 100 and proDay 30 shows 预存100元30天; the values are concatenated
		// with no formatting.
		text.setText("预存" + rules.get(position).getProAmount() + "元" + rules.get(position).getProDay() + "天");
		return convertView;
	}
}

// 替身: it.sephiroth.android.library 的 HListView (横向 ListView): 把适配器的每一项横排在
// 一个可横向滚动的行里, 数据变了就重排, 点一项报给条目点击监听器。项不回收, 适合短列表。
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
	private final LinearLayout row;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	private void fill() {
		row.removeAllViews();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(i, null, row);
			// This overwrites any click listener the adapter set on the item view itself. The
			// library handles item clicks without touching item views' listeners.
			item.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(HListView.this, view, position, adapter.getItemId(position));
					}
				}
			});
			row.addView(item);
		}
	}
}

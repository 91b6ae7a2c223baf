/*
 * On a tap in the career list, stores the career at the tapped position as the activity's
 * selection, shows the loading dialog and calls dispatchLoad(0), the same steps CareerHandler
 * takes for the first item.
 */
package com.pack.ths.main.foundation;

import android.view.View;
import android.widget.AdapterView;

class CareerItemClickListener implements AdapterView.OnItemClickListener {

	final CareerHandler handler;

	CareerItemClickListener(CareerHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		handler.activity.selectedCareer = handler.activity.careerItems.get(position);
		handler.activity.showLoading();
		handler.activity.dispatchLoad(0);
	}
}

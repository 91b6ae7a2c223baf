/*
 * Passes a tap in the popup's folder list to the popup's OnDirSelectedListener, with the folder at
 * that position; if no listener is set the tap is ignored.
 */
package com.pack.ths.main.foundation;

import android.view.View;
import android.widget.AdapterView;

class ImageDirItemClickListener implements AdapterView.OnItemClickListener {

	final ImageDirPopup popup;

	ImageDirItemClickListener(ImageDirPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (popup.listener != null) {
			popup.listener.onDirSelected(popup.items.get(position));
		}
	}
}

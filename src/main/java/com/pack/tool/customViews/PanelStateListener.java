/*
 * Callbacks for a sliding panel: slide progress, expanded, collapsed and hidden.
 */
package com.pack.tool.customViews;

import android.view.View;

public interface PanelStateListener {

	public void onPanelSlide(View panel, float slideOffset);

	public void onPanelExpanded(View panel);

	public void onPanelCollapsed(View panel);

	public void onPanelHidden(View panel);
}

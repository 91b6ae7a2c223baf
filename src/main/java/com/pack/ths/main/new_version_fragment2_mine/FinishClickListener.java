/*
 * Closes the activity when the attached view is tapped; it holds nothing but that activity
 * reference.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.view.View;

	class FinishClickListener implements View.OnClickListener {
		final New_MainEXPDetails_Activity activity;
		
		FinishClickListener(New_MainEXPDetails_Activity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

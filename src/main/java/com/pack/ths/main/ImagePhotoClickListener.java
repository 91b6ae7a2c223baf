/*
 * Handles the three buttons of the photo preview screen. Each one sets the shared pendingUri on
 * userManager and then finishes the activity.
 */
package com.pack.ths.main;

import android.view.View;
import android.view.View.OnClickListener;

class ImagePhotoClickListener implements OnClickListener {

    final ImageViewClickURIDetials_Activity activity;

    ImagePhotoClickListener( ImageViewClickURIDetials_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Taps on any other view id change nothing and leave the screen open.
        switch ( v.getId() ) {
            case R.id.photo_bt_exit:

                activity.userManager.pendingUri = activity.imageUri;

                activity.finish();

                break;

            case R.id.photo_bt_del:
                // Delete clears the pending URI, whereas exit and enter both keep the previewed
                // image.
                activity.userManager.pendingUri = null;

                activity.finish();

                break;

            case R.id.photo_bt_enter:

                activity.userManager.pendingUri = activity.imageUri;

                activity.finish();

                break;
        }
    }
}

/*
 * Holds the single image view that FaceAdapter binds in each reused cell.
 */
package com.pack.adapter;

import android.widget.ImageView;

class FaceViewHolder{
	public ImageView faceImage;
}

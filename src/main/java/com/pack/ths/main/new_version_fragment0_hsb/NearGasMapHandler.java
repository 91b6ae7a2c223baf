/*
 * Main-thread handler that draws nearby gas stations on the map after the activity has filled
 * gasStations. Message 931 adds one price marker per station. It then highlights the first station
 * and fills the info panel and navigation end point from it. Message -931 stops location and shows
 * the error.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;

class NearGasMapHandler extends Handler
{
	final Activity_NearGass_Main	activity;

	NearGasMapHandler(
			Activity_NearGass_Main activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 931:// 获取周边加油站数据
				activity.hideProgress();
				// Both marker images are decoded once per message and reused for every station;
				// bitmap2 is used only for the highlighted first marker.
				Bitmap bitmap = BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.image_marker_normal);
				Bitmap bitmap2 = BitmapFactory.decodeResource(
						activity.getResources(),
						R.drawable.image_marker_highlight);
				// 绘制画笔
				Paint markerPaint = new Paint();
				markerPaint.setColor(activity.getResources().getColor(
						R.color.Color_White));
				markerPaint.setTypeface(Typeface.DEFAULT_BOLD); // 粗体
				markerPaint.setTextSize(16f); // 设置字体大小

				// Station i becomes marker i in markers. The first-station panel below relies on
				// markers.get(0) and gasStations.get(0) being the same station, which holds when
				// markers was empty before this loop.
				for (int i = 0; i < activity.gasStations.size(); i++)
				{
					// Lat and Lng are stored as strings and parsed here, so a value that is not a
					// number throws NumberFormatException out of handleMessage.
					LatLng latlng = new LatLng(Double
							.parseDouble(activity.gasStations.get(i).getLat()),
							Double.parseDouble(activity.gasStations.get(i).getLng()));
					Bitmap bitmatNew = Bitmap.createBitmap(80, 80,
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmatNew);// 创建画布
					canvas.drawColor(activity.getResources().getColor(
							R.color.Color_Nothing));
					// Centers the marker image in the 80x80 canvas with integer division; for
					// example, a 60-pixel-wide image gets an x offset of (80-60)/2 = 10.
					canvas.drawBitmap(bitmap, (bitmatNew.getWidth() - bitmap
							.getWidth()) / 2, (bitmatNew.getHeight() - bitmap
							.getHeight()) / 2, markerPaint);
					// The price is drawn in the white bold 16-size paint at (16, 45), on top of
					// the marker image.
					canvas.drawText("￥" + activity.gasStations.get(i).getPrice(),
							16f, 45f, markerPaint);
					Marker marker = activity.aMap.addMarker(new MarkerOptions()
							.position(latlng)
							.icon(BitmapDescriptorFactory.fromBitmap(bitmatNew))
							.perspective(true).draggable(true));
					activity.markers.add(marker);
				}
				// When there are no stations, the info panel stays as it was and no marker is
				// highlighted.
				if (activity.markers.size() > 0)
				{
					activity.messageLayout.setVisibility(View.VISIBLE);
					activity.titleView.setText(activity.gasStations.get(0)
							.getName());
					activity.distanceView.setText(" "
							+ activity.gasStations.get(0).getDistance());
					// The first marker becomes currentMarker and gets its icon redrawn with the
					// highlight image at the same layout, so it stands out from the others.
					activity.currentMarker = activity.markers.get(0);
					Bitmap bitmatNew = Bitmap.createBitmap(80, 80,
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmatNew);// 创建画布
					canvas.drawColor(activity.getResources().getColor(
							R.color.Color_Nothing));
					canvas.drawBitmap(bitmap2, (bitmatNew.getWidth() - bitmap2
							.getWidth()) / 2, (bitmatNew.getHeight() - bitmap2
							.getHeight()) / 2, markerPaint);
					canvas.drawText(
							"￥" + activity.gasStations.get(0).getPrice(), 16f,
							45f, markerPaint);
					activity.currentMarker
							.setIcon(BitmapDescriptorFactory
									.fromBitmap(bitmatNew));
					String address = activity.gasStations.get(0).getAddress();
					// An empty address is shown as "no details yet"; a null address would throw at
					// length().
					if (address.length() < 1)
						address = "暂无详情";
					activity.addressView.setText(address);
					activity.uid = activity.gasStations.get(0).getUid();
					
					// The navigation end point comes from the first marker's map position; if that
					// fails, a dialog reports bad station data and endPoint keeps its earlier
					// value.
					try
					{
						activity.endPoint = new NaviLatLng(
								activity.markers.get(0).getPosition().latitude,
								activity.markers.get(0).getPosition().longitude);
					}
					catch (Exception e)
					{
						MessageDialogs.show(activity, "返回油站数据异常",
								activity.screenWidth,
								activity.screenHeight);
						e.printStackTrace();
					}
					
				}
				break;
			// Error path: deactivate is called before the dialog and the Message text is shown; no
			// markers are added.
			case -931:
				activity.hideProgress();
				activity.deactivate();
				MessageDialogs.show(activity, msg.getData().getString("Message"),
						activity.screenWidth, activity.screenHeight);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}

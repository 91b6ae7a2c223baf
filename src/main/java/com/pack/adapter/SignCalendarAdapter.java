/*
 * Draws a sign-in calendar for the current month as a fixed grid of 35 cells. Cells 0 and 1 stay
 * blank, and day d sits at position d + 1. getView reads today's date, takes the day count from
 * the month (and for February from the leap-year rule), and styles a new TextView from that day's
 * character in signRecord. A '0' shows the day number or a red today label; a '1' shows the
 * signed-in background with transparent text. Any exception while building a cell is swallowed,
 * and the partly styled view is returned.
 */
package com.pack.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pack.ths.main.R;
import com.pack.ths.main.new_version_fragment0_hsb.NewSignMainActivity;

import java.util.Calendar;

public class SignCalendarAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	/**
	 * Holds one character per day of the month, with index 0 for day 1: '0' means not signed in
	 * and '1' means signed in. Any other character leaves the cell unstyled by that pass.
	 */
	String signRecord = "";
	/**
	 * Fixed cell count of 35, which getCount returns for every month.
	 */
	private int dayCount = 35;
	private int columnCount = 0;
	private int rowCount = 0;

	public SignCalendarAdapter(NewSignMainActivity context, Handler handler,
			String record, int column, int row) {
		super();
		this.signRecord = record;
		this.context = context;
		this.handler = handler;
		this.columnCount = column;
		this.rowCount = row;
	}

	@Override
	public int getCount() {
		return dayCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is created on every call and convertView is never reused, so each cell
		// starts with default styling.
		TextView day = new TextView(context);
		Resources res = context.getResources();
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so 1 is added to give 1 to 12. The date is read again
		// on every call, so the grid follows the device clock.
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// 闰年
		try {
			// 闰年的2月
			boolean pb = (year % 4 == 0 && year % 100 != 0 || year % 400 == 0);
			// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; 2024 and
			// 2000 are leap years, 1900 is not. Only February uses the result, and in a leap year
			// every other month falls through to the 31-day and 30-day blocks below.
			if (pb) {
				if (month == 2) {
					// Leap-year February has 29 days, so positions 2 to 30 map to days 1 to 29
					// through drp = position - 1; for example, position 2 is day 1.
					if (position >= 2 && position <= 30) {
						int drp = position - 1;
						// The nested loops read signRecord indices 0 to drp - 1, some of them
						// several times, and each read restyles the same view, so the last read,
						// index drp - 1, sets the final colour and background. Example: position 5
						// gives drp 4, and the last read is index 3, day 4. A record shorter than
						// drp makes substring throw, and the outer catch swallows that exception.
						for (int i = 0; i < drp; i++) {
							for (int j = 0; j <= i; j++) {
								String get = signRecord.substring(j, j + 1);
								if (get.equals("0")) {
									// 显示today
									if (today == drp) {
										// An unsigned day that is today shows a smaller red today
										// label instead of its number.
										String todays = "今天";
										day.setText("" + todays);

										day.setTextColor(Color
												.argb(255, 255, 0, 0));
										day.setTextSize(14);
										day.setLayoutParams(new AbsListView.LayoutParams(
												new ViewGroup.LayoutParams(
														ViewGroup.LayoutParams.MATCH_PARENT,
														ViewGroup.LayoutParams.WRAP_CONTENT)));
										day.setGravity(Gravity.CENTER);
										day.setBackgroundDrawable(res
												.getDrawable(R.drawable.bg_null_white));

									} else {
										day.setText("" + drp);// 设置日历的数字
										day.setTextColor(Color.argb(255, 174,
												174, 174));
										day.setTextSize(18);
										day.setLayoutParams(new AbsListView.LayoutParams(
												new ViewGroup.LayoutParams(
														ViewGroup.LayoutParams.MATCH_PARENT,
														ViewGroup.LayoutParams.WRAP_CONTENT)));
										day.setGravity(Gravity.CENTER);
										day.setBackgroundDrawable(res
												.getDrawable(R.drawable.bg_null_white));
									}

								} else if (get.equals("1")) {
									// 显示已签到
									day.setTextColor(Color.argb(0, 0, 0, 0));
									day.setTextSize(18);
									day.setLayoutParams(new AbsListView.LayoutParams(
											new ViewGroup.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.WRAP_CONTENT)));
									day.setGravity(Gravity.CENTER);
									// The text colour just set has alpha 0, so any number left by
									// an earlier '0' pass is hidden and only the signed-in
									// background shows.
									day.setBackgroundDrawable(res
											.getDrawable(R.drawable.hava_signed));
								}
							}
						}

					} else {
						// 显示空格
						day.setText("");
						// Positions 0 and 1, and any position after the month's last day, get
						// empty text on a plain background.
						day.setLayoutParams(new AbsListView.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT)));
						day.setGravity(Gravity.CENTER);
						day.setBackgroundDrawable(res
								.getDrawable(R.drawable.bg_null_white));
					}
				}
			}
			// 平年的2月
			else {
				if (month == 2) {
					// Common-year February has 28 days, so positions 2 to 29 hold days 1 to 28 and
					// positions 30 to 34 stay blank.
					if (position >= 2 && position <= 29) {
						int drp = position - 1;
						for (int i = 0; i < drp; i++) {
							for (int j = 0; j <= i; j++) {
								String get = signRecord.substring(j, j + 1);
								if (get.equals("0")) {
									// 显示today
									if (today == drp) {
										String todays = "今天";
										day.setText("" + todays);

										day.setTextColor(Color
												.argb(255, 255, 0, 0));
										day.setTextSize(14);
										day.setLayoutParams(new AbsListView.LayoutParams(
												new ViewGroup.LayoutParams(
														ViewGroup.LayoutParams.MATCH_PARENT,
														ViewGroup.LayoutParams.WRAP_CONTENT)));
										day.setGravity(Gravity.CENTER);
										day.setBackgroundDrawable(res
												.getDrawable(R.drawable.bg_null_white));

									} else {
										day.setText("" + drp);// 设置日历的数字
										day.setTextColor(Color.argb(255, 174,
												174, 174));
										day.setTextSize(18);
										day.setLayoutParams(new AbsListView.LayoutParams(
												new ViewGroup.LayoutParams(
														ViewGroup.LayoutParams.MATCH_PARENT,
														ViewGroup.LayoutParams.WRAP_CONTENT)));
										day.setGravity(Gravity.CENTER);
										day.setBackgroundDrawable(res
												.getDrawable(R.drawable.bg_null_white));
									}

								} else if (get.equals("1")) {
									// 显示已签到
									day.setTextColor(Color.argb(0, 0, 0, 0));
									day.setTextSize(18);
									day.setLayoutParams(new AbsListView.LayoutParams(
											new ViewGroup.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.WRAP_CONTENT)));
									day.setGravity(Gravity.CENTER);
									day.setBackgroundDrawable(res
											.getDrawable(R.drawable.hava_signed));
								}
							}
						}
					}

					else {
						// 显示空格
						day.setText("");
						day.setLayoutParams(new AbsListView.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT)));
						day.setGravity(Gravity.CENTER);
						day.setBackgroundDrawable(res
								.getDrawable(R.drawable.bg_null_white));
					}
				}
			}
			// 以下为31天的月份一======================================================
			if (month == 1 || month == 3 || month == 5 || month == 7
					|| month == 8 || month == 10 || month == 12) {
				// Months of 31 days fill positions 2 to 32; with the two leading blanks that uses
				// 33 cells, so positions 33 and 34 stay blank.
				if (position >= 2 && position <= 32) {
					int drp = position - 1;
					for (int i = 0; i < drp; i++) {
						for (int j = 0; j <= i; j++) {
							String get = signRecord.substring(j, j + 1);
							if (get.equals("0")) {
								// 显示today
								if (today == drp) {
									String todays = "今天";
									day.setText("" + todays);

									day.setTextColor(Color.argb(255, 255, 0, 0));
									day.setTextSize(14);
									day.setLayoutParams(new AbsListView.LayoutParams(
											new ViewGroup.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.WRAP_CONTENT)));
									day.setGravity(Gravity.CENTER);
									day.setBackgroundDrawable(res
											.getDrawable(R.drawable.bg_null_white));

								} else {
									day.setText("" + drp);// 设置日历的数字
									day.setTextColor(Color.argb(255, 174, 174,
											174));
									day.setTextSize(18);
									day.setLayoutParams(new AbsListView.LayoutParams(
											new ViewGroup.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.WRAP_CONTENT)));
									day.setGravity(Gravity.CENTER);
									day.setBackgroundDrawable(res
											.getDrawable(R.drawable.bg_null_white));
								}

							} else if (get.equals("1")) {
								// 显示已签到
								day.setTextColor(Color.argb(0, 0, 0, 0));
								day.setTextSize(18);
								day.setLayoutParams(new AbsListView.LayoutParams(
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.WRAP_CONTENT)));
								day.setGravity(Gravity.CENTER);
								day.setBackgroundDrawable(res
										.getDrawable(R.drawable.hava_signed));
							}
						}
					}
				} else {
					// 显示空格
					day.setText("");
					day.setLayoutParams(new AbsListView.LayoutParams(
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT)));
					day.setGravity(Gravity.CENTER);
					day.setBackgroundDrawable(res
							.getDrawable(R.drawable.bg_null_white));
				}
			}
			// 以下为30天的月份二====================================================================
			if (month == 4 || month == 6 || month == 9 || month == 11) {
				// Months of 30 days fill positions 2 to 31, so positions 32 to 34 stay blank.
				if (position >= 2 && position <= 31) {
					int drp = position - 1;
					for (int i = 0; i < drp; i++) {
						for (int j = 0; j <= i; j++) {
							String get = signRecord.substring(j, j + 1);
							if (get.equals("0")) {
								// 显示today
								if (today == drp) {
									String todays = "今天";
									day.setText("" + todays);

									day.setTextColor(Color.argb(255, 255, 0, 0));
									day.setTextSize(14);
									day.setLayoutParams(new AbsListView.LayoutParams(
											new ViewGroup.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.WRAP_CONTENT)));
									day.setGravity(Gravity.CENTER);
									day.setBackgroundDrawable(res
											.getDrawable(R.drawable.bg_null_white));

								} else {
									day.setText("" + drp);// 设置日历的数字
									day.setTextColor(Color.argb(255, 174, 174,
											174));
									day.setTextSize(18);
									day.setLayoutParams(new AbsListView.LayoutParams(
											new ViewGroup.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.WRAP_CONTENT)));
									day.setGravity(Gravity.CENTER);
									day.setBackgroundDrawable(res
											.getDrawable(R.drawable.bg_null_white));
								}

							} else if (get.equals("1")) {
								// 显示已签到
								day.setTextColor(Color.argb(0, 0, 0, 0));
								day.setTextSize(18);
								day.setLayoutParams(new AbsListView.LayoutParams(
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.WRAP_CONTENT)));
								day.setGravity(Gravity.CENTER);
								day.setBackgroundDrawable(res
										.getDrawable(R.drawable.hava_signed));
							}
						}
					}
				} else {
					// 显示空格
					day.setText("");
					day.setLayoutParams(new AbsListView.LayoutParams(
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT)));
					day.setGravity(Gravity.CENTER);
					day.setBackgroundDrawable(res
							.getDrawable(R.drawable.bg_null_white));
				}
			}
		} catch (Exception e) {
		}
		// The view is returned even after an exception, so a cell whose record character is
		// missing keeps whatever styling it had before the throw, or its defaults.
		return day;
	}

}

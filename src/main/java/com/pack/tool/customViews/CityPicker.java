/*
 * Adds three pickers, left to right: province, city and district. The constructor reads both asset
 * files whole and fills the pickers in that order. Each level's list is parsed using the name
 * selected in the level above, and the loader's name lists are read only after the matching parse
 * call. Each picker's listener receives this view. Message 1 on the handler recomputes
 * city_string.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * 省、市、区三级滚轮选择器，数据取自 assets 下的 city.json（省及各省的城市）和
 * district.json（各城市的区县）；每级列表第0项为空白占位，默认选第1项。
 */
public class CityPicker extends LinearLayout implements Handler.Callback {
	ScrollerNumberPicker provincePicker;
	ScrollerNumberPicker cityNamePicker;
	ScrollerNumberPicker districtPicker;
	CityDataLoader cityData = new CityDataLoader();
	String cityJson;
	String districtJson;
	int provinceIndex = 1;
	int cityIndex = 1;
	int districtIndex = 1;
	String selectedDistrict;
	/**
	 * Handler(this) binds to the looper of the thread that builds the view, so handleMessage runs
	 * there.
	 */
	Handler handler = new Handler(this);
	private String city_string;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		cityJson = readAsset(context, "city.json");
		districtJson = readAsset(context, "district.json");
		provincePicker = addPicker(context, new ProvinceSelectListener(this));
		cityNamePicker = addPicker(context, new CitySelectListener(this));
		districtPicker = addPicker(context, new DistrictSelectListener(this));

		// The top level is parsed with a fixed key to get the province list.
		provincePicker.setData(cityData.parseProvinces(cityJson, "全国"));
		provincePicker.setDefault(provinceIndex);
		// The city list belongs to the province at provinceIndex in the list just parsed.
		cityNamePicker.setData(cityData.parseProvinces(cityJson, cityData.getProvinceNames().get(provinceIndex)));
		cityNamePicker.setDefault(cityIndex);
		districtPicker.setData(cityData.parseCities(districtJson, cityData.getCityNames().get(cityIndex)));
		districtPicker.setDefault(districtIndex);
		// This takes the name at the same index as the district picker's default.
		selectedDistrict = cityData.getDistrictNames().get(districtIndex);
		updateCityString();
	}

	private ScrollerNumberPicker addPicker(Context context, OnValueListener listener) {
		ScrollerNumberPicker picker = new ScrollerNumberPicker(context);
		// The listener field is assigned directly, so the picker must expose it to this package.
		picker.valueListener = listener;
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private static String readAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			// With the delimiter \A, next() returns the whole stream as one token. An empty file
			// throws NoSuchElementException.
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return text;
		} catch (IOException e) {
			// A missing asset aborts construction with an unchecked exception that names the file.
			throw new IllegalStateException(name, e);
		}
	}

	private void updateCityString() {
		// The three names are joined with no separator: "A", "B" and "C" become "ABC".
		city_string = getProvincePickerContent() + getCityPickerContent() + getCounyPickerContent();
	}

	/**
	 * 选择变化后（消息1）更新所选地区文字
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Other message codes change nothing but are still reported as handled.
		if (msg.what == 1) {
			updateCityString();
		}
		return true;
	}

	public String getCity_string() {
		return city_string;
	}

	public String getProvincePickerContent() {
		return provincePicker.getSelectedText();
	}

	public String getCityPickerContent() {
		return cityNamePicker.getSelectedText();
	}

	public String getCounyPickerContent() {
		return districtPicker.getSelectedText();
	}
}

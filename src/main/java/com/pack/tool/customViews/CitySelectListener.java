/*
 * Handles a settled city selection by reloading the district list. When the index differs from
 * cityPicker.cityIndex and the province and city pickers both show text, it parses districts for
 * that city. It resets the district picker to entry 1 and always finishes by storing the index and
 * sending message 1.
 */
package com.pack.tool.customViews;

import android.os.Message;

class CitySelectListener implements OnValueListener {
    final CityPicker cityPicker;

    CitySelectListener(CityPicker cityPicker) {
        this.cityPicker = cityPicker;
    }

    @Override
    public void onValueChanged(int id, String text) {

    }

    @Override
    public void onValueSelected(int id, String text) {
        if(text==null||text.equals(""))
            return ;
        // 城市选择改变时刷新地区列表
        if (cityPicker.cityIndex != id) {
            String p = cityPicker.provincePicker.getSelectedText();
            if (p == null || p.equals("")) {
                return;
            }
            String c = cityPicker.cityNamePicker.getSelectedText();

            if (c == null || c.equals("")) {
                return;
            }

            // id indexes the list from the latest parseProvinces call, so the city picker must
            // show that list.
            cityPicker.districtPicker.setData(cityPicker.cityData
                    .parseCities(cityPicker.districtJson,(String) cityPicker.cityData.getCityNames().get(id)));

            cityPicker.districtPicker.setDefault(1);
            cityPicker.districtIndex = 1;
            int count = Integer.valueOf(cityPicker.cityNamePicker.getListSize());// 列表的数量
            // Runs only when id is past the list size, which moves the picker back to its last
            // entry.
            if (id > count) {
                cityPicker.cityNamePicker.setDefault(count - 1);

            }
        }
        // Runs even when the index is unchanged, so the handler is notified on every non-empty
        // selection.
        cityPicker.cityIndex = id;
        Message msg = new Message();
        msg.what = 1;
        cityPicker.handler.sendMessage(msg);
    }
}

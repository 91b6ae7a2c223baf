/*
 * Records the chosen district when the selection index changes and the province and city pickers
 * both show text. It always stores the index and sends message 1 to the picker's handler.
 */
package com.pack.tool.customViews;

import android.os.Message;

class DistrictSelectListener implements OnValueListener {
    final CityPicker cityPicker;

    DistrictSelectListener(CityPicker cityPicker) {
        this.cityPicker = cityPicker;
    }

    @Override
    public void onValueChanged(int id, String text) {

    }

    @Override
    public void onValueSelected(int id, String text) {
        if(text==null||text.equals(""))
            return ;
        // 地区选择改变时记录选中的地区
        if (cityPicker.districtIndex != id) {
            String p = cityPicker.provincePicker.getSelectedText();
            if (p == null || p.equals("")) {
                return;
            }
            String c = cityPicker.cityNamePicker.getSelectedText();

            if (c == null || c.equals("")) {
                return;
            }
            // The name comes from the list filled by the latest parseCities call, so id must index
            // that list.
            cityPicker.selectedDistrict = (String) cityPicker.cityData.getDistrictNames().get(id);

            int count = Integer.valueOf(cityPicker.districtPicker.getListSize());// 列表的数量
            // Only when id is past the list size is the picker moved back to its last entry.
            if (id > count) {
                cityPicker.districtPicker.setDefault(count - 1);

            }
        }
        cityPicker.districtIndex = id;
        Message msg = new Message();
        msg.what = 1;
        cityPicker.handler.sendMessage(msg);
    }
}

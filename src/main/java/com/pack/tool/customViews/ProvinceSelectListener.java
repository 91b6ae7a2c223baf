/*
 * Handles a settled province selection by reloading cities and districts. When the index differs
 * and the city and district pickers both show text, it parses the cities of the chosen province
 * and selects city 1. It then parses that city's districts and selects district 1. It always
 * stores the index and sends message 1 to the handler.
 */
package com.pack.tool.customViews;

import android.os.Message;

class ProvinceSelectListener implements OnValueListener {
    final CityPicker cityPicker;

    ProvinceSelectListener(CityPicker cityPicker) {
        this.cityPicker = cityPicker;
    }

    @Override
    public void onValueChanged(int id, String text) {

    }

    @Override
    public void onValueSelected(int id, String text) {
        System.out.println("id-->"+id+"text----->"+text);
        if(text==null||text.equals(""))
            return ;
        // 省份选择改变时刷新城市和地区列表
        if (cityPicker.provinceIndex != id) {
            System.out.println("endselect");
            String p = cityPicker.cityNamePicker.getSelectedText();
            if (p == null || p.equals("")) {
                return;
            }
            String c = cityPicker.districtPicker.getSelectedText();

            if (c == null || c.equals("")) {
                return;
            }
            // provinceNames must already be filled by an earlier parseProvinces call. This call
            // refills the list that getCityNames returns.
            cityPicker.cityNamePicker.setData(cityPicker.cityData.parseProvinces(cityPicker.cityJson,(String) cityPicker.cityData.getProvinceNames().get(id)));
            cityPicker.cityNamePicker.setDefault(1);

            // Index 1 matches the city picked by setDefault(1), so the new province needs at least
            // two cities.
            cityPicker.districtPicker.setData(cityPicker.cityData
                    .parseCities(cityPicker.districtJson,(String) cityPicker.cityData.getCityNames().get(1)));

            cityPicker.districtPicker.setDefault(1);
            // Setting the indices to 1 keeps the city and district listeners from treating the
            // defaults as new selections.
            cityPicker.cityIndex = 1;
            cityPicker.districtIndex = 1;
            int count = Integer.valueOf(cityPicker.provincePicker.getListSize());// 列表的数量
            if (id > count) {
                cityPicker.provincePicker.setDefault(count - 1);

            }
        }
        cityPicker.provinceIndex = id;
        Message msg = new Message();
        msg.what = 1;
        cityPicker.handler.sendMessage(msg);
    }
}

/*
 * Turns JSON into Option lists for a three-level picker and keeps the parsed names as shared
 * state. parseProvinces reads name-to-value pairs under path. The first call fills provinceNames
 * and every later call refills currentCityNames. parseCities reads keys that map to arrays of
 * pairs and refills cityNames. The getters return these live lists, which callers index with
 * picker positions.
 */
package com.pack.tool.customViews;

import com.google.gson.JsonElement;
import com.pack.model.Option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON into Option lists. The first parseProvinces call gives the provinces, later ones the
 * cities of the chosen province; parseCities gives the districts of the chosen city.
 */
public class CityDataLoader {
    public ArrayList<String> provinceNames = new ArrayList<String>();
    public ArrayList<String> cityNames = new ArrayList<String>();// 当前城市的地区名
    private ArrayList<String> currentCityNames = new ArrayList<String>();// 当前省份的城市名

    public List<Option> parseProvinces(String json,String path) {
        List<Option> province = new ArrayList<Option>();
        // 第一次解析的是省份，之后解析的是所选省份的城市
        List<String> names = provinceNames.isEmpty() ? provinceNames : currentCityNames;
        currentCityNames.clear();

        com.google.gson.JsonParser gson = new com.google.gson.JsonParser();
        // Each key becomes the Option name and its string value the Option value, so {"A":"11"}
        // gives name "A" and value "11". Names are added in the same order as the options.
        for (Map.Entry entry : gson.parse(json).getAsJsonObject().getAsJsonObject(path).entrySet()) {
            Option p = new Option();
            p.setValue(((JsonElement) entry.getValue()).getAsString());
            p.setName((String) entry.getKey());

            names.add((String) entry.getKey());
            province.add(p);
        }
        System.out.println(provinceNames.size());
        return province;
    }

    public  HashMap<String, List<Option>> parseCities(String json,String path) {
        HashMap<String, List<Option>> cityMap = new HashMap<String, List<Option>>();
        cityNames.clear();

        com.google.gson.JsonParser gson = new com.google.gson.JsonParser();

        for (Map.Entry entry : gson.parse(json).getAsJsonObject().getAsJsonObject(path).entrySet()) {
            List<Option> c = new ArrayList<Option>();
            com.google.gson.JsonArray array = ((JsonElement) entry.getValue()).getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Option t = new Option();
                // Element 0 of each inner pair is the value and element 1 the name. cityNames
                // gathers the names from every key under path, so [["01","X"]] gives value "01",
                // name "X" and adds "X".
                t.setValue(array.get(i).getAsJsonArray().get(0).getAsString());
                t.setName(array.get(i).getAsJsonArray().get(1).getAsString());
                cityNames.add(array.get(i).getAsJsonArray().get(1).getAsString());
                c.add(t);
            }
            cityMap.put((String) entry.getKey(), c);
        }

        return cityMap;
    }

    public List<String> getProvinceNames() {
        return provinceNames;
    }

    public List<String> getCityNames() {
        return currentCityNames;
    }

    public List<String> getDistrictNames() {
        return cityNames;
    }



}

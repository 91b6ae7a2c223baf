package com.pack.tool.customViews;

import com.google.a.b_2;
import com.pack.model.Option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON into Option lists; both parse methods append to the shared name lists and never clear
 * them.
 */
public class CityDataLoader {
    public ArrayList<String> provinceNames = new ArrayList<String>();
    public ArrayList<String> cityNames = new ArrayList<String>();

    /**
     * Each key under path becomes an Option name, with its value taken from the entry's value.
     */
    public List<Option> parseProvinces(String json,String path) {
        List<Option> province = new ArrayList<Option>();

        com.google.a.g gson = new com.google.a.g();
        for (Map.Entry entry : gson.a(json).i().a(path).a()) {
            Option p = new Option();
            p.setValue(((b_2) entry.getValue()).c());
            p.setName((String) entry.getKey());

            // The lists keep growing across calls, so repeated parses leave duplicate names.
            provinceNames.add((String) entry.getKey());
            province.add(p);
        }
        System.out.println(provinceNames.size());
        return province;
    }

    /**
     * Each key under path maps to an array whose rows are read as element 0 for the value and
     * element 1 for the name.
     */
    public  HashMap<String, List<Option>> parseCities(String json,String path) {
        HashMap<String, List<Option>> cityMap = new HashMap<String, List<Option>>();

        com.google.a.g gson = new com.google.a.g();

        for (Map.Entry entry : gson.a(json).i().a(path).a()) {
            List<Option> c = new ArrayList<Option>();
            com.google.a.a_2 array = ((b_2) entry.getValue()).j();
            for (int i = 0; i < array.a(); i++) {
                Option t = new Option();
                t.setValue(array.a(i).j().a(0).c());
                t.setName(array.a(i).j().a(1).c());
                cityNames.add(array.a(i).j().a(1).c());
                c.add(t);
            }
            cityMap.put((String) entry.getKey(), c);
        }

        return cityMap;
    }



}

/*
 * Holds one car brand parsed from JSON and groups brands by initial letter. JsonArrayToList maps
 * each array element through JsonObjectToEntity. GetCharList takes such a list and returns
 * single-entry maps, each keyed by a map holding only "firstChar" and pointing to the brands with
 * that letter, sorted by letter.
 */
package com.dalvilia.friend.entity;

import android.util.Log;

import com.dalvilia.friend.attribute.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *车辆品牌分类
 */
public class CarCategory implements Serializable {

    /**
     * Grouping and sort key for GetCharList, filled from "FirstChar".
     */
    private String firstchar;
    @PrimaryKey(true)
    private Integer id;
    private String name;
    private String image;
    public String getFirstChar() {
        return firstchar;
    }

    public void setFirstChar(String firstchar) {
        this.firstchar = firstchar;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public CarCategory() {

    }

    /**
     * Converts elements in array order; a non-object element or a missing field throws
     * JSONException and no partial list is returned.
     */
    public static List<CarCategory> JsonArrayToList(JSONArray jsonArray)
            throws JSONException {
        CarCategory m;
        List<CarCategory> lstCategories = new ArrayList<CarCategory>();
        for (int i = 0; i < jsonArray.length(); i++) {
            m = CarCategory.JsonObjectToEntity(jsonArray.getJSONObject(i));
            lstCategories.add(m);
        }
        return lstCategories;
    }

    /**
     * getString and getInt throw JSONException when a key is absent or its value can't be read as
     * that type.
     */
    public static CarCategory JsonObjectToEntity(JSONObject object)
            throws JSONException {
        CarCategory entity = new CarCategory();
        entity.setImage(object.getString("Image"));
        entity.setName(object.getString("Name"));
        entity.setId(object.getInt("ID"));
        entity.setFirstChar(object.getString("FirstChar"));
        return entity;
    }


    /**
     * Example: brands with letters B, A, B give [{{firstChar=A}=[A]}, {{firstChar=B}=[B1, B2]}];
     * an empty input gives an empty list. Any exception is logged and the list as built so far is
     * returned.
     */
    public static List<Map<Map<String,String>, List<CarCategory>>> GetCharList(List<CarCategory> lstC)
    {
        List<Map<Map<String,String>,List<CarCategory>>> lst =new ArrayList<Map<Map<String,String>,List<CarCategory>>>();
        try {

            for (CarCategory category : lstC) {
                Iterator<Map<Map<String, String>, List<CarCategory>>> sListIterator = lst.iterator();
                Map<Map<String, String>, List<CarCategory>> map=null;
                // Cleared and refilled for each group checked; a fresh {firstChar=X} matches a
                // stored key because HashMap equality compares contents.
                Map<String,String> mapKey=new HashMap();
                Boolean hasKeyBoolean=false;
                while (sListIterator.hasNext()) {
                    map=  sListIterator.next();
                    mapKey.clear();
                    //把key存进去
                    mapKey.put("firstChar",category.getFirstChar());
                    if(map.containsKey(mapKey))
                    {
                        hasKeyBoolean=true;
                        break;
                    }
                }
                if(hasKeyBoolean)
                {
                    if(map!=null) {
                        List<CarCategory> lstChild = map.get(mapKey);
                        lstChild.add(category);
                        // The group map is emptied, removed, refilled with the same list under an
                        // equal key and appended, so only its position changes; the sort below
                        // sets the final order.
                        map.clear();
                        lst.remove(map);
                        map.put(mapKey,lstChild);
                        lst.add(map);
                    }
                }
                else
                {
                    // No group exists for this letter yet, so a new single-entry map with a
                    // one-element list is appended.
                    List<CarCategory> lstChild =new ArrayList<CarCategory>();
                    lstChild.add(category);
                    Map<String,String> mapKey1=new HashMap();
                    //把key存进去
                    mapKey1.put("firstChar",category.firstchar);
                    map=new HashMap();
                    map.put(mapKey1,lstChild);
                    lst.add(map);
                }
            }
            // String.compareTo orders by character code, so uppercase letters sort before
            // lowercase; a null letter throws NullPointerException, which the catch turns into
            // returning the list as it stands.
            Collections.sort(lst, new Comparator<Map<Map<String,String>,List<CarCategory>>>() {
                @Override
                public int compare(Map<Map<String, String>, List<CarCategory>> object1, Map<Map<String, String>, List<CarCategory>> object2) {
                    String char1=null;
                    String char2=null;
                    for (Map.Entry<Map<String, String>, List<CarCategory>>  mapItem : object1.entrySet()) {
                        char1=mapItem.getKey().get("firstChar");
                    }
                    for (Map.Entry<Map<String, String>, List<CarCategory>>  mapItem : object2.entrySet()) {
                        char2=mapItem.getKey().get("firstChar");
                    }
                    return char1.compareTo(char2);
                }
            });
            return lst;
        }
        catch(Exception e)
        {
            Log.d("TT", "err:" + e.getMessage());
        }
        return lst;
    }
}

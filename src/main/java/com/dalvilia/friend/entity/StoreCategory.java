/*
 * Holds one goods category with ID, sort value, name and image, parsed from JSON. JsonArrayToList
 * turns an array into entities through JsonObjectToEntity, and ToNameList reduces a list of them
 * to their names in the same order.
 */
package com.dalvilia.friend.entity;

import com.dalvilia.friend.attribute.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类
 */
public class StoreCategory implements Serializable {

    @PrimaryKey(true)
    private Integer id;
    private Integer sort;
    private String name;
    private String image;
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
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

    public StoreCategory() {

    }

    /**
     * A null source gives an empty list rather than null; names are copied in list order and may
     * themselves be null.
     */
    public static List<String> ToNameList(List<StoreCategory> lstSource) throws JSONException {
        List<String> lst = new ArrayList<String>();
        if (lstSource != null) {
            for (int i = 0; i < lstSource.size(); i++) {
                lst.add(lstSource.get(i).name);
            }
            return lst;
        } else {
            return lst;
        }
    }

    /**
     * Converts elements in array order; the first bad element throws JSONException and no list is
     * returned.
     */
    public static List<StoreCategory> JsonArrayToList(JSONArray jsonArray)
            throws JSONException {
        StoreCategory m;
        List<StoreCategory> lst = new ArrayList<StoreCategory>();
        for (int i = 0; i < jsonArray.length(); i++) {
            m = StoreCategory.JsonObjectToEntity(jsonArray.getJSONObject(i));
            lst.add(m);
        }
        return lst;
    }

    /**
     * Needs "Name", "ID", "Sort" and "Image"; a missing key, or an ID or Sort that can't be read
     * as a number, throws JSONException.
     */
    public static StoreCategory JsonObjectToEntity(JSONObject object)
            throws JSONException {
        StoreCategory entity = new StoreCategory();
        entity.setName(object.getString("Name"));
        entity.setId(object.getInt("ID"));
        entity.setSort(object.getInt("Sort"));
        entity.setImage(object.getString("Image"));
        return entity;
    }
}

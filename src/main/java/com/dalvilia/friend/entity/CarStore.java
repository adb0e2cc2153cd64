/*
 * An accessory store record, built the same way as a dealer: one field per column, plain getters
 * and setters, and two static builders. JsonArrayToList passes each element of a JSON array to
 * JsonObjectToEntity, which reads every key in its exact server spelling, so the first missing or
 * unusable value aborts the whole list. Being Serializable, a store can be put whole into an
 * Intent or Bundle as one extra.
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
 * 配件商家. Each field is a column of the CarStore table and of the favourites table.
 */
public class CarStore implements Serializable {

    /**
     * The PrimaryKey annotation marks id as the key among the columns; its value comes from the
     * JSON key "ID".
     */
    @PrimaryKey(true)
    private Integer id;
    private Integer categoryId;
    /**
     * Empty strings rather than null as defaults, so every text getter returns text even on a
     * store that was never filled from JSON.
     */
    private String name = "";
    private String image = "";
    private String linkman = "";
    private String address = "";
    private String mobilePhone1 = "";
    private String mobilePhone2 = "";
    private String mobilePhone3 = "";
    /**
     * FixedPhone1 to FixedPhone3 start with a capital letter, spelled exactly like their JSON
     * keys.
     */
    private String FixedPhone1 = "";
    private String FixedPhone2 = "";
    private String FixedPhone3 = "";
    private String fax1 = "";
    private String fax2 = "";
    private String description = "";
    private String bankNumber = "";
    private String siteUrl = "";
    private String createTime = "";
    private String updateTime = "";
    /**
     * Integer, not int: these stay null on a new store until set, and unboxing a null one throws
     * NullPointerException.
     */
    private Integer sort;
    private Integer pageView;
    private Integer isShowPageView;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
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

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobilePhone1() {
        return mobilePhone1;
    }

    public void setMobilePhone1(String mobilePhone1) {
        this.mobilePhone1 = mobilePhone1;
    }

    public String getMobilePhone2() {
        return mobilePhone2;
    }

    public void setMobilePhone2(String mobilePhone2) {
        this.mobilePhone2 = mobilePhone2;
    }

    public String getMobilePhone3() {
        return mobilePhone3;
    }

    public void setMobilePhone3(String mobilePhone3) {
        this.mobilePhone3 = mobilePhone3;
    }

    public String getFixedPhone1() {
        return FixedPhone1;
    }

    public void setFixedPhone1(String FixedPhone1) {
        this.FixedPhone1 = FixedPhone1;
    }

    public String getFixedPhone2() {
        return FixedPhone2;
    }

    public void setFixedPhone2(String FixedPhone2) {
        this.FixedPhone2 = FixedPhone2;
    }

    public String getFixedPhone3() {
        return FixedPhone3;
    }

    public void setFixedPhone3(String FixedPhone3) {
        this.FixedPhone3 = FixedPhone3;
    }

    public String getFax1() {
        return fax1;
    }

    public void setFax1(String fax1) {
        this.fax1 = fax1;
    }

    public String getFax2() {
        return fax2;
    }

    public void setFax2(String fax2) {
        this.fax2 = fax2;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getPageView() {
        return pageView;
    }

    public void setPageView(Integer pageView) {
        this.pageView = pageView;
    }

    public Integer getIsShowPageView() {
        return isShowPageView;
    }

    public void setIsShowPageView(Integer isShowPageView) {
        this.isShowPageView = isShowPageView;
    }

    /**
     * Keeps the array order; one element missing a key throws JSONException, so no list is
     * returned.
     */
    public static List<CarStore> JsonArrayToList(JSONArray jsonArray)
            throws JSONException {
        List<CarStore> lst = new ArrayList<CarStore>();
        // getJSONObject throws when an element is not a JSON object; an empty array simply gives
        // an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            lst.add(CarStore.JsonObjectToEntity(jsonArray.getJSONObject(i)));
        }
        return lst;
    }

    /**
     * The keys are the column names of the CarStore table, case-sensitive, and all required.
     */
    public static CarStore JsonObjectToEntity(JSONObject object)
            throws JSONException {
        // Every key is read, so a store built here keeps none of its default values.
        CarStore entity = new CarStore();
        // getInt accepts a number sent as text, such as "7", and cuts the fraction of a decimal,
        // so 2.5 becomes 2; non-numeric text throws.
        entity.setId(object.getInt("ID"));
        entity.setCategoryId(object.getInt("CategoryID"));
        // getString makes text of any present value, a number 5 becoming "5" and a JSON null
        // becoming the four letters null; only a missing key throws.
        entity.setName(object.getString("Name"));
        entity.setImage(object.getString("Image"));
        entity.setLinkman(object.getString("LinkMan"));
        entity.setAddress(object.getString("Address"));
        entity.setMobilePhone1(object.getString("MobilePhone1"));
        entity.setMobilePhone2(object.getString("MobilePhone2"));
        entity.setMobilePhone3(object.getString("MobilePhone3"));
        entity.setFixedPhone1(object.getString("FixedPhone1"));
        entity.setFixedPhone2(object.getString("FixedPhone2"));
        entity.setFixedPhone3(object.getString("FixedPhone3"));
        entity.setFax1(object.getString("Fax1"));
        entity.setFax2(object.getString("Fax2"));
        entity.setDescription(object.getString("Description"));
        entity.setBankNumber(object.getString("BankNumber"));
        entity.setSiteUrl(object.getString("SiteUrl"));
        entity.setCreateTime(object.getString("CreateTime"));
        entity.setUpdateTime(object.getString("UpdateTime"));
        entity.setSort(object.getInt("Sort"));
        // pageView and isShowPageView are the only keys beginning lower-case; "PageView" in the
        // data would throw JSONException here.
        entity.setPageView(object.getInt("pageView"));
        entity.setIsShowPageView(object.getInt("isShowPageView"));
        return entity;
    }
}

/*
 * Plain holder for a response: a success flag, a description and a JSON array payload, all set by
 * the constructor.
 */
package com.dalvilia.friend.entity;

import org.json.JSONArray;

public class JsonArrayEntity {
    public Boolean Success;
    public String Description;
    public JSONArray List;
    public JsonArrayEntity(Boolean _Success, String _Description,
                             JSONArray _list) {
        Success = _Success;
        Description = _Description;
        List = _list;
    }
}

/*
 * Plain holder for a response: a success flag, a description and one JSON object payload, all set
 * by the constructor.
 */
package com.dalvilia.friend.entity;

import org.json.JSONObject;

public class JsonObjectEntity {
    public Boolean Success;
    public String Description;
    public JSONObject Data;

    public JsonObjectEntity(Boolean _Success, String _Description,
                            JSONObject _data) {
        Success = _Success;
        Description = _Description;
        Data = _data;
    }
}

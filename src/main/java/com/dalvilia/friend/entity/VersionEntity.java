/*
 * Holds version information read from a JSON object: version string, download URL and description;
 * JsonObjectToEntity throws JSONException if any of the three keys is missing.
 */
package com.dalvilia.friend.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionEntity {
    public String Description;
    public String DownUrl;
    public String Version;

    public static VersionEntity JsonObjectToEntity(JSONObject object)
            throws JSONException {
        VersionEntity entity = new VersionEntity();
        entity.Version = object.getString("Version");
        entity.DownUrl = object.getString("DownUrl");
        entity.Description = object.getString("Description");
        return entity;
    }
}

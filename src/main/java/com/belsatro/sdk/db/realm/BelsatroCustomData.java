/*
 * Realm model that stores arbitrary custom data as raw JSON text. getJSON parses a new JSONObject
 * on every call and returns null both when nothing is stored and when the text is not a JSON
 * object, while getString returns the text unchanged.
 */
package com.belsatro.sdk.db.realm;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;

public class BelsatroCustomData extends RealmObject
{
    private static final String TAG = BelsatroCustomData.class.getSimpleName();

    private String customData;

    public JSONObject getJSON()
    {
        if (customData == null)
        {
            return null;
        }
        JSONObject returnObject = null;
        try
        {
            // Text such as a JSON array fails here and ends as null with a warning rather than a
            // thrown exception.
            returnObject = new JSONObject(customData);
        }
        catch (JSONException e)
        {
            Logger2.warn(TAG, "Unable to make custom data JSON");
        }
        return returnObject;
    }

    public String getString()
    {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}

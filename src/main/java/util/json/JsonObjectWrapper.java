package util.json;

import org.json.JSONObject;

/**
 * A JSON object whose missing keys read as "" and 0.
 */
public class JsonObjectWrapper {
    private final JSONObject object;

    public JsonObjectWrapper(JSONObject object) {
        this.object = object;
    }

    public String getString(String key) {
        return object.optString(key, "");
    }

    public int getInt(String key) {
        return object.optInt(key, 0);
    }
}

package util.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array read from a reply. The constructor throws when the text is no JSON array.
 */
public class JsonArrayWrapper {
    private final JSONArray array;

    public JsonArrayWrapper(String json) throws JSONException {
        array = new JSONArray(json);
    }

    public int length() {
        return array.length();
    }

    /**
     * The entry at i, or null when that entry is no JSON object.
     */
    public JsonObjectWrapper getObject(int i) {
        Object value = array.opt(i);
        return value instanceof org.json.JSONObject ? new JsonObjectWrapper((org.json.JSONObject) value) : null;
    }
}

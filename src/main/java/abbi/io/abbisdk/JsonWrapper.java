/*
 * Makes a JSONObject serializable by writing it as its JSON text and parsing that text back on
 * read; the field is transient, so default serialization skips it. A null or empty string gives an
 * empty object, and getJsonObject returns null for a missing key or one whose value is not an
 * object.
 */
package abbi.io.abbisdk;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper implements Serializable
{
    private transient JSONObject json = null;
    public JsonWrapper(final String json) throws JSONException {

        if(json == null || "".equals(json)) {
            this.json = new JSONObject();
        }
        else {
            this.json = new JSONObject(json);
        }
    }

    public JSONObject getJsonObject(String key) {
        return this.json.optJSONObject(key);
    }

    public void putJsonObject(String key, final JSONObject obj) throws JSONException {
        this.json.put(key, obj);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(this.json.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            this.json = new JSONObject((String) in.readObject());
        } catch (JSONException e) {
            // A stored text that no longer parses is reported as InvalidObjectException, so
            // deserialization fails instead of leaving json null.
            throw new InvalidObjectException(e.getMessage());
        }
    }

    @Override
    public String
    toString() {
        return this.json.toString();
    }
}

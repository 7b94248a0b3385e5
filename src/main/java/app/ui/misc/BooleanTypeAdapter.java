/*
 * Gson adapter that reads a boolean as true only for the text "true" (any case) or "1", and writes
 * a boolean as the number 1 or 0.
 */
package app.ui.misc;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanTypeAdapter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        String jsonString = json.getAsString();
        // Any other text, such as "false", "0", "yes" or "2", gives false. A JSON number 1 passes
        // because getAsString turns it into "1".
        return jsonString.equalsIgnoreCase("true") || jsonString.equalsIgnoreCase("1");
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        // true becomes 1 and false becomes 0, and deserialize reads both back to the same value.
        return new JsonPrimitive(src ? 1 : 0);
    }
}

/*
 * Stand-in for the HTTP request library the app was built with: a request whose body is parsed
 * with Gson into the caller's TypeToken (the raw body when the type is String). Written from the
 * app's callers only. A body that does not parse goes to onError with the envelope's showMessage
 * when it has one, else with the raw body; an empty body goes to onError too.
 */
package org.yun.net.core.requests;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.NameValuePair;
import org.yun.net.core.Request;

public class JsonRequest<T> extends Request<T> {

    private static final Gson GSON = new Gson();

    private final TypeToken<T> type;

    public JsonRequest(int priority, String url, List<NameValuePair> params, int tag,
            RequestListenter<T> listener, TypeToken<T> type) {
        super(priority, url, params, tag, listener);
        this.type = type;
    }

    public JsonRequest(int priority, String url, int tag, RequestListenter<T> listener, TypeToken<T> type) {
        this(priority, url, null, tag, listener, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T parse(String body) throws Exception {
        if (body.trim().isEmpty()) {
            throw new Exception("empty response");
        }
        if (type.getRawType() == String.class) {
            return (T) body;
        }
        T response = null;
        try {
            response = GSON.fromJson(body, type.getType());
        } catch (JsonParseException e) {
            // handled below
        }
        if (response == null) {
            throw new Exception(serverText(body));
        }
        return response;
    }

    /** The envelope's showMessage when the body is a JSON object that has one, else the body. */
    private static String serverText(String body) {
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                JsonElement message = element.getAsJsonObject().get("showMessage");
                if (message != null && message.isJsonPrimitive()) {
                    return message.getAsString();
                }
            }
        } catch (JsonParseException e) {
            // not JSON
        }
        return body;
    }
}

package lib.frame.net.callback;

import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;

import app.common.json.model.JsonObject;

/** Reply callback typed to the project's JsonObject (null when error is set). */
public abstract class ResponseCallback extends JsonResponseListener {

    public abstract void onResponse(JsonObject json, Exception error);

    @Override
    public final void onResponse(JsonMap json, Exception error) {
        onResponse((JsonObject) json, error);
    }
}

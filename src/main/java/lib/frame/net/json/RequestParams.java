package lib.frame.net.json;

import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;

/** Request parameters; build().toString() / toJson().toString() is the JSON body. */
public class RequestParams extends Parameter {

    public JsonMap build() {
        return toParameterJson();
    }

    public JsonMap toJson() {
        return toParameterJson();
    }
}

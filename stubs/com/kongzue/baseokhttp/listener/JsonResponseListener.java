// Stand-in for the kongzue BaseOkHttp library's JsonResponseListener: gets the parsed reply, or
// null and the error.
package com.kongzue.baseokhttp.listener;

import com.kongzue.baseokhttp.util.JsonMap;

public abstract class JsonResponseListener {

    public abstract void onResponse(JsonMap main, Exception error);
}

package app.base;

import com.kongzue.baseokhttp.util.JsonMap;

/**
 * 项目常量配置类
 */

public class AppConfig {

    /**
     * The server's app config (texts, links, update state), filled by StartAty; shared by every
     * screen that reads it.
     */
    public static JsonMap configData = new JsonMap();

    /********************** 网络/数据项 **************************/
    public static String address = "";
    /**
     * Coordinates are kept as strings and used until something replaces them.
     */
    public static String longitude = "117.10";
    public static String latitude = "39.10";


    /************************ SharePreference ***************************/

    public static final String USER_CONFIG = "mowei";

    /**
     * Keys read from every response map by the fragment error handler.
     */
    public static final String CODE = "code";
    public static final String MSG = "msg";

    /**
     * Keys inside the USER_CONFIG preferences file.
     */
    public static final String TOKEN = "token";                       // token
    public static final String USER_ID = "moweiid";                       // 用户id
}

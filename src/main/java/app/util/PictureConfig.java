/*
 * Acts as the picture selector library's engine provider. It hands out the shared GlideImageLoader
 * for image loading and a fallback result listener that only logs the number of picked items or a
 * cancel.
 */
package app.util;

import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.listener.OnResultCallbackListener;

/**
 * 图片选择框架的配置类
 */
public class PictureConfig implements PictureSelectorEngine {
    public static final String TAG = "";

    @Override
    public ImageEngine createEngine() {
        return GlideImageLoader.getInstance();
    }

    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        // A new listener is built on each call; it keeps no state and does nothing with the picked
        // media beyond logging.
        return new OnResultCallbackListener<LocalMedia>() {

            @Override
            public void onResult(List<LocalMedia> result) {
                Log.i(TAG, "onResult:" + result.size());
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "PictureSelector onCancel");
            }
        };
    }
}

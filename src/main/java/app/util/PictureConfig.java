package app.util;

import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 图片选择框架的配置类
 */
public class PictureConfig implements j.p.a.a.v0.c_2 {
    public static final String TAG = "";

    @Override
    public j.p.a.a.v0.b_2 a() {
        return GlideImageLoader.getInstance();
    }

    @Override
    public j.p.a.a.a1.m_2<LocalMedia> b() {
        return new j.p.a.a.a1.m_2<LocalMedia>() {

            @Override
            public void a(List<LocalMedia> result) {
                Log.i(TAG, "onResult:" + result.size());
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "PictureSelector onCancel");
            }
        };
    }
}

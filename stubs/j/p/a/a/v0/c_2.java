// Stand-in for PictureSelector's obfuscated picker config: a() image engine, b() result listener.
package j.p.a.a.v0;

import com.luck.picture.lib.entity.LocalMedia;

public interface c_2 {
    b_2 a();

    j.p.a.a.a1.m_2<LocalMedia> b();
}

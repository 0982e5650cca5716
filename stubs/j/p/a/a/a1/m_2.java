// Stand-in for PictureSelector's obfuscated result listener: a(picked items), onCancel().
package j.p.a.a.a1;

import java.util.List;

public interface m_2<T> {
    void a(List<T> result);

    void onCancel();
}

// Stand-in for the kongzue BaseFramework OnJumpResponseListener under its obfuscated name: a(j_2).
package j.n.a.j;

import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;

// Stand-in for the kongzue BaseFramework library's OnJumpResponseListener under its obfuscated
// name: a(j_2) gets a j_2 copy of the response (null if none).
public interface m_2 extends OnJumpResponseListener {
    void a(j_2 response);

    @Override
    default void OnResponse(JumpParameter response) {
        a(response == null ? null : response.copyTo(new j_2()));
    }
}

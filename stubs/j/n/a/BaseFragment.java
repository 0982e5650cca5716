// Stand-in for the kongzue BaseFramework library's BaseFragment (obfuscated package).
package j.n.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.util.JumpParameter;

import j.n.a.j.n_2;

/**
 * Stand-in for the kongzue BaseFramework library's BaseFragment: inflates the layout annotation
 * (@k_2 / @ContentLayout) and runs initView(), initData(), setListeners() in onCreateView; carries
 * the jump / toast / permission helpers the fragments call (obfuscated names are aliases).
 */
public abstract class BaseFragment extends Fragment {
    private static final int PERMISSION_REQUEST = 0x0b0c;

    public Context context, e;
    public Activity activity;

    private View rootView;
    private String token;
    private n_2 permissionCallback;

    public abstract void initView();

    public abstract void initData();

    public abstract void setListeners();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = e = context;
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(BaseActivity.layoutOf(getClass()), container, false);
        initView();
        initData();
        setListeners();
        return rootView;
    }

    public <V extends View> V findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * The fragments call it on every resume: the page is drawn again and keeps what it holds (initData,
     * the one-time setup, ran from onCreateView).
     */
    public void refreshPage() {
        if (rootView != null) rootView.invalidate();
    }

    // ---- jumps (the target screen gets params as its j_2) ----

    public void jump(Class<?> target) {
        startActivity(new Intent(context, target));
    }

    public void jump(Class<?> target, JumpParameter params) {
        startActivity(new Intent(context, target).putExtra(BaseActivity.EXTRA_PARAMS, params));
    }

    // ---- permissions ----

    public boolean hasPermissions(String[] permissions) {
        return BaseActivity.granted(context, permissions);
    }

    public void requestPermission(String[] permissions, n_2 callback) {
        if (hasPermissions(permissions)) {
            callback.a(permissions);
            return;
        }
        permissionCallback = callback;
        requestPermissions(permissions, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) return;
        n_2 callback = permissionCallback;
        permissionCallback = null;
        BaseActivity.answer(callback, permissions, grantResults);
    }

    // ---- small helpers ----

    /** Short toast; empty text is ignored. */
    public void showToast(String message) {
        if (message == null || message.isEmpty()) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void log(String message) {
        if (b_2.a) Log.d(getClass().getSimpleName(), String.valueOf(message));
    }

    /** Stores the login token (nothing reads it back). */
    public void setToken(String token) {
        this.token = token;
    }

    // ---- aliases used by the fragments ----

    public <V extends View> V e(int id) { return findView(id); }
    public void startAty(Class<?> target) { jump(target); }
    public void startActivity(Class<?> target) { jump(target); }
    public void m(Class<?> target) { jump(target); }
    public void n(Class<?> target, JumpParameter params) { jump(target, params); }
    public void startAtyWithParams(Class<?> target, JumpParameter params) { jump(target, params); }
    public void openActivity(Class<?> target, JumpParameter params) { jump(target, params); }
}

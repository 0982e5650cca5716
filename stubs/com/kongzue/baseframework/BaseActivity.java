// Stand-in for the kongzue BaseFramework library's BaseActivity: layout from the annotation, hooks L/I/h0,
// jumps with parameters and responses, permissions.
package com.kongzue.baseframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import j.n.a.b_2;
import j.n.a.i.ContentLayout;
import j.n.a.i.k_2;
import j.n.a.i.u;
import j.n.a.j.j_2;
import j.n.a.j.n_2;

/**
 * Stand-in for the kongzue BaseFramework library's BaseActivity: sets the content view from the
 * layout annotation, runs the screen hooks L(), I(params), h0() in onCreate, and carries the
 * jump / response / permission helpers the screens call (obfuscated names are aliases).
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final String EXTRA_PARAMS = "baseframework.params";
    static final String EXTRA_RESPONSE = "baseframework.response";
    static final int PERMISSION_REQUEST = 0x0b0b;

    public BaseActivity me = this;
    public Activity g = this, mActivity = this, activity = this;
    public Context context = this, mContext = this;

    private j_2 parameter;
    private String token;
    private n_2 permissionCallback;
    private final Map<Integer, OnJumpResponseListener> responseListeners = new HashMap<>();
    private int nextRequestCode = 1000;

    /** Views. */
    public abstract void L();

    /** Data: this screen's parameters, never null. */
    public abstract void I(j_2 parameter);

    /** Listeners. */
    public abstract void h0();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = layoutOf(getClass());
        if (layout != 0) {
            setContentView(layout);
        }
        u lightStatusBar = getClass().getAnnotation(u.class);
        if (lightStatusBar != null && lightStatusBar.value()) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        parameter = new j_2();
        Serializable extra = getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (extra instanceof Map) {
            parameter.putAll((Map<String, Object>) extra);
        }
        L();
        I(parameter);
        h0();
    }

    /** Layout id from @Layout, @k_2 or @ContentLayout on the class or its nearest annotated superclass; 0 if none. */
    public static int layoutOf(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Layout layout = c.getDeclaredAnnotation(Layout.class);
            if (layout != null) return layout.value();
            k_2 k = c.getDeclaredAnnotation(k_2.class);
            if (k != null) return k.value();
            ContentLayout content = c.getDeclaredAnnotation(ContentLayout.class);
            if (content != null) return content.value();
        }
        return 0;
    }

    // ---- jumps ----

    public void jump(Class<?> target) {
        start(target, null, null);
    }

    public void jump(Class<?> target, JumpParameter params) {
        start(target, params, null);
    }

    public void jump(Class<?> target, JumpParameter params, OnJumpResponseListener listener) {
        start(target, params, listener);
    }

    public void jump(Class<?> target, OnJumpResponseListener listener) {
        start(target, null, listener);
    }

    private void start(Class<?> target, JumpParameter params, OnJumpResponseListener listener) {
        Intent intent = new Intent(this, target);
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
        if (listener == null) {
            startActivity(intent);
            return;
        }
        int requestCode = nextRequestCode++;
        responseListeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    /** Response handed to the caller's listener when this screen finishes. */
    public void setResponse(JumpParameter response) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESPONSE, response));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnJumpResponseListener listener = responseListeners.remove(requestCode);
        if (listener != null) {
            listener.OnResponse(data == null ? null : (JumpParameter) data.getSerializableExtra(EXTRA_RESPONSE));
        }
    }

    public j_2 getParameter() {
        return parameter;
    }

    // ---- permissions ----

    public boolean hasPermissions(String[] permissions) {
        return granted(this, permissions);
    }

    /** Whether every permission is held (the fragment base asks the same way). */
    public static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(String[] permissions, n_2 callback) {
        if (hasPermissions(permissions)) {
            callback.a(permissions);
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) return;
        n_2 callback = permissionCallback;
        permissionCallback = null;
        answer(callback, permissions, grantResults);
    }

    /** Hands the user's answer to the callback: a(granted) when all were granted, else b(). */
    public static void answer(n_2 callback, String[] permissions, int[] grantResults) {
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            callback.a(permissions);
        } else {
            callback.b();
        }
    }

    // ---- small helpers ----

    /** Stores the login token (nothing reads it back). */
    public void P(String token) {
        this.token = token;
    }

    public void X(String message) {
        if (b_2.a) Log.d(getClass().getSimpleName(), String.valueOf(message));
    }

    /** Short toast; empty text is ignored. */
    public void q0(String message) {
        if (message == null || message.isEmpty()) return;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void f0(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    // ---- aliases used by the screens ----

    public void Q(Class<?> target) { jump(target); }
    public void startActivity(Class<?> target) { jump(target); }
    public void R(Class<?> target, JumpParameter params) { jump(target, params); }
    public void startActivity(Class<?> target, JumpParameter params) { jump(target, params); }
    public void startAty(Class<?> target, JumpParameter params) { jump(target, params); }
    public void jumpTo(Class<?> target, JumpParameter params) { jump(target, params); }
    public void S(Class<?> target, JumpParameter params, OnJumpResponseListener listener) { jump(target, params, listener); }
    public void startAtyForResult(Class<?> target, JumpParameter params, OnJumpResponseListener listener) { jump(target, params, listener); }
    public void T(Class<?> target, OnJumpResponseListener listener) { jump(target, listener); }
    public void startAtyWithCallback(Class<?> target, OnJumpResponseListener listener) { jump(target, listener); }
    public void i0(JumpParameter response) { setResponse(response); }
    public void setResultData(JumpParameter response) { setResponse(response); }
    public j_2 A() { return getParameter(); }
    public boolean u(String[] permissions) { return hasPermissions(permissions); }
    public boolean hasPermission(String[] permissions) { return hasPermissions(permissions); }
    public void b0(String[] permissions, n_2 callback) { requestPermission(permissions, callback); }
    public void applyPermissions(String[] permissions, n_2 callback) { requestPermission(permissions, callback); }
}

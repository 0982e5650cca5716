// Stand-in for the kongzue BaseFramework library's BaseActivity: layout from @Layout, hooks
// initViews / initDatas / setEvents, jumps with parameters and responses, permissions.
package com.kongzue.baseframework;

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

import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.baseframework.util.OnPermissionResponseListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the kongzue BaseFramework library's BaseActivity: sets the content view from
 * @Layout, runs the screen hooks initViews(), initDatas(parameter), setEvents() in onCreate, and
 * carries the jump / response / permission helpers the screens call.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final String EXTRA_PARAMS = "baseframework.params";
    static final String EXTRA_RESPONSE = "baseframework.response";
    static final int PERMISSION_REQUEST = 0x0b0b;

    public BaseActivity me = this;

    private JumpParameter parameter;
    private String token;
    private OnPermissionResponseListener permissionListener;
    private final Map<Integer, OnJumpResponseListener> responseListeners = new HashMap<>();
    private int nextRequestCode = 1000;

    /** Views. */
    public abstract void initViews();

    /** Data: this screen's parameters, never null. */
    public abstract void initDatas(JumpParameter parameter);

    /** Listeners. */
    public abstract void setEvents();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = layoutOf(getClass());
        if (layout != 0) {
            setContentView(layout);
        }
        DarkStatusBarTheme darkStatusBar = getClass().getAnnotation(DarkStatusBarTheme.class);
        if (darkStatusBar != null && darkStatusBar.value()) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        parameter = new JumpParameter();
        Serializable extra = getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (extra instanceof Map) {
            parameter.putAll((Map<String, Object>) extra);
        }
        initViews();
        initDatas(parameter);
        setEvents();
    }

    /** Layout id from @Layout on the class or its nearest annotated superclass; 0 if none. */
    public static int layoutOf(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Layout layout = c.getDeclaredAnnotation(Layout.class);
            if (layout != null) return layout.value();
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

    public JumpParameter getParameter() {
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

    public void requestPermission(String[] permissions, OnPermissionResponseListener listener) {
        if (hasPermissions(permissions)) {
            listener.onSuccess(permissions);
            return;
        }
        permissionListener = listener;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionListener == null) return;
        OnPermissionResponseListener listener = permissionListener;
        permissionListener = null;
        answer(listener, permissions, grantResults);
    }

    /** Hands the user's answer to the listener: onSuccess when all were granted, else onFail. */
    public static void answer(OnPermissionResponseListener listener, String[] permissions, int[] grantResults) {
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            listener.onSuccess(permissions);
        } else {
            listener.onFail();
        }
    }

    // ---- small helpers ----

    /** Stores the login token (nothing reads it back). */
    public void setToken(String token) {
        this.token = token;
    }

    public void log(String message) {
        if (BaseFrameworkSettings.DEBUGMODE) Log.d(getClass().getSimpleName(), String.valueOf(message));
    }

    /** Short toast; empty text is ignored. */
    public void toast(String message) {
        if (message == null || message.isEmpty()) return;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}

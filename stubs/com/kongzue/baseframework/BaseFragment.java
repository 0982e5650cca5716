// Stand-in for the kongzue BaseFramework library's BaseFragment.
package com.kongzue.baseframework;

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

import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnPermissionResponseListener;

/**
 * Stand-in for the kongzue BaseFramework library's BaseFragment: inflates the @Layout layout and
 * runs initViews(), initDatas(), setEvents() in onCreateView; carries the jump / toast /
 * permission helpers the fragments call.
 */
public abstract class BaseFragment extends Fragment {
    private static final int PERMISSION_REQUEST = 0x0b0c;

    /** The activity this fragment is attached to. */
    public Activity me;

    private View rootView;
    private String token;
    private OnPermissionResponseListener permissionListener;

    public abstract void initViews();

    public abstract void initDatas();

    public abstract void setEvents();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        me = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(BaseActivity.layoutOf(getClass()), container, false);
        initViews();
        initDatas();
        setEvents();
        return rootView;
    }

    public <V extends View> V findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * The fragments call it on every resume: the page is drawn again and keeps what it holds (initDatas,
     * the one-time setup, ran from onCreateView).
     */
    public void refreshPage() {
        if (rootView != null) rootView.invalidate();
    }

    // ---- jumps (the target screen gets params as its parameter) ----

    public void jump(Class<?> target) {
        startActivity(new Intent(me, target));
    }

    public void jump(Class<?> target, JumpParameter params) {
        startActivity(new Intent(me, target).putExtra(BaseActivity.EXTRA_PARAMS, params));
    }

    // ---- permissions ----

    public boolean hasPermissions(String[] permissions) {
        return BaseActivity.granted(me, permissions);
    }

    public void requestPermission(String[] permissions, OnPermissionResponseListener listener) {
        if (hasPermissions(permissions)) {
            listener.onSuccess(permissions);
            return;
        }
        permissionListener = listener;
        requestPermissions(permissions, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionListener == null) return;
        OnPermissionResponseListener listener = permissionListener;
        permissionListener = null;
        BaseActivity.answer(listener, permissions, grantResults);
    }

    // ---- small helpers ----

    /** Short toast; empty text is ignored. */
    public void toast(String message) {
        if (message == null || message.isEmpty()) return;
        Toast.makeText(me, message, Toast.LENGTH_SHORT).show();
    }

    public void log(String message) {
        if (BaseFrameworkSettings.DEBUGMODE) Log.d(getClass().getSimpleName(), String.valueOf(message));
    }

    /** Stores the login token (nothing reads it back). */
    public void setToken(String token) {
        this.token = token;
    }
}

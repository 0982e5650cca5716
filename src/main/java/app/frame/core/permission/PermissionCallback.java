package app.frame.core.permission;

import j.n.a.j.n_2;

// Project twin of the framework's permission callback n_2 under plain names.
public interface PermissionCallback extends n_2 {
    void onGranted(String[] permissions);

    void onDenied();

    @Override
    default void a(String[] permissions) {
        onGranted(permissions);
    }

    @Override
    default void b() {
        onDenied();
    }
}

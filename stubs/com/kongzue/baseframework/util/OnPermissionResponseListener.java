// Stand-in for the kongzue BaseFramework library's permission listener: onSuccess when all requested
// permissions are held, onFail otherwise.
package com.kongzue.baseframework.util;

public interface OnPermissionResponseListener {
    void onSuccess(String[] permissions);

    void onFail();
}

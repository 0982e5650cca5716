// Stand-in for the kongzue BaseFramework OnJumpResponseListener: the response of a screen started for one.
package com.kongzue.baseframework.util;

// Stand-in for the kongzue BaseFramework library's OnJumpResponseListener: gets the response of a
// screen opened with a listener when that screen finishes (null if it set none).
public interface OnJumpResponseListener {
    void OnResponse(JumpParameter response);
}

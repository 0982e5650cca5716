// Stand-in for the kongzue BaseFramework library's OnJumpResponseListener: gets the response of a
// screen opened with a listener when that screen finishes (null if it set none).
package com.kongzue.baseframework.util;

public interface OnJumpResponseListener {
    void OnResponse(JumpParameter response);
}

package lib.frame.core.util;

import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;

// Project twin of the framework's OnJumpResponseListener: onResult gets an IntentParams copy of
// the response (null if none).
public interface ResultCallback extends OnJumpResponseListener {
    void onResult(IntentParams params);

    @Override
    default void OnResponse(JumpParameter response) {
        onResult(response == null ? null : response.copyTo(new IntentParams()));
    }
}

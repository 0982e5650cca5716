package lib.frame.core.util;

import com.kongzue.baseframework.util.JumpParameter;

// Project twin of the framework's JumpParameter (IntentParams is imported from several packages;
// this is the one class).
public class IntentParams extends JumpParameter {
}

// Stand-in for the kongzue DialogV3 library's BaseDialog: the dialog type handed to button listeners.
package com.kongzue.dialog.util;

public abstract class BaseDialog {
}

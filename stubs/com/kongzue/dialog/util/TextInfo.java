// Stand-in for the kongzue DialogV3 library's TextInfo: a dialog text style.
package com.kongzue.dialog.util;

public class TextInfo {

    private int fontColor;

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }
}

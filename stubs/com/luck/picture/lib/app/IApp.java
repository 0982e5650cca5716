// Stand-in for PictureSelector's app hook: the Application provides the picker's engine.
package com.luck.picture.lib.app;

import com.luck.picture.lib.engine.PictureSelectorEngine;

public interface IApp {
    PictureSelectorEngine getPictureSelectorEngine();
}

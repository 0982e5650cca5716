// Stand-in for the PictureSelector library's selection options: forResult opens the system image
// picker for result; options the system picker cannot honour are accepted and ignored.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {
    final Activity activity;
    final int chooseMode;
    int maxCount = 9;
    ImageEngine engine;

    protected PictureSelectionModel(Activity activity, int chooseMode) {
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel a(boolean on) { return this; }
    public PictureSelectionModel b(boolean on) { return this; }
    public PictureSelectionModel d(boolean on) { return this; }
    public PictureSelectionModel h(boolean on) { return this; }
    public PictureSelectionModel i(boolean on) { return this; }

    /** Crop ratio (ignored: the system picker does not crop). */
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }

    /** Most items to pick. */
    public PictureSelectionModel maxSelectNum(int max) {
        maxCount = max;
        return this;
    }

    /** Image engine (kept; the system picker draws its own thumbnails). */
    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.engine = engine;
        return this;
    }

    /** Starts the picker; its result comes to the activity's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(chooseMode == PictureConfig.TYPE_IMAGE ? "image/*" : "*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker takes no limit. Any max above 1 only turns multiple picks on, so more
        // than max items can come back, unlike the library.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}

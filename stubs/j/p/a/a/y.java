// Stand-in for PictureSelector's obfuscated selection model (y = PictureSelectionModel).
package j.p.a.a;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;

public class y extends PictureSelectionModel {
    y(Activity activity, int chooseMode) { super(activity, chooseMode); }
}

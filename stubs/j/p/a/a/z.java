// Stand-in for PictureSelector's obfuscated name (z = PictureSelector): a(Act)=create, d(Intent)=obtainMultipleResult.
package j.p.a.a;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class z extends PictureSelector {
    z(Activity activity) { super(activity); }

    public static z a(Activity activity) { return new z(activity); }

    @Override
    public y f(int chooseMode) { return new y(activity, chooseMode); }

    public static List<LocalMedia> d(Intent data) { return obtainMultipleResult(data); }
}

/*
 * Tells whether an app with a given package name is installed by scanning the package manager's
 * installed-package list for an exact name match, through a lazily created shared instance.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class PackageUtil {
    public static PackageUtil instance;

    public static PackageUtil getInstance(){
        if(instance==null){
            instance = new PackageUtil();
        }
        return instance;
    }

    public boolean isPackageInstalled(Context context, String packageName){
        List<PackageInfo> packageInfoList =context.getPackageManager().getInstalledPackages(0);
        // A null list counts as not installed.
        if (packageInfoList==null) return false;
        for (PackageInfo packageInfo : packageInfoList) {
            if ( packageInfo.packageName.equals(packageName)){
                return true;
            }
        }
        return false;
    }
}

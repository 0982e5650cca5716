package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixvonor.moviecard.MyApplication;

import java.io.File;

public class UriUtil {

    /**
     * Computed when the class is first used, from MyApplication's context, so that context must
     * already exist before any UriUtil call, including getFilePathFromUri.
     */
    public static String PIC_CACHE = Environment.getExternalStorageDirectory() +
            File.separator + MyApplication.getAppContext().getPackageName();

    /**
     * 根据Uri获取图片路径
     *
     * @param uri 图片Uri
     * @param context 使用UriUtil的上下文
     * @return 文件路径，取不到时为 null
     */
    public static String getFilePathFromUri(Uri uri, Context context) {
        String filePath = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn,
                    null, null, null);
            if (cursor != null) {
                // Only the first row is read, and the cursor is closed whether or not a row was
                // found.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    if (columnIndex > -1) {
                        filePath = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

}

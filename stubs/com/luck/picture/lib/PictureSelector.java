// Stand-in for the PictureSelector library's entry point. No gallery screen here: the model opens the
// system picker (ACTION_GET_CONTENT) and obtainMultipleResult reads the returned intent back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    protected final Activity activity;

    protected PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Opens a selection of the given kind (PictureConfig.TYPE_IMAGE). */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode);
    }

    /** The picked items of a picker result: ClipData items if any, else the data Uri. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    list.add(media(uri, data.getType()));
                }
            }
        } else if (data.getData() != null) {
            list.add(media(data.getData(), data.getType()));
        }
        return list;
    }

    // file:// gives its file path; content:// stays a URI string (UploadUtil resolves it); a plain
    // path has no scheme and is kept as it is.
    private static LocalMedia media(Uri uri, String intentType) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        String mime = URLConnection.guessContentTypeFromName(path);
        if (mime == null) {
            mime = intentType;
        }
        // The picker asked for images, so an unknown type is taken as JPEG.
        return new LocalMedia(path, mime != null ? mime : "image/jpeg");
    }
}

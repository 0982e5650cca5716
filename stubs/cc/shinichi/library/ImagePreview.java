// Stand-in for the cc.shinichi ImagePreview library: no preview screen here; start() opens the
// indexed image URL with ACTION_VIEW. One shared instance, so callers set every option each time.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Activity context;
    private List<String> imageList = new ArrayList<>();
    private int index;
    private boolean showDownButton;

    private ImagePreview() {
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Activity context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * The flag is stored but start() never reads it, while the library shows a download button in
     * its preview when it is set.
     */
    public ImagePreview setShowDownButton(boolean show) {
        this.showDownButton = show;
        return this;
    }

    public void start() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(imageList.get(index))));
    }
}

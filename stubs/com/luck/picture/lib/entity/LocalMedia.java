// Stand-in for the PictureSelector library's picked item: its path and MIME type.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String mimeType;

    public LocalMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    /** Path: a file path, or a content:// URI string. */
    public String getPath() { return path; }

    /** MIME type, e.g. image/jpeg. */
    public String getMimeType() { return mimeType; }
}

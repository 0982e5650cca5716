/*
 * Mutable playback record holding a retry counter and an insertion-ordered map of extras, with
 * snapshot and accessor methods.
 */
package app.ui.player;

import java.util.LinkedHashMap;

public class PlaybackState {

    public int retryCount;

    public LinkedHashMap extras;

    public PlaybackState snapshot() {
        throw null;
    }

    public Object getPayload() {
        throw null;
    }

    public Object getResult() {
        throw null;
    }

    public String getLabel(int index) {
        throw null;
    }
}

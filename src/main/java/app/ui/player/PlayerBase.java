/*
 * Abstract player that subclasses implement for playback control and surface output. It also acts
 * as the TextureView surface listener, so surface callbacks reach the player itself.
 */
package app.ui.player;

import android.view.Surface;
import android.view.TextureView;

public abstract class PlayerBase implements TextureView.SurfaceTextureListener {

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void pause();

    public abstract void release();

    public abstract void seekTo(long time);

    public abstract void setSurface(Surface surface);
}

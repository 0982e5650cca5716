package app.widget.core.listener;

/**
 * Single callback that hands a listener an integer position.
 */
public interface PositionListener {
    void onPosition(int position);
}

package app.common.ui.callback;

public interface PositionCallback {
    void onPageSelected2(int position);
}

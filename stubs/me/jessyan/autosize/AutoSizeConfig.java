// Stand-in for AndroidAutoSize's AutoSizeConfig: the switches are accepted and ignored (screens
// keep the device's own density).
package me.jessyan.autosize;

public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        return this;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        return this;
    }
}

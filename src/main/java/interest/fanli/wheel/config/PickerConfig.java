/*
 * Mutable static text size and colours, starting from DefaultConfig; a change is seen by all code
 * in the process.
 */
package interest.fanli.wheel.config;

public class PickerConfig {

    public static int mWheelTVSize = DefaultConfig.TV_SIZE;

    public static int mWheelTVNormalColor =  DefaultConfig.TV_NORMAL_COLOR;

    public static int mWheelTVSelectorColor = DefaultConfig.TV_SELECTOR_COLOR;

    public static int mThemeColor = 0xffffffff;
}

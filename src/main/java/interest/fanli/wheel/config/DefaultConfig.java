/*
 * Fixed default text size and ARGB colours, which PickerConfig copies as starting values.
 */
package interest.fanli.wheel.config;

public class DefaultConfig {

    public static final int TV_SIZE = 18;

    public static final int TV_NORMAL_COLOR = 0xff999999;

    public static final int TV_SELECTOR_COLOR = 0xff404040;

    public static final int COLOR = 0xffe60012;
}

package interest.fanli.datepicker.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This package's name for the one wheel picker, interest.fanli.wheel.WheelView.
 */
public class WheelView extends interest.fanli.wheel.WheelView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

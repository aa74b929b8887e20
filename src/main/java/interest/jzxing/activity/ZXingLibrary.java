package interest.jzxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics for the scanner, stored once by the Application.
 */
public class ZXingLibrary {

    public static int screenWidth;
    public static int screenHeight;

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}

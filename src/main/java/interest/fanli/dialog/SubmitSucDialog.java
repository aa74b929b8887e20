/*
 * Shows a custom-styled dialog that inflates its layout in onCreate and then sizes its window to
 * three quarters of the screen width, with the height wrapping the content.
 */
package interest.fanli.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privomex.framework.utils.AppUtil;

import interest.fanli.R;

/**
 * "Submitted" notice with no buttons; the caller closes it.
 */
public class SubmitSucDialog extends Dialog {

    /**
     * Kept from the constructor because onCreate needs it for inflation and the display-metrics
     * lookup.
     */
    private Context mContext;

    public SubmitSucDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_submit_suc, null);
        setContentView(view);
        int screenWidth = AppUtil.getDisplayMetrics(mContext).displayWidth;
        // A 1080 px wide screen gives 810 px; the cast truncates, so 1081 px gives 810.75 and then
        // 810.
        getWindow().setLayout((int) (screenWidth * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}

/*
 * Builds a full-width bottom sheet from popupwindow_choose_distribution and shows it at once, so
 * constructing it is enough to display it. Both option buttons go through choose, which reports a
 * type number and then dismisses; cancel dismisses without any callback. Because the popup is
 * focusable and outside-touchable, a tap outside it or the back key also closes it without a
 * report.
 */
package interest.fanli.popupwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import interest.fanli.R;

/**
 * Delivery choice sheet, shown at the bottom of the anchor's window as soon as it is built.
 * Type 1 is self pickup, type 2 is express.
 */
public class ChooseDistributionPopupWindow extends PopupWindow {
    /**
     * May be null; choose then only dismisses.
     */
    private DistributionInterface distributionInterface;

    public ChooseDistributionPopupWindow(Context context, View anchor, DistributionInterface distributionInterface) {
        super(context);
        this.distributionInterface = distributionInterface;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_choose_distribution, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Setting any background drawable is what makes outside touches and the back key dismiss a
        // PopupWindow; fully transparent so only the layout's own look shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setContentView(popupView);
        setAnimationStyle(R.style.PopupAnimation);
        popupView.findViewById(R.id.self_pickup_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
        popupView.findViewById(R.id.express_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(2);
            }
        });
        popupView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Shown last, after every listener is attached; the zero offsets pin the sheet to the
        // bottom edge, centred, of the anchor's window.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void choose(int type) {
        // The callback runs before dismiss, so the listener sees this popup still showing.
        if (distributionInterface != null) distributionInterface.distribution(type);
        dismiss();
    }

    /**
     * type 1 is self pickup, 2 is express.
     */
    public interface DistributionInterface {
        void distribution(int type);
    }
}

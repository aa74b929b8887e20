/*
 * Small drop-down with two role buttons, as wide as the display width divided by 4.5;
 * initPopupWindow builds it from the constructor, and nothing here shows it. Each button reports a
 * fixed type to chooseTypeInterface, read at click time, and then dismisses. There is no cancel
 * button, so an outside tap or the back key closes it without a callback.
 */
package interest.fanli.popupwindows;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privomex.framework.utils.AppUtil;

import interest.fanli.R;

/**
 * Login role drop-down with two choices: member (type 1) and merchant (type 2). A choice is
 * reported to chooseTypeInterface and then the popup dismisses.
 */
public class RolePopupWindow extends PopupWindow {
    /**
     * Public and also settable through setChooseTypeInterface; while null, a choice only
     * dismisses.
     */
    public ChooseTypeInterface chooseTypeInterface;

    public RolePopupWindow(Context context) {
        super(context);
        initPopupWindow(context);
    }

    /**
     * Public, so calling it again inflates a new layout and replaces the content view along with
     * its listeners.
     */
    public void initPopupWindow(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_role, null);
        // Example: a display 1080 pixels wide gives 1080 / 4.5 = 240.0, so the popup is 240 pixels
        // wide.
        setWidth((int) (AppUtil.getDisplayMetrics(context).displayWidth / 4.5));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new PaintDrawable());
        setOutsideTouchable(true);
        setContentView(popupView);
        setAnimationStyle(R.style.PopupAnimation);
        popupView.findViewById(R.id.member_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chooseTypeInterface != null) chooseTypeInterface.choose(1);
                dismiss();
            }
        });
        popupView.findViewById(R.id.merchant_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chooseTypeInterface != null) chooseTypeInterface.choose(2);
                dismiss();
            }
        });
    }

    /**
     * type 1 is member, 2 is merchant.
     */
    public interface ChooseTypeInterface {
        public void choose(int type);
    }

    public void setChooseTypeInterface(ChooseTypeInterface chooseTypeInterface) {
        this.chooseTypeInterface = chooseTypeInterface;
    }
}

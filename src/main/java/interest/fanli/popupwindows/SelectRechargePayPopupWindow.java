/*
 * Full-width bottom sheet with three payment options and a cancel button, built from
 * popupwindow_select_recharge_pay; the caller shows it. The listener is fixed at construction.
 * Each option button sends its type number through choose, which reports and then dismisses, while
 * cancel only dismisses. An outside tap or the back key also closes the sheet without a report, so
 * a caller cannot count on choose being called.
 */
package interest.fanli.popupwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import interest.fanli.R;

/**
 * Recharge payment sheet: 1 Alipay, 2 WeChat, 3 UnionPay. The caller shows it; a choice is
 * reported and then the popup dismisses.
 */
public class SelectRechargePayPopupWindow extends PopupWindow {
    /**
     * Passed in by the constructor and never changed, since no setter exists; if null, a choice
     * only dismisses.
     */
    private selectSectorInterface sectorInterface;

    public SelectRechargePayPopupWindow(Context context, selectSectorInterface sectorInterface) {
        super(context);
        this.sectorInterface = sectorInterface;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_recharge_pay, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setContentView(popupView);
        setAnimationStyle(R.style.PopupAnimation);
        popupView.findViewById(R.id.alipay_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
        popupView.findViewById(R.id.wechat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(2);
            }
        });
        popupView.findViewById(R.id.unionpay_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type numbers are the only link to the payment kind sent to the listener, so
                // callers must follow the mapping given on the interface.
                choose(3);
            }
        });
        popupView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void choose(int type) {
        // The listener runs before dismiss, so it sees the popup still showing.
        if (sectorInterface != null) sectorInterface.choose(type);
        dismiss();
    }

    /**
     * type 1 is Alipay, 2 WeChat, 3 UnionPay.
     */
    public interface selectSectorInterface {
        void choose(int type);
    }
}

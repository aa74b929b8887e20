/*
 * Year and month picker whose two wheels hold label arrays built once from the current date; only
 * on confirm are the chosen indexes turned back into numbers. The year index is an offset from
 * firstYear and the month index is zero-based, so both are adjusted when formatting. The popup is
 * 60% of the display width, is not shown by its constructor and has no cancel button, so an
 * outside tap closes it without a report.
 */
package interest.fanli.popupwindows;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privomex.framework.utils.AppUtil;

import java.util.Calendar;
import java.util.Locale;

import interest.fanli.R;
import interest.fanli.wheel.WheelView;
import interest.fanli.wheel.adapter.ArrayWheelAdapter;

/**
 * Year and month picker (the last ten years, starting at the current month). Confirm reports the
 * choice as "yyyy-MM", for example "2024-05", and dismisses. The caller shows it.
 */
public class DatePopupWindow extends PopupWindow {
    private static final int YEARS = 10;
    private BtnOnclickListener listener;
    /**
     * Year shown at index 0 of the year wheel; the reported year is firstYear plus the wheel's
     * index.
     */
    private int firstYear;

    public DatePopupWindow(Context context) {
        super(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_date, null);
        setWidth((int) (AppUtil.getDisplayMetrics(context).displayWidth * 0.6));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new PaintDrawable());
        setOutsideTouchable(true);
        setContentView(popupView);
        setAnimationStyle(R.style.PopupAnimation);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // With YEARS at 10, firstYear is year - 9, so the ten entries end at the current year.
        firstYear = year - YEARS + 1;
        String[] years = new String[YEARS];
        for (int i = 0; i < YEARS; i++) {
            // The 年 suffix is for display only; the reported year never comes from this text.
            years[i] = (firstYear + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        final WheelView year_wv = (WheelView) popupView.findViewById(R.id.year_wv);
        final WheelView month_wv = (WheelView) popupView.findViewById(R.id.month_wv);
        year_wv.setViewAdapter(new ArrayWheelAdapter<>(context, years));
        // Starts on the last entry, the current year.
        year_wv.setCurrentItem(YEARS - 1);
        month_wv.setViewAdapter(new ArrayWheelAdapter<>(context, months));
        // Only the month wheel is made cyclic here, so scrolling past the twelfth month can wrap
        // to the first.
        month_wv.setCyclic(true);
        // Calendar.MONTH is zero-based, so it maps directly onto the wheel index.
        month_wv.setCurrentItem(calendar.get(Calendar.MONTH));

        popupView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: year index 9 gives firstYear + 9, and month index 4 becomes 5, which
                // %02d pads to 05. Locale.US keeps the digits ASCII whatever the device locale.
                String date = String.format(Locale.US, "%d-%02d",
                        firstYear + year_wv.getCurrentItem(), month_wv.getCurrentItem() + 1);
                if (listener != null) listener.okOnclick(date);
                dismiss();
            }
        });
    }

    public void setListener(BtnOnclickListener listener) {
        this.listener = listener;
    }

    public interface BtnOnclickListener {
        /**
         * @param date the chosen month as "yyyy-MM"
         */
        void okOnclick(String date);
    }
}

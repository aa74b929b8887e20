/*
 * Shows a popup, sized from the display width, that offers four choices, reports the tapped one as
 * a number through a callback, then closes itself. Each constructor hands the context to
 * initPopupWindow, which inflates the layout, sets size, focus, outside-touch dismissal and
 * animation, and wires the four click listeners. The callback sits in a public field and can be
 * set at any time before a tap; with none set, a tap only dismisses.
 */
package interest.fanli.popupwindows;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privomex.framework.utils.AppUtil;

import interest.fanli.R;

public class SelectPopupWindow extends PopupWindow {
    public ChooseTypeInterface chooseTypeInterface;
    public SelectPopupWindow(Context context) {
        super(context);
        initPopupWindow(context);
    }

    public SelectPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopupWindow(context);
    }

    public SelectPopupWindow(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPopupWindow(context);
    }


    public void initPopupWindow(Context context){
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.popupwondow_select, null);
        // The displayWidth value is divided by 4.5 and truncated to int, so 1080 gives a 240 px
        // wide window; height follows the content.
        int popupWindow_width = (int) (AppUtil.getDisplayMetrics(context).displayWidth/4.5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(popupWindow_width);
        setFocusable(true);
        // PopupWindow needs a background drawable on some platform versions before outside touches
        // and back presses dismiss it, so an empty PaintDrawable is set.
        setBackgroundDrawable(new PaintDrawable());
        setOutsideTouchable(true);
        setContentView(popupView);
        setAnimationStyle(R.style.PopupAnimation);
        update();
        // Each listener reports a fixed code, 1 to 4 in the order wired here, and dismisses
        // whether or not a callback is set.
        popupView.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(chooseTypeInterface!=null) chooseTypeInterface.choose(1);
                SelectPopupWindow.this.dismiss();

            }
        });
        popupView.findViewById(R.id.week_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(chooseTypeInterface!=null) chooseTypeInterface.choose(2);
                SelectPopupWindow.this.dismiss();

            }
        });
        popupView.findViewById(R.id.mooth_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(chooseTypeInterface!=null) chooseTypeInterface.choose(3);
                SelectPopupWindow.this.dismiss();

            }
        });
        popupView.findViewById(R.id.quarter_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(chooseTypeInterface!=null) chooseTypeInterface.choose(4);
                SelectPopupWindow.this.dismiss();

            }
        });
    }

    /**
     * Receives the code 1, 2, 3 or 4 of the tapped view.
     */
    public interface ChooseTypeInterface{
        public void choose(int type);
    }

    public ChooseTypeInterface getChooseTypeInterface() {
        return chooseTypeInterface;
    }

    public void setChooseTypeInterface(ChooseTypeInterface chooseTypeInterface) {
        this.chooseTypeInterface = chooseTypeInterface;
    }

}

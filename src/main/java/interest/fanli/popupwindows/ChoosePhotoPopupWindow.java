/*
 * Bottom sheet offering gallery, camera or cancel, laid out from popupwindow_choose_photo; its
 * constructor does not show it, so the caller must call a show method. The listener is read at
 * click time, so setListener can attach or replace it any time before a tap. An outside tap or the
 * back key closes it without a callback.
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
 * Photo source sheet: gallery, camera or cancel. The caller shows it; every button dismisses it.
 */
public class ChoosePhotoPopupWindow extends PopupWindow {
    /**
     * Null until setListener is called; a tap then only dismisses.
     */
    private PopupWindowListener listener;

    public ChoosePhotoPopupWindow(Context context) {
        super(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_choose_photo, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setContentView(popupView);
        setAnimationStyle(R.style.PopupAnimation);
        popupView.findViewById(R.id.photos_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback here, the opposite of the sibling sheets, so
                // the popup is already closing when the listener starts a gallery or camera
                // screen.
                dismiss();
                if (listener != null) listener.fromPhotos();
            }
        });
        popupView.findViewById(R.id.take_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.takePhoto();
            }
        });
        popupView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(PopupWindowListener listener) {
        this.listener = listener;
    }

    public interface PopupWindowListener {
        void fromPhotos();

        void takePhoto();
    }
}

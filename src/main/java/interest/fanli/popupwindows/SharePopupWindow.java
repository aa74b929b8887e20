/*
 * Bottom share sheet showing a QR bitmap made by the caller and the url text, displayed by its
 * constructor at the bottom of the activity's decor view. The share button builds a plain-text
 * ACTION_SEND carrying the url, opens the system chooser and dismisses; cancel only dismisses. The
 * context must be an Activity, because it is cast to find the anchor view and is used to start the
 * chooser.
 */
package interest.fanli.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import interest.fanli.R;

/**
 * Share sheet for the recommend link, shown at the bottom of the activity as soon as it is built.
 * It shows the QR code and the url; the share button sends the url with ACTION_SEND.
 */
public class SharePopupWindow extends PopupWindow {

    /**
     * url and context are final because the click listener captures them.
     */
    public SharePopupWindow(final Context context, final String url, Bitmap qrCode) {
        super(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setContentView(popupView);
        setAnimationStyle(R.style.PopupAnimation);
        ((ImageView) popupView.findViewById(R.id.qr_code_iv)).setImageBitmap(qrCode);
        ((TextView) popupView.findViewById(R.id.url_tv)).setText(url);
        popupView.findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                // createChooser opens the system app picker with the given title, so the send does
                // not go to a single default handler.
                context.startActivity(Intent.createChooser(intent, "分享"));
                dismiss();
            }
        });
        popupView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Requires an Activity context; any other context type fails this cast and the constructor
        // throws.
        showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}

/*
 * Builds a two-button dialog from the dialog_return_builder layout. The Builder only collects
 * texts and listeners; create() makes the dialog, then setUp inflates the layout, binds the texts
 * and buttons, and sizes the window, so subclasses reuse setUp from their own create(). The fields
 * are protected so subclass builders can set extra values, such as message2, before setUp reads
 * them.
 */
package interest.fanli.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.utils.AppUtil;

import interest.fanli.R;

/**
 * Title, message and two buttons, built with Builder. A button calls its listener with
 * (dialog, BUTTON_POSITIVE / BUTTON_NEGATIVE) and then dismisses the dialog.
 */
public class ReturnDialog extends Dialog {

    public ReturnDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        protected Context context;
        protected String title;
        protected String message;
        /**
         * This is only read by setUp; the base Builder has no setter for it.
         */
        protected String message2;
        protected String positiveText;
        protected String negativeText;
        protected DialogInterface.OnClickListener positiveListener;
        protected DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The message may hold "\n" line breaks.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public ReturnDialog create() {
            ReturnDialog dialog = new ReturnDialog(context);
            setUp(dialog);
            return dialog;
        }

        /**
         * Fills the shared dialog_return_builder layout into the dialog; the second message line shows only
         * when set.
         */
        protected void setUp(final Dialog dialog) {
            // The layout is inflated with no parent, so the layout params of its root tag are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_return_builder, null);
            ((TextView) view.findViewById(R.id.title_tv)).setText(title);
            ((TextView) view.findViewById(R.id.message_tv)).setText(message);
            TextView message2_tv = (TextView) view.findViewById(R.id.message2_tv);
            if (message2 != null) {
                message2_tv.setText(message2);
                message2_tv.setVisibility(View.VISIBLE);
            }
            TextView positiveBtn = (TextView) view.findViewById(R.id.positiveButton);
            TextView negativeBtn = (TextView) view.findViewById(R.id.negativeButton);
            // Texts left unset stay null and show as an empty label; the buttons stay visible.
            positiveBtn.setText(positiveText);
            negativeBtn.setText(negativeText);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null. The dialog is dismissed only after the listener
                    // returns, so the listener must not rely on the dialog staying open.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            int screenWidth = AppUtil.getDisplayMetrics(context).displayWidth;
            // The width is three quarters of the screen and the height wraps the content; for
            // example, 1080 px gives 810 px.
            dialog.getWindow().setLayout((int) (screenWidth * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}

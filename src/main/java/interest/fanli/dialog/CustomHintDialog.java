/*
 * Builds a ReturnDialog subclass whose builder can also set message2, the second message line.
 */
package interest.fanli.dialog;

import android.content.Context;

/**
 * ReturnDialog with a second message line under the first (setMessage2).
 */
public class CustomHintDialog extends ReturnDialog {

    public CustomHintDialog(Context context) {
        super(context);
    }

    public static class Builder extends ReturnDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setMessage2(String message2) {
            this.message2 = message2;
            return this;
        }

        @Override
        public CustomHintDialog create() {
            CustomHintDialog dialog = new CustomHintDialog(context);
            // setUp fills the layout into this typed dialog, so create() returns a
            // CustomHintDialog with the same buttons and width.
            setUp(dialog);
            return dialog;
        }
    }
}

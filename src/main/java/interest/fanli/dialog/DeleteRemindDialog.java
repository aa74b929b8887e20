package interest.fanli.dialog;

import android.content.Context;

/**
 * Delete confirmation; the same dialog and Builder as ReturnDialog, with a typed create().
 */
public class DeleteRemindDialog extends ReturnDialog {

    public DeleteRemindDialog(Context context) {
        super(context);
    }

    public static class Builder extends ReturnDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public DeleteRemindDialog create() {
            DeleteRemindDialog dialog = new DeleteRemindDialog(context);
            setUp(dialog);
            return dialog;
        }
    }
}

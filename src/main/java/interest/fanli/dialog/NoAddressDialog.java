/*
 * Two-button prompt with no input field that tells a DialogClickListener which button was tapped.
 * Neither handler dismisses the dialog, so the listener must close it. The window width is 70% of
 * the screen.
 */
package interest.fanli.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.utils.AppUtil;

import interest.fanli.R;

public class NoAddressDialog extends Dialog {

    private Context mContext;
    private DialogClickListener mListener;
    public NoAddressDialog(Context context) {
        // The one-argument constructor uses the app's R.style.dialog theme.
        super(context, R.style.dialog);
        mContext = context;

    }

    public NoAddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_no_address, null);
        TextView positiveBtn = (TextView)view.findViewById(R.id.positiveButton);
        TextView negetiveBtn = (TextView)view.findViewById(R.id.negativeButton);

        positiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no listener is set, the tap does nothing and the dialog stays open.
                if(mListener != null){
                    mListener.positiveListener(NoAddressDialog.this);
                }
            }
        });

        negetiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel also leaves dismissing to the listener, though the dialog can still be
                // closed with back because setCancelable(true) is set.
                if(mListener != null){
                    mListener.negativeButton(NoAddressDialog.this);
                }
            }
        });
        setContentView(view);
        setCancelable(true);
        int screenWidth = AppUtil.getDisplayMetrics(mContext).displayWidth;
        // The window is 70% of the display width, truncated; 1080 px gives 756. Height wraps the
        // content.
        getWindow().setLayout((int)(screenWidth * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT );
    }



    public DialogClickListener getListener() {
        return mListener;
    }

    public void setListener(DialogClickListener listener) {
        this.mListener = listener;
    }

    public interface DialogClickListener{

        /**
         * No data is passed, only the dialog, so the listener can dismiss it.
         */
        public  void positiveListener(Dialog dialog);

        public  void negativeButton(Dialog dialog );
    }
}

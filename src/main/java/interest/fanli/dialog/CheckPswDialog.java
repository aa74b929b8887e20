/*
 * Password prompt with one text field and confirm/cancel buttons that forward the entered text, or
 * the cancel, to a DialogClickListener. Neither button dismisses the dialog, so the listener must
 * close it. The window width is set to 70% of the screen width.
 */
package interest.fanli.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.utils.AppUtil;

import interest.fanli.R;

public class CheckPswDialog extends Dialog {

    private Context mContext;
    private DialogClickListener mListener;
    public CheckPswDialog(Context context) {
        // The one-argument constructor uses the app's R.style.dialog theme; the two-argument form
        // takes any theme.
        super(context, R.style.dialog);
        mContext = context;

    }

    public CheckPswDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_check_psw, null);
        final EditText edit=(EditText)view.findViewById(R.id.editPsw);
        TextView positiveBtn = (TextView)view.findViewById(R.id.positiveButton);
        TextView negativeBtn = (TextView)view.findViewById(R.id.negativeButton);

        positiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no listener is set, the tap does nothing and the dialog stays open.
                if(mListener != null){
                    // Passes the text exactly as typed, which may be empty; any checking is left
                    // to the listener.
                    mListener.positiveListener(CheckPswDialog.this,edit.getText().toString());
                }
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.negativeButton(CheckPswDialog.this);
                }
            }
        });
        setContentView(view);
        setCancelable(true);
        int screenWidth = AppUtil.getDisplayMetrics(mContext).displayWidth;
        // Width is 70% of the display width, truncated to int; a 1080 px screen gives 756 px.
        // Height wraps the content.
        getWindow().setLayout((int)(screenWidth * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT );
    }



    public DialogClickListener getListener() {
        return mListener;
    }

    public void setListener(DialogClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Both callbacks receive this dialog so the listener can dismiss it.
     */
    public interface DialogClickListener{

        public  void positiveListener(Dialog dialog,String psw);

        public  void negativeButton(Dialog dialog );
    }
}

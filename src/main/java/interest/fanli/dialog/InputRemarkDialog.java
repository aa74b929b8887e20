/*
 * Remark entry dialog that shows an optional earlier remark in its text field. Either button
 * reports to the DialogClickListener and then dismisses the dialog. Its width is 70% of the
 * screen. It matches InputPayNumDialog apart from its layout and the name of the passed text.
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

public class InputRemarkDialog extends Dialog {

    private Context mContext;
    private DialogClickListener mListener;
    private String oldRemark;

    public InputRemarkDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;

    }

    public InputRemarkDialog(Context context,String remark) {
        super(context, R.style.dialog);
        mContext = context;
        // Only this constructor sets the prefill. The others leave oldRemark null, which setText
        // shows as an empty field.
        oldRemark=remark;


    }

    public InputRemarkDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_remark, null);
        // The remark layout reuses the editNum id for its text field, so the lookup must use that
        // id.
        final EditText edit=(EditText)view.findViewById(R.id.editNum);
        TextView positiveBtn = (TextView)view.findViewById(R.id.positiveButton);
        TextView negetiveBtn = (TextView)view.findViewById(R.id.negativeButton);

        // Prefill is applied in onCreate, the first time the dialog is shown.
        edit.setText(oldRemark);
        positiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // The remark is passed as typed, possibly empty; no trimming is done.
                    mListener.positiveListener(InputRemarkDialog.this,edit.getText().toString());
                }
                // Dismisses after the callback, and also when no listener is set.
                dismiss();
            }
        });

        negetiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.negativeButton(InputRemarkDialog.this);
                }
                // Cancel runs the optional callback, then closes the dialog.
                dismiss();
            }
        });
        setContentView(view);
        setCancelable(true);
        int screenWidth = AppUtil.getDisplayMetrics(mContext).displayWidth;
        // The window is 70% of the display width, so 720 px gives 504. Height wraps the content.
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
         * remark is the edited field text, which may equal the prefilled value if unchanged.
         */
        public  void positiveListener(Dialog dialog, String remark);

        public  void negativeButton(Dialog dialog );
    }
}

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

/**
 * Number entry dialog that can be prefilled with an earlier value passed to its constructor. On
 * either button it reports to the DialogClickListener, then dismisses itself. Its width is 70% of
 * the screen.
 */
public class InputPayNumDialog extends Dialog {

    private Context mContext;
    private DialogClickListener mListener;
    /**
     * Set only by the (Context, String) constructor. It stays null otherwise, which setText shows
     * as an empty field.
     */
    private String oldNum;

    public InputPayNumDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;

    }

    public InputPayNumDialog(Context context,String num) {
        super(context, R.style.dialog);
        mContext = context;
        oldNum=num;


    }

    public InputPayNumDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_num, null);
        final EditText edit=(EditText)view.findViewById(R.id.editNum);
        TextView positiveBtn = (TextView)view.findViewById(R.id.positiveButton);
        TextView negetiveBtn = (TextView)view.findViewById(R.id.negativeButton);

        // The prefill is applied in onCreate, so it uses the value held when the dialog is first
        // shown.
        edit.setText(oldNum);
        positiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // The number is passed as the raw typed string, possibly empty or non-numeric;
                    // parsing is up to the listener.
                    mListener.positiveListener(InputPayNumDialog.this,edit.getText().toString());
                }
                // Dismisses after the callback, so the listener still sees the dialog showing. It
                // also dismisses when no listener is set.
                dismiss();
            }
        });

        negetiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.negativeButton(InputPayNumDialog.this);
                }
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
         * Both callbacks fire before the dialog dismisses itself, so the listener does not need to
         * close it.
         */
        public  void positiveListener(Dialog dialog, String num);

        public  void negativeButton(Dialog dialog );
    }
}

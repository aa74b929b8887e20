/*
 * Broadcasts an Intent with action "quit" through the Context supplied at construction, reaching
 * any receiver registered for that action.
 */
package interest.fanli.util;

import android.content.Context;
import android.content.Intent;

public  class SendBroadcastUtil {
    private final Context mContext;

    public SendBroadcastUtil(Context context){
        mContext=context;
    }
    public void quit(){
        Intent intent=new Intent();
        intent.setAction("quit");
        mContext.sendBroadcast(intent);
    }
}

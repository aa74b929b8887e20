/*
 * Callback contract: an implementer receives an Android Context together with an Intent to handle.
 */
package interest.fanli.iml;

import android.content.Context;
import android.content.Intent;

public interface ReceiveIml {
	void getReceiver(Context context, Intent intent);
}

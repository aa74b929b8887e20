/*
 * Base for the message lists; fixes the title string and requires getData.
 */
package interest.fanli.fragment;

import com.privomex.framework.base.BaseFragment;

public abstract class OrderBaseFragment extends BaseFragment {
	@Override
	public String setTitleString() {
		return "1";
	}

	public abstract void getData();
}

package interest.fanli.datepicker.wheelview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
	/**
	 * @return the item count
	 */
	int getItemsCount();
	
	/**
	 * @return the item String
	 */
	String getItem(int index);
	
	/**
	 * @return the maximum length of item string
	 */
	int getMaximumLength();

}

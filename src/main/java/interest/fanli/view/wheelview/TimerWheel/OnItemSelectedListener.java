/*
 * Callback that receives the index of the item that was selected.
 */
package interest.fanli.view.wheelview.TimerWheel;

public interface OnItemSelectedListener {
    public void onItemSelected(int index);
}

/*
 * Pairs a step label string with a boolean select flag. select is false until set, and its getter
 * follows the isX naming used for booleans.
 */
package interest.fanli.model;

/**
 * One step of the return progress strip (client-only).
 */
public class ReturnDetailsInfo {

    private String states;
    private boolean select;

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Plain holder for the look of one swipe menu button. Callers fill it through the public setters,
 * and SwipeMenuListView reads it back through the package-private getters when it builds a row's
 * button; fields left unset stay null or zero.
 */
package interest.fanli.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in px, and title text, size (sp) and colour.
 */
public class SwipeMenuItem {
    private Drawable background;
    /**
     * Used as the button's layout width and also added to the row's total menu width; if every
     * button is zero wide, the row's menu width is 0 and no swipe starts on it.
     */
    private int width;
    private String title;
    /**
     * Applied in sp, so the text scales with the user's font size setting.
     */
    private int titleSize;
    /**
     * A colour int as TextView.setTextColor takes it, with alpha in the top byte; left at zero,
     * the text is fully transparent.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }
}

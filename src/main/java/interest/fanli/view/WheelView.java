/*
 * Draws a disk bitmap centred in the view and a drop bitmap standing upward from that same centre.
 * init decodes both bitmaps at construction. onMeasure reads their sizes, computes the centre and
 * creates the paint. draw uses those values, so it depends on a measure pass having run first.
 */
package interest.fanli.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import interest.fanli.R;

public class WheelView extends View {

    private Paint mWheelPaint;
    private Bitmap diskBitmap;
    private Bitmap dropBitmap;
    private int drop_w;
    private int drop_h;
    private int disk_w;
    private int disk_h;


    private float center_x;
    private float center_y;
    private float x;
    private float y;


    public WheelView(Context context) {
        super(context);
        init();
    }

    private void init() {

        diskBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.disk);
        dropBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.drop);



    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getRotationX and getRotationY return rotation angles in degrees, 0 unless set, and are
        // added as an offset to the centre.
        x = getRotationX();
        y = getRotationY();

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        drop_h = dropBitmap.getHeight();
        drop_w = dropBitmap.getWidth();

        disk_h = diskBitmap.getHeight();
        disk_w = diskBitmap.getWidth();

        int minSide = Math.min(height, width);

        // The centre uses half the shorter side with integer division, so a 300 by 401 view gives
        // 150,150, inside the top square of a tall view.
        center_x = x + minSide / 2;
        center_y = y + minSide / 2;

        mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The destination rectangle equals the bitmap's own size, centred on the centre, so the
        // disk is drawn unscaled.
        RectF diskRectF = new RectF(center_x - disk_w/2, center_y - disk_h / 2, center_x + disk_w/2, center_y + disk_h / 2);
        canvas.drawBitmap(diskBitmap, null, diskRectF, mWheelPaint);

        // The drop's bottom edge sits on the centre line and it is centred horizontally, so it
        // rises from the centre to its full height above.
        RectF dropRectF = new RectF(center_x - drop_w/2, center_y - drop_h, center_x + drop_w/2, center_y);
        canvas.drawBitmap(dropBitmap, null, dropRectF, mWheelPaint);



    }

}

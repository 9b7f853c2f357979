/*
 * Pull feedback drawn from the same four bitmaps as the loading indicator, driven by the progress
 * field instead of a clock. Below the threshold only the first bitmap is drawn, at the centre.
 * Above it, the four spread from the centre toward the corners of a square of side size, fading in
 * as progress nears 1. onMeasure sizes the view and records its centre the same way as the loading
 * indicator.
 */
package com.norvero.realtime.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norvero.realtime.activity.ResourceIds;
import com.videogo.util.Utils;

public class PullToLoadView extends View {
    private int centerX, centerY;
    private int size, frameRadius;
    private Paint paint;
    /**
     * Below 0.65 only the first bitmap shows. From 0.65 to 1 the fan-out runs.
     */
    private float threshold = 0.65f, progress;
    private Bitmap[] frames = new Bitmap[4];

    public PullToLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        frames[0] = BitmapFactory.decodeResource(context.getResources(), ResourceIds.drawable.logo_loading_1);
        frames[1] = BitmapFactory.decodeResource(context.getResources(), ResourceIds.drawable.logo_loading_2);
        frames[2] = BitmapFactory.decodeResource(context.getResources(), ResourceIds.drawable.logo_loading_3);
        frames[3] = BitmapFactory.decodeResource(context.getResources(), ResourceIds.drawable.logo_loading_4);
        frameRadius = frames[0].getWidth() / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        // This is the same 15dp spread as the loading indicator. Fully opened, the bitmap centres
        // sit size/2 from the centre on each axis, matching its corners.
        size = Utils.dip2px(context, 15.0f);
        int minSize = size + frameRadius * 2;
        setMinimumHeight(minSize);
        setMinimumWidth(minSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < threshold) {
            paint.setAlpha(255);
            canvas.drawBitmap(frames[0], centerX - frameRadius, centerY - frameRadius, paint);
        } else {
            canvas.save();
            // Rescales 0.65..1 to 0..1. Progress 0.825 gives 0.175/0.35 = 0.5, so alpha 127 and an
            // offset of size/4.
            float pro= (progress - threshold) / (1 - threshold);
            // Clamped so that progress above 1 keeps the fully opened picture.
            pro = pro > 1 ? 1 : pro;
            paint.setAlpha((int) (255 * pro));
            float scale = pro * size / 2;
            float cx = centerX - scale;
            // Starts at the lower-left offset. Each canvas turn below moves the next bitmap to the
            // next corner: lower-right, then upper-right, then upper-left.
            float cy = centerY + scale;
            for (int i = 3; i >= 0; i--) {
                canvas.save();
                // Cancels the accumulated -90 degree turns about the bitmap's own centre, so each
                // bitmap stays upright.
                canvas.rotate(90 * (3 - i), cx, cy);
                // The first bitmap, drawn last and on top, stays opaque. So at exactly the
                // threshold the picture matches the single centred bitmap.
                if (i == 0) {
                    paint.setAlpha(255);
                }
                canvas.drawBitmap(frames[i], cx - frameRadius, cy - frameRadius, paint);
                canvas.restore();
                canvas.rotate(-90, (float) centerX, (float) centerY);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize, heightSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int minWidth = size + frameRadius * 2;
        int minHeight = size + frameRadius * 2;
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                widthSize = minWidth;
                break;
            case MeasureSpec.EXACTLY:
                widthSize = Math.max(widthSize, minWidth);
                break;
            case MeasureSpec.AT_MOST:
                widthSize = minWidth;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                heightSize = minHeight;
                break;
            case MeasureSpec.EXACTLY:
                heightSize = Math.max(heightSize, minHeight);
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }
}

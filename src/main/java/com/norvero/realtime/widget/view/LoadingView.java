/*
 * Self-animating loading indicator that draws four bitmaps at the corners of a square of side
 * padding around the view centre. Position is a function of time since startTime: in each 600 ms
 * phase every bitmap slides to the next corner, then the base rotation steps 90 degrees. onMeasure
 * records the centre that onDraw uses. onDraw invalidates itself to redraw continuously, and
 * becoming visible restarts the clock at the first phase.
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

public class LoadingView extends View {
    private int centerX, centerY;
    private int padding, frameRadius;
    private Paint paint;
    /**
     * Full cycle in ms, made of four 600 ms phases, one per quarter turn.
     */
    private long startTime, duration = 2400;
    private Bitmap[] frames = new Bitmap[4];

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        frames[0] = BitmapFactory.decodeResource(context.getResources(), ResourceIds.drawable.logo_loading_1);
        frames[1] = BitmapFactory.decodeResource(context.getResources(), ResourceIds.drawable.logo_loading_2);
        frames[2] = BitmapFactory.decodeResource(context.getResources(), ResourceIds.drawable.logo_loading_3);
        frames[3] = BitmapFactory.decodeResource(context.getResources(), ResourceIds.drawable.logo_loading_4);
        frameRadius = frames[0].getWidth() / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        padding = Utils.dip2px(context, 15.0f);
        // Bitmap centres stay within padding/2 of the centre on each axis, so padding plus one
        // bitmap width keeps every bitmap inside the view.
        int size = padding + frameRadius * 2;
        setMinimumHeight(size);
        setMinimumWidth(size);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Maps elapsed time into 0..4. For example, 900 ms gives 900*4/2400 = 1.5, so pass is 1
        // (90 degrees) and the fraction is 0.5.
        float progress = (float) ((System.currentTimeMillis()- startTime) % duration * 4) / duration;
        int pass = (int) progress;
        int rotate = 90 * pass;
        canvas.rotate(rotate, centerX, centerY);
        progress = progress - pass;
        float scale = progress * padding;
        // Within a phase a bitmap centre slides from padding/2 left of centre to padding/2 right
        // of it, padding/2 above in the rotated frame. At fraction 0.5 it sits over centerX.
        float cx = (float) (centerX + scale - padding / 2);
        float cy = (float) (centerY - padding / 2);
        for (int i = 0; i < 4; i++) {
            canvas.save();
            // Cancels the frame's rotation (rotate plus 90 per earlier bitmap) around the bitmap's
            // own centre, so each bitmap is drawn upright.
            canvas.rotate(- rotate - (90 * i), cx, cy);
            canvas.drawBitmap(frames[i], cx - frameRadius, cy - frameRadius, paint);
            canvas.restore();
            // A quarter turn about the view centre moves the next bitmap to the next corner. The
            // end of one phase lines up with the start of the next, so the motion is continuous.
            canvas.rotate(90, (float) centerX, (float) centerY);
        }
        canvas.restore();
        // Schedules the next frame at once. Since position comes from the clock, speed does not
        // depend on frame rate.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize, heightSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int minWidth = padding + frameRadius * 2;
        int minHeight = padding + frameRadius * 2;
        // UNSPECIFIED and AT_MOST take the minimum. EXACTLY keeps the given size but raises it to
        // the minimum, which can exceed what the parent asked for.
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
        // This is the centre onDraw uses. It is 0,0 until the first measure.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startTime = System.currentTimeMillis();
        }
    }
}

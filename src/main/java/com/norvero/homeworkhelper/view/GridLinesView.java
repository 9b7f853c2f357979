/*
 * Draws two horizontal and two vertical lines that split the measured area into thirds, all with
 * one semi-transparent red paint whose stroke is 1 dp converted to pixels.
 */
package com.norvero.homeworkhelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.util.DensityUtil;
import com.common.util.Logger;

/**
 * 绘制三等分的网格辅助线
 */
public class GridLinesView extends View {

	private Paint paint;

	
	public GridLinesView(Context context) {
		this(context, null);
	}

	public GridLinesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	private void initPaint() {
		float defaultStrokeWidth = 1.0f;
		int strokeWidth = DensityUtil.dp2px(getContext(),	defaultStrokeWidth);
		
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStrokeWidth(strokeWidth);
		// Set after setColor, so alpha 80 of 255 replaces the color's opaque alpha; in the reverse
		// order the lines would be opaque.
		paint.setAlpha(80);
		paint.setAntiAlias(true);
		

	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		
		Logger.debug("GridLinesView", "width=" + width + " height=" + height);
		
		// 横向上的两条线
		canvas.drawLine(0, height / 3, width, height / 3, paint);
		// Integer division truncates before doubling: a height of 100 gives lines at 33 and 66.
		canvas.drawLine(0, height / 3 * 2, width, height / 3 * 2, paint);
		
		// 竖向上的两条线
		canvas.drawLine(width / 3, 0, width / 3, height, paint);
		// Width works the same way: 100 gives vertical lines at 33 and 66.
		canvas.drawLine(width / 3 * 2, 0, width / 3 * 2, height, paint);

	}
}

/*
 * Places children in lines along a main axis, which is horizontal when orientation is 0 and
 * vertical otherwise. A new line starts when the next child would pass the available length or
 * when its params ask for a break. onMeasure does all the work: it measures each visible child,
 * computes its top-left corner and stores it in that child's LayoutParams through setPosition.
 * onLayout only reads those stored corners back, so it relies on a measure pass having run first.
 * Each gap comes from the child's params when set, else from the layout's attributes. A debug mode
 * draws gap arrows and break markers over each child.
 */
package com.norvero.homeworkhelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.homeworkhelper.AppResources;

/**
 * 流式布局
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * 0 means horizontal flow; any other value gives vertical flow.
     */
    private int orientation = 0;
    /**
     * Both constructors overwrite this through readAttributes, which uses false when the attribute
     * is absent.
     */
    private boolean debugDraw = true;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }


    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        // Only FlowLayout.LayoutParams pass; ViewGroup converts other params through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added, so the casts in
        // measure, layout and drawing hold.
        return p instanceof LayoutParams;
    }


    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first, so the debug lines lie on top of it.
        final boolean more = super.drawChild(canvas, child, drawingTime);
        drawDebugLines(canvas, child);
        return more;
    }


    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);

    }


    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }


    /**
     * A per-child value wins; only UNSET_SPACING (-1) falls back to the layout default, so an
     * explicit 0 still counts as set.
     */
    private int getVerticalSpacing(LayoutParams params) {
        if (!params.hasVerticalSpacing()) {
            return verticalSpacing;
        }

        return params.verticalSpacing;
    }


    private int getHorizontalSpacing(LayoutParams params) {
        if (!params.hasHorizontalSpacing()) {
            return horizontalSpacing;
        }

        return params.horizontalSpacing;
    }


    /**
     * The stored x and y already include padding, so the l, t, r and b arguments are not needed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();
        View c;
        LayoutParams lp;

        for (int i = 0; i < count; i++) {
            c = getChildAt(i);
            lp = ((LayoutParams) c.getLayoutParams());

            c.layout(lp.x, lp.y, lp.x + c.getMeasuredWidth(), lp.y + c.getMeasuredHeight());
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        final int paddingHorizontal = getPaddingRight() + getPaddingLeft();
        final int paddingVertical = getPaddingTop() + getPaddingBottom();
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Available sizes exclude padding; positions add padding back later.
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingHorizontal;
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingVertical;
        final int sizeMode;

        int expectedSize;
        int lineThicknessWithSpacing = 0;
        int lineThickness = 0;
        int lineLengthWithSpacing = 0;
        int prevLinePosition = 0;
        int positionX;
        int positionY;
        int maxSize = 0;
        int maxThickness = 0;


        // The main axis decides which measure mode and size limit the line length, for example
        // width in horizontal flow.
        if (orientation == 0) {
            sizeMode = modeWidth;
            expectedSize = sizeWidth;
        } else {
            sizeMode = modeHeight;
            expectedSize = sizeHeight;
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // An EXACTLY parent size is loosened to AT_MOST so children can be smaller than
                // the whole area; other modes pass through. Each child may use the full inner
                // size, not only the space left on the current line.
                child.measure(MeasureSpec.makeMeasureSpec(
                        sizeWidth,
                        modeWidth == MeasureSpec.EXACTLY ?
                                MeasureSpec.AT_MOST :
                                modeWidth
                ), MeasureSpec.makeMeasureSpec(
                        sizeHeight,
                        modeHeight == MeasureSpec.EXACTLY ?
                                MeasureSpec.AT_MOST :
                                modeHeight
                ));

                LayoutParams lp = ((LayoutParams) child.getLayoutParams());
                int horizontalSpacing = getHorizontalSpacing(lp);
                int verticalSpacing = getVerticalSpacing(lp);
                int childSizeWidth = child.getMeasuredWidth();
                int childSizeHeight = child.getMeasuredHeight();
                boolean newLine;
                int childLength;
                int childThickness;
                int lineLength;
                int nextThicknessWithSpacing;

                // 横向时沿宽度排布,纵向时沿高度排布并交换两个间距
                if (orientation == 0) {
                    childLength = childSizeWidth;
                    childThickness = childSizeHeight;
                } else {
                    childLength = childSizeHeight;
                    childThickness = childSizeWidth;

                    // In vertical flow the two gaps swap, so horizontalSpacing always means the
                    // gap along a line and verticalSpacing the gap between lines.
                    int t = verticalSpacing;
                    verticalSpacing = horizontalSpacing;
                    horizontalSpacing = t;
                }


                // lineLength is where the line ends with this child in it; lineLengthWithSpacing
                // adds the trailing gap, ready for the next child.
                lineLength = lineLengthWithSpacing + childLength;
                lineLengthWithSpacing = lineLength + horizontalSpacing;
                // A break happens when the params force it, or when the axis is bounded and the
                // line would overflow; under UNSPECIFIED, size never causes a break. A first child
                // longer than the limit also breaks, but prevLinePosition only grows by 0, so it
                // stays on the first line.
                newLine =
                        lp.newLine ||
                                sizeMode != MeasureSpec.UNSPECIFIED &&
                                        lineLength > expectedSize;

                // Worked example: inner width 100, gaps 10 and 5, three children 40 by 20. Child
                // 1: lineLength 40, x 0. Child 2: lineLength 50+40=90, within 100, x 50. Child 3:
                // 100+40=140 is over 100, so it breaks: prevLinePosition becomes 25, lineLength
                // 40, and it sits at x 0, y 25.
                if (newLine) {
                    // new line
                    lineThickness = childThickness;
                    nextThicknessWithSpacing = childThickness + verticalSpacing;
                    lineLengthWithSpacing = horizontalSpacing + childLength;
                    // The next line starts after the previous line's thickness plus its gap.
                    prevLinePosition += lineThicknessWithSpacing;
                    lineLength = childLength;
                } else {
                    nextThicknessWithSpacing = lineThicknessWithSpacing;
                }

                // The line's thickness with gap grows to fit its thickest child plus the gap
                // between lines.
                lineThicknessWithSpacing = Math.max(nextThicknessWithSpacing, verticalSpacing + childThickness);
                lineThickness = Math.max(lineThickness, childThickness);

                if (orientation == 0) {
                    // The line end minus this child's length gives where the child starts.
                    positionX = getPaddingLeft() + lineLength - childLength;
                    positionY = getPaddingTop() + prevLinePosition;
                } else {
                    positionX = getPaddingLeft() + prevLinePosition;
                    positionY = getPaddingTop() + lineLength - childSizeHeight;
                }

                lp.setPosition(positionX, positionY);
                // In the example, maxSize stays 90 because the wrapped child resets lineLength to
                // 40.
                maxSize = Math.max(maxSize, lineLength);
                // The last line's start plus its thickness, without a trailing gap; 25+20=45 in
                // the example.
                maxThickness = prevLinePosition + lineThickness;
            }
        }

        // childCount is reused here to hold the cross-axis size; expectedSize now holds the
        // main-axis content size plus padding.
        if (orientation == 0) {
            expectedSize = getPaddingLeft() + getPaddingRight() + maxSize;
            childCount = maxThickness + (getPaddingBottom() + getPaddingTop());
        } else {
            expectedSize = getPaddingBottom() + getPaddingTop() + maxSize;
            childCount = maxThickness + (getPaddingLeft() + getPaddingRight());
        }

        if (orientation == 0) {
            // resolveSize caps the wanted size under AT_MOST, takes the given size under EXACTLY
            // and keeps the wanted size under UNSPECIFIED.
            setMeasuredDimension(
                    resolveSize(expectedSize, widthMeasureSpec),
                    resolveSize(childCount, heightMeasureSpec)
            );
        } else {
            setMeasuredDimension(
                    resolveSize(childCount, widthMeasureSpec),
                    resolveSize(expectedSize, heightMeasureSpec)
            );
        }
    }


    protected FlowLayout.LayoutParams createDefaultLayoutParams() {
        // Both dimensions wrap content, no gap is overridden and no break is forced.
        return new FlowLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
    }


    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayout.LayoutParams(getContext(), attrs);
    }


    protected FlowLayout.LayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        return new FlowLayout.LayoutParams(p);
    }


    /**
     * Does nothing unless debugDraw is on. It draws an arrow to the right of the child, as long as
     * its gap along the line (yellow when set in params, green when from the layout), a downward
     * arrow for the gap between lines, and a short red tick at the leading edge of a child that
     * forces a break. The paints are built again on every call.
     */
    private void drawDebugLines(Canvas canvas, View child) {
        if (debugDraw) {
            final Paint yellow = createPaint(0xFFFFFF00);
            final Paint green = createPaint(0xFF00FF00);
            final Paint red = createPaint(0xFFFF0000);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            float x;
            float y;

            if (lp.horizontalSpacing > 0) {
                x = child.getRight();
                y = child.getTop() + child.getHeight() / 2.0f;

                canvas.drawLine(x, y, x + lp.horizontalSpacing, y, yellow);
                // Two short strokes set 4 px back from the tip form the arrowhead.
                canvas.drawLine(x + lp.horizontalSpacing - 4.0f, y - 4.0f, x + lp.horizontalSpacing, y, yellow);
                canvas.drawLine(x + lp.horizontalSpacing - 4.0f, y + 4.0f, x + lp.horizontalSpacing, y, yellow);
            } else if (horizontalSpacing > 0) {
                x = child.getRight();
                y = child.getTop() + child.getHeight() / 2.0f;

                canvas.drawLine(x, y, x + horizontalSpacing, y, green);
                canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f, x + horizontalSpacing, y, green);
                canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f, x + horizontalSpacing, y, green);

            }

            if (lp.verticalSpacing > 0) {
                x = child.getLeft() + child.getWidth() / 2.0f;
                y = child.getBottom();

                canvas.drawLine(x, y, x, y + lp.verticalSpacing, yellow);
                canvas.drawLine(x - 4.0f, y + lp.verticalSpacing - 4.0f, x, y + lp.verticalSpacing, yellow);
                canvas.drawLine(x + 4.0f, y + lp.verticalSpacing - 4.0f, x, y + lp.verticalSpacing, yellow);
            } else if (verticalSpacing > 0) {
                x = child.getLeft() + child.getWidth() / 2.0f;
                y = child.getBottom();

                canvas.drawLine(x, y, x, y + verticalSpacing, green);
                canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing, green);
                canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing, green);

            }

            if (lp.newLine) {
                if (orientation == 0) {
                    x = child.getLeft();
                    y = child.getTop() + child.getHeight() / 2.0f;

                    canvas.drawLine(x, y - 6.0f, x, y + 6.0f, red);
                } else {
                    x = child.getLeft() + child.getWidth() / 2.0f;
                    y = child.getTop();

                    canvas.drawLine(x - 6.0f, y, x + 6.0f, y, red);
                }
            }
        }
    }


    private Paint createPaint(int color) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2.0f);
        return paint;
    }


    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * -1 marks a gap as unset; getDimensionPixelSize returns it as the default when the
         * attribute is absent.
         */
        private static int UNSET_SPACING = -1;

        private int horizontalSpacing = UNSET_SPACING;
        private int verticalSpacing = UNSET_SPACING;
        private boolean newLine = false;
        private int x;
        private int y;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            readAttributes(context, attrs);
        }

        /**
         * Copies only width and height, so the gaps stay unset and newLine stays false.
         */
        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }

        private void readAttributes(Context context, AttributeSet attributeSet) {
            final TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, AppResources.StyleableIds.FlowLayout_LayoutParams);
            try {
                horizontalSpacing = styledAttributes.getDimensionPixelSize(
                        AppResources.StyleableIds.FlowLayout_LayoutParams_layout_horizontalSpacing,
                        UNSET_SPACING
                );
                verticalSpacing = styledAttributes.getDimensionPixelSize(
                        AppResources.StyleableIds.FlowLayout_LayoutParams_layout_verticalSpacing,
                        UNSET_SPACING
                );
                newLine = styledAttributes.getBoolean(
                        AppResources.StyleableIds.FlowLayout_LayoutParams_layout_newLine,
                        false
                );
            } finally {
                // Recycled in finally so the TypedArray is returned even when a read throws.
                styledAttributes.recycle();
            }
        }


        /**
         * Called from onMeasure; onLayout reads the stored corner back.
         */
        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public boolean hasHorizontalSpacing() {
            return horizontalSpacing != UNSET_SPACING;
        }

        public boolean hasVerticalSpacing() {
            return verticalSpacing != UNSET_SPACING;
        }
    }



    /**
     * Layout-wide defaults when absent: both gaps 0, orientation 0 (horizontal), debug drawing
     * off.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, AppResources.StyleableIds.FlowLayout);
        try {
            horizontalSpacing = styledAttributes.getDimensionPixelSize(AppResources.StyleableIds.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = styledAttributes.getDimensionPixelSize(AppResources.StyleableIds.FlowLayout_verticalSpacing, 0);
            orientation = styledAttributes.getInteger(AppResources.StyleableIds.FlowLayout_orientation, 0);
            debugDraw = styledAttributes.getBoolean(AppResources.StyleableIds.FlowLayout_debugDraw, false);
        } finally {
            styledAttributes.recycle();
        }
    }
}

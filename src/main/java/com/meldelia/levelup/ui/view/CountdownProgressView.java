package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meldelia.levelup.ui.ResourceIds;

/**
 * Countdown progress view.  Style this View by applying the levelup_countdown_progress_view_style.
 */
public final class CountdownProgressView extends TextView {

    private final ArcShape arcShape = new ArcShape();

    private final Rect mBounds = new Rect();

    // Temporary.
    private final Rect mGravityBounds = new Rect();

    public CountdownListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Side length in pixels of the square the arc is drawn in.
     */
    private int sweepSize;

    /**
     * In degrees. Below 360 the slice grows; from 360 upward it shrinks.
     */
    private int angle;

    public CountdownProgressView(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CountdownProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, ResourceIds.StyleIds.levelup_countdown_progress_view_style);
    }

    public CountdownProgressView(
            final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Applies the attributes for this view.
     *
     * @param context Context in which we're creating the view.
     * @param attrs Attributeset to apply, if any.
     * @param defStyleAttr Default style resource to apply to this view's attributes.
     */
    private void applyAttributes(
            final Context context, final AttributeSet attrs, final int defStyleAttr) {
        mPaint.setStyle(Paint.Style.FILL);

        if (isInEditMode()) {
            // Fixed values for previewing in the layout editor.
            mPaint.setColor(Color.argb(127, 127, 127, 127));
            // In edit mode, fixed values let the layout editor show a sample without reading
            // styled attributes.
            sweepSize = 64;
            arcShape.resize(sweepSize, sweepSize);
            setAngle(225);
            setCountdownValue(5);
        } else {
            // Getting attribute values.
            final TypedArray typedArray = context.obtainStyledAttributes(
                    attrs,
                    ResourceIds.StyleableIds.CountdownProgressView,
                    defStyleAttr,
                    0);

            try {
                mPaint.setColor(
                        typedArray.getColor(
                                ResourceIds.StyleableIds.CountdownProgressView_sweepColor,
                                Color.GRAY));
                // Falls back to 64 pixels when the style does not set a sweep size.
                sweepSize = typedArray.getDimensionPixelSize(
                        ResourceIds.StyleableIds.CountdownProgressView_sweepSize,
                        64);
                arcShape.resize(sweepSize, sweepSize);
            } finally {
                // Done in finally so the TypedArray is recycled even if reading it throws.
                typedArray.recycle();
            }
        }
        setGravity(Gravity.CENTER);
    }

    /**
     * Sets the angle of this view.  This causes a re-draw.
     *
     * @param angle Integer representing an angle, in degrees, for the progress view.
     */
    public void setAngle(final int angle) {
        this.angle = angle;
        invalidate();
    }

    /**
     * Set the count down value to the given value.
     *
     * @param countdownValue Countdown value to set this view to.
     */
    public void setCountdownValue(
            final int countdownValue) {
        setText(String.valueOf(countdownValue));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Example: angle 90 gives a start of 270 (twelve o'clock) and a 90-degree sweep. Angle 450
        // gives a start of (90+270)%360=0 and a 270-degree sweep, so the slice shrinks.
        final float normalizedAngle = angle % ArcShape.ANGLE_MAX;

        if (angle >= ArcShape.ANGLE_MAX) {
            arcShape.startAngle = normalizedAngle + ArcShape.TWELVE_O_CLOCK_OFFSET;
            arcShape.startAngle %= ArcShape.ANGLE_MAX;
            arcShape.sweepAngle = ArcShape.ANGLE_MAX - normalizedAngle;
        } else {
            arcShape.startAngle = ArcShape.TWELVE_O_CLOCK_OFFSET;
            arcShape.sweepAngle = normalizedAngle;
        }

        getDrawingRect(mBounds);
        final int gravity = Gravity.CENTER;
        // Centers a sweepSize square inside the drawing rect; the result goes into mGravityBounds.
        Gravity.apply(gravity, sweepSize, sweepSize, mBounds, mGravityBounds);

        // save/restore keeps the translation from moving the text that super.onDraw draws.
        canvas.save();
        canvas.translate(mGravityBounds.left, mGravityBounds.top);
        arcShape.draw(canvas, mPaint);
        canvas.restore();

        // Called after the arc so the countdown text draws on top of it.
        super.onDraw(canvas);
    }

    /**
     * A shape that draws a pie-slice arc within its bounds.
     */
    static final class ArcShape extends RectShape {
        /**
         * drawArc measures 0 degrees at three o'clock; adding 270 moves the start to twelve
         * o'clock.
         */
        private static final float TWELVE_O_CLOCK_OFFSET = 270.0f;

        private static final int ANGLE_MAX = 360;

        float startAngle = 0;

        float sweepAngle = 0;

        @Override
        public void draw(final Canvas canvas, final Paint paint) {
            // useCenter true draws a pie slice rather than an open arc.
            canvas.drawArc(rect(), startAngle, sweepAngle, true, paint);
        }
    }

    /**
     * A listener interface for the completion of a countdown.
     */
    public interface CountdownListener {
        /**
         * Called when the countdown for a countdown progress view has finished.
         *
         * @param countdownProgressView View that has finished its countdown.
         */
        void onFinished(final CountdownProgressView countdownProgressView);
    }
}

package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Region;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldelia.levelup.ui.ResourceIds;

/**
 * An ImageView that can be used as a progress gauge.
 */
public class LinearImageWipeGauge extends ImageView implements SavedStateHolder {

    /**
     * The direction that the image fills from (i.e. when progress is zero, the gauge is empty. as
     * progress increases, more of the gauge fills).
     */
    private int fillDirection = FillDirection.BOTTOM_TO_TOP;

    /**
     * The progress decimal for the gauge (0-1).
     */
    private float progressDecimal;

    /**
     * Constructor.
     *
     * @param context The context for the ImageView.
     */
    public LinearImageWipeGauge(@NonNull final Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * Constructor.
     *
     * @see ImageView#ImageView(Context, AttributeSet)
     */
    public LinearImageWipeGauge(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Constructor.
     *
     * @see ImageView#ImageView(Context, AttributeSet, int)
     */
    public LinearImageWipeGauge(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Read in the XML attributes.
     *
     * @param context Context passed to the constructor.
     * @param attrs   Attribute set passed to the constructor, potentially null.
     */
    private void readAttributes(@NonNull final Context context,
                                @Nullable final AttributeSet attrs) {
        // With no attributes, fillDirection keeps its BOTTOM_TO_TOP default.
        if (null == attrs) {
            return;
        }

        final TypedArray styleAttrs = context.obtainStyledAttributes(
                attrs,
                ResourceIds.StyleableIds.LinearImageWipeGauge,
                0,
                0);
        try {
            // XML values 0 to 3 map to constants 1 to 4; any other value throws.
            fillDirection = FillDirection.fromAttributeValue(styleAttrs
                    .getInt(ResourceIds.StyleableIds.LinearImageWipeGauge_fillDirection,
                            0));
        } finally {
            styleAttrs.recycle();
        }
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        int left = 0;
        int right = width;
        int top = 0;
        int bottom = height;

        switch (fillDirection) {
            case FillDirection.LEFT_TO_RIGHT:
                // Example: width 200 and progress 0.25 give right = 50, so the left quarter shows.
                right = (int) (width * (progressDecimal));
                break;

            case FillDirection.RIGHT_TO_LEFT:
                left = (int) (width * (1 - progressDecimal));
                break;

            case FillDirection.TOP_TO_BOTTOM:
                bottom = (int) (height * (progressDecimal));
                break;

            case FillDirection.BOTTOM_TO_TOP:
                // Example: height 100 and progress 0.25 give top = 75, so the bottom quarter
                // shows.
                top = (int) (height * (1 - progressDecimal));
                break;

            default:
                break;
        }

        // REPLACE discards any clip already set on the canvas, so only this rect limits the image.
        canvas.clipRect(left, top, right, bottom, Region.Op.REPLACE);
        super.onDraw(canvas);
    }

    /**
     * Get the progress decimal.
     *
     * @return the progress decimal (0-1).
     */
    public float getProgressDecimal() {
        return progressDecimal;
    }

    /**
     * Set the progress decimal and redraw.
     *
     * @param progressDecimal The decimal (0-1).
     */
    public void setProgressDecimal(final float progressDecimal) {
        this.progressDecimal = progressDecimal;
        // Redrawing runs onDraw, which works out the clip again from the new value.
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        return new FloatSavedState(superState, progressDecimal);
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        final FloatSavedState castState = (FloatSavedState) state;
        // The cast assumes the state came from this class's onSaveInstanceState.
        super.onRestoreInstanceState(castState.getSuperState());
        setProgressDecimal(castState.value);
    }

    /**
     * Constants for the fill directions of {@link LinearImageWipeGauge}.
     */
    protected static final class FillDirection {

        /**
         * Fill the gauge from bottom to top.
         */
        public static final int BOTTOM_TO_TOP = 1;

        /**
         * Fill the gauge from top to bottom.
         */
        public static final int TOP_TO_BOTTOM = 2;

        /**
         * Fill the gauge from right to left.
         */
        public static final int RIGHT_TO_LEFT = 3;

        /**
         * Fill the gauge from left to right.
         */
        public static final int LEFT_TO_RIGHT = 4;

        /**
         * Defines the range of valid direction values.
         */
        private static final int[] directionValues = new int[]{
                BOTTOM_TO_TOP,
                TOP_TO_BOTTOM,
                RIGHT_TO_LEFT,
                LEFT_TO_RIGHT
        };

        /**
         * Returns a copy of all direction values.
         */
        @NonNull
        public static int[] getDirectionValues() {
            // A copy is returned so callers cannot change the shared array.
            return directionValues.clone();
        }

        /**
         * Get value corresponding to a 'direction' xml/attribute value.
         *
         * @param attrValue The integer attribute value from the typed array.
         * @return The integer value corresponding to the constant.
         */
        public static int fromAttributeValue(final int attrValue) {
            switch (attrValue) {
                // The attribute values start at 0 while the constants start at 1, hence this
                // mapping.
                case 0:
                    return BOTTOM_TO_TOP;

                case 1:
                    return TOP_TO_BOTTOM;

                case 2:
                    return RIGHT_TO_LEFT;

                case 3:
                    return LEFT_TO_RIGHT;

                default:
                    throw new IllegalArgumentException("Unknown direction: " + attrValue);
            }
        }
    }

}

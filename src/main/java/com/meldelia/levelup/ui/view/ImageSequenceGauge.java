package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldelia.levelup.ui.ResourceIds;

/**
 * An ImageView that shows images from a set progression.
 */
public class ImageSequenceGauge extends ImageView implements SavedStateHolder {

    /**
     * The progress decimal for the gauge (0-1).
     */
    private float mProgressDecimal;

    /**
     * The drawable resources (for each step).
     */
    private int[] mFrameResIds;

    /**
     * Constructor.
     *
     * @param context The context for the ImageView.
     */
    public ImageSequenceGauge(@NonNull final Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * Constructor.
     *
     * @see ImageView#ImageView(Context, AttributeSet)
     */
    public ImageSequenceGauge(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Constructor.
     *
     * @see ImageView#ImageView(Context, AttributeSet, int)
     */
    public ImageSequenceGauge(@NonNull final Context context,
                              @Nullable final AttributeSet attrs,
                              final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // defStyleAttr is not passed here; only the XML attributes and the theme are read.
        final TypedArray styleAttrs = context.obtainStyledAttributes(
                attrs,
                ResourceIds.StyleableIds.ImageSequenceGauge,
                0,
                0);
        try {
            // When the imageList attribute is absent, the default loyalty drawable array is used.
            final TypedArray arr = context.getResources().obtainTypedArray(
                    styleAttrs.getResourceId(
                            ResourceIds.StyleableIds.ImageSequenceGauge_imageList,
                            ResourceIds.ArrayIds.levelup_loyalty_progress_level_drawables));
            try {
                mFrameResIds = new int[arr.length()];
                for (int index = 0; index < mFrameResIds.length; index += 1) {
                    // Entries that are not resources become 0.
                    mFrameResIds[index] = arr.getResourceId(index, 0);
                }
            } finally {
                arr.recycle();
            }
        } finally {
            styleAttrs.recycle();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        return new FloatSavedState(superState, mProgressDecimal);
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // The cast assumes the state came from this class's onSaveInstanceState.
        final FloatSavedState castState = (FloatSavedState) state;
        super.onRestoreInstanceState(castState.getSuperState());
        setProgressDecimal(castState.value);
    }

    /**
     * Get the progress decimal.
     *
     * @return the progress decimal (0-1).
     */
    public float getProgressDecimal() {
        return mProgressDecimal;
    }

    /**
     * Set the progress decimal and show the image for that step. The step index wraps around
     * the number of images.
     *
     * @param progressDecimal The decimal (0-1).
     */
    public void setProgressDecimal(final float progressDecimal) {
        mProgressDecimal = progressDecimal;

        // Example: with 5 frames, 0.5 gives index 2, 0.99 gives 4, and 1.0 gives 5 % 5 = 0, the
        // first frame again.
        int frameIndex = ((int) (mProgressDecimal * mFrameResIds.length)) % mFrameResIds.length;

        setImageResource(mFrameResIds[frameIndex]);
    }

}

package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meldelia.levelup.ui.R;

/**
 * Uses a {@link WebImageViewWithOverlay} with a pre-configured summary overlay layout.
 */
public final class WebImageViewWithSummaryOverlay extends WebImageViewWithOverlay {

    /**
     * Constructor used when a View is inflated from code.
     *
     * @param context Context
     */
    public WebImageViewWithSummaryOverlay(@NonNull final Context context) {
        super(context);
    }

    /**
     * Constructor used when a View is inflated from XML. The default style attribute
     * will not be applied, and no default style will be specified.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public WebImageViewWithSummaryOverlay(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor that will be used when a View is inflated from styles.
     *
     * @param context   Context
     * @param attrs     AttributeSet
     * @param defStyle  id for the default style, may be 0
     */
    public WebImageViewWithSummaryOverlay(@NonNull final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning the summary layout makes the parent constructor inflate it. It must contain the
     * same view ids, or the getters return null.
     */
    @Override
    protected final int getLayoutResourceId() {
        return R.layout.levelup_web_image_view_with_summary_overlay;
    }

}

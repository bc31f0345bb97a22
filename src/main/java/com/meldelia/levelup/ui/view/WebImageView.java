package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.ui.R;

/**
 * ImageView from the web, leveraging Android Volley to display.
 */
@Deprecated
public class WebImageView extends NetworkImageView {

    /**
     * Image URL.
     */
    private String mImageUrl;

    /**
     * Constructor to be used when constructing the view in code directly.
     *
     * @param context The context to get resources and inflate from
     */
    public WebImageView(@NonNull final Context context) {
        super(context);
        updatePlaceholder();
    }

    /**
     * Constructor to be used by Android when inflating from an XML file.
     *
     * @param context The context to get resources and inflate from
     * @param attrs   The attributes from the XML tag.
     */
    public WebImageView(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);
        updatePlaceholder();
    }

    /**
     * Constructor with a default style, to be used by Android when inflating from an XML file.
     *
     * @param context  The context to get resources and inflate from
     * @param attrs    The attributes from the XML tag
     * @param defStyle A style to apply if not overridden in the XML tag
     */
    public WebImageView(@NonNull final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        updatePlaceholder();
    }

    /**
     * Update the placeholder image view. Only if the drawable is null.
     */
    private void updatePlaceholder() {
        // Sets the placeholder only when no drawable is already present, such as one set from XML
        // attributes.
        if (getDrawable() == null) {
            setDefaultImageResId(getPlaceholderImageId());
        }
    }

    /**
     * Retrieve the placeholder drawable resource ID to use.
     *
     * @return resource ID for the placeholder drawable
     */
    protected int getPlaceholderImageId() {
        return R.drawable.levelup_web_image_view_placeholder;
    }

    /**
     * @return loaded URL
     */
    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Sets the URL of the image that should be loaded into this view. Note that calling this will
     * immediately either set the cached image (if available) or the default image specified by
     * {@link NetworkImageView#setDefaultImageResId(int)} on the view.
     *
     * NOTE: If applicable, {@link NetworkImageView#setDefaultImageResId(int)} and
     * {@link NetworkImageView#setErrorImageResId(int)} should be called prior to calling this
     * function.
     *
     * @param url    The URL that should be loaded into this ImageView. Non-absolute URLs are ignored.
     * @param loader ImageLoader that will be used to make the request.
     */
    @Override
    public final void setImageUrl(final String url, @NonNull final ImageLoader loader) {
        mImageUrl = (null == url || !Uri.parse(url).isAbsolute()) ? null : url;
        // Calls the super class with the filtered value, so getImageUrl returns exactly what was
        // requested from the loader.
        super.setImageUrl(mImageUrl, loader);
    }
}

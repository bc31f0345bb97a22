package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.ui.R;

/**
 * Displays a web image with an overlay on top, which may be configured to display any number of
 * views.
 */
public class WebImageViewWithOverlay extends RelativeLayout {

    /**
     * ImageView that will load the web image.
     */
    private WebImageView mWebImageView;

    /**
     * Overlay title.
     */
    private TextView mOverlayTitle;

    /**
     * First overlay text.
     */
    private TextView mOverlayText1;

    /**
     * Second overlay text.
     */
    private TextView mOverlayText2;

    /**
     * Constructor for use programmatically.
     *
     * @param context Context
     */
    public WebImageViewWithOverlay(@NonNull final Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Constructor for use from XML.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public WebImageViewWithOverlay(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Constructor for use with styles from XML.
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle default style
     */
    public WebImageViewWithOverlay(@NonNull final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Retrieve the layout resource ID. Allows for subclasses to specify the view to be used for
     * inflation.
     *
     * @return resource ID
     */
    protected int getLayoutResourceId() {
        return R.layout.levelup_web_image_view_with_overlay;
    }

    /**
     * Access the {@link TextView} used with the overlay text1 view.
     * <p/>
     * NOTE: this is possible to be null if the inflater changes.
     *
     * @return {@link TextView} used with overlay text1.
     */
    public TextView getOverlayText1() {
        return mOverlayText1;
    }

    /**
     * Access the {@link TextView} used with the overlay text2 view.
     * <p/>
     * NOTE: this is possible to be null if the inflater changes.
     *
     * @return {@link TextView} used with overlay text2.
     */
    public TextView getOverlayText2() {
        return mOverlayText2;
    }

    /**
     * Access the {@link TextView} used with the overlay title view.
     * <p/>
     * NOTE: this is possible to be null if the inflater changes.
     *
     * @return {@link TextView} used with overlay title.
     */
    public TextView getOverlayTitle() {
        return mOverlayTitle;
    }

    /**
     * Initialize the views for this web image view, readying it for use.
     *
     * @param context the captured context.
     */
    private void initViews(@NonNull final Context context) {
        // Calls getLayoutResourceId from the constructor, so a subclass override runs before the
        // subclass's own fields are set and must not depend on them.
        View.inflate(context, getLayoutResourceId(), this);

        // Each lookup returns null when the inflated layout lacks that id; the getters pass that
        // null on to callers.
        mWebImageView = (WebImageView) findViewById(R.id.levelup_web_image_view_overlay_image);

        mOverlayTitle = (TextView) findViewById(R.id.levelup_web_image_with_overlay_title);
        mOverlayText1 = (TextView) findViewById(R.id.levelup_web_image_with_overlay_text1);
        mOverlayText2 = (TextView) findViewById(R.id.levelup_web_image_with_overlay_text2);
    }

    /**
     * Retrieve the web image view used in this display.
     * <p/>
     * NOTE: It is possible for this value to be null, depending on whether or not a subclass
     * correctly inflated its configured layout resource.
     *
     * @return the {@link WebImageView}.
     */
    public WebImageView getWebImageView() {
        return mWebImageView;
    }

    /**
     * Load a web image into the view.
     *
     * @param imageUrl     the url of the image to load
     * @param imageLoader  the {@link ImageLoader} that will be used to load
     *                     the image
     */
    public final void loadImage(final String imageUrl, @NonNull final ImageLoader imageLoader) {
        // Throws a NullPointerException when the layout has no WebImageView with the expected id.
        mWebImageView.setImageUrl(imageUrl, imageLoader);
    }

    /**
     * Set the overlay title with a resource string.
     *
     * @param resId resource ID of the string to set
     * @see #showText(TextView, int)
     */
    @SuppressWarnings("unused")
    public void setOverlayTitle(final int resId) {
        showText(mOverlayTitle, resId);
    }

    /**
     * Set the overlay text1 with a resource string.
     *
     * @param resId resource ID of the string to set
     * @see #showText(TextView, int)
     */
    @SuppressWarnings("unused")
    public void setOverlayText1(final int resId) {
        showText(mOverlayText1, resId);
    }

    /**
     * Set the overlay text2 with a resource string.
     *
     * @param resId resource ID of the string to set
     * @see #showText(TextView, int)
     */
    @SuppressWarnings("unused")
    public void setOverlayText2(final int resId) {
        showText(mOverlayText2, resId);
    }

    /**
     * Set the overlay title with a string.
     *
     * @param text the text to use
     * @see #showText(TextView, String)
     */
    public void setOverlayTitle(@NonNull final String text) {
        showText(mOverlayTitle, text);
    }

    /**
     * Set the overlay text1 with a string.
     *
     * @param text the text to use
     * @see #showText(TextView, String)
     */
    public void setOverlayText1(@NonNull final String text) {
        showText(mOverlayText1, text);
    }

    /**
     * Set the overlay text2 with a string.
     *
     * @param text the text to use
     * @see #showText(TextView, String)
     */
    public void setOverlayText2(@NonNull final String text) {
        showText(mOverlayText2, text);
    }

    /**
     * Show the overlay, with a string.
     *
     * @param view a non-null text view to show
     * @param text the text to use
     */
    private static void showText(@NonNull final TextView view, @NonNull final String text) {
        // An overlay view is made visible whenever text is set; nothing here hides it again.
        view.setVisibility(View.VISIBLE);
        view.setText(text);
    }

    /**
     * Show the overlay, with a resource ID.
     *
     * @param view a non-null text view to show
     * @param id   the text string resource ID to use
     */
    private static void showText(@NonNull final TextView view, final int id) {
        view.setVisibility(View.VISIBLE);
        // The int overload resolves the id as a string resource, so a plain number that is not a
        // resource id fails.
        view.setText(id);
    }
}

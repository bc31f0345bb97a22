package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.StringUtils;

/**
 * Exception thrown when a required view is missing.
 */
@SuppressWarnings("serial")
public final class MissingViewException extends IllegalStateException {

    private static final long serialVersionUID = 6989563607923177932L;

    /**
     * Constructor.
     *
     * @param context context
     * @param id the missing view ID
     */
    public MissingViewException(@NonNull final Context context, final int id) {
        super(buildMessage(context, id));
    }

    /**
     * Retrieve the error message.
     *
     * @param context context to search for the resource name
     * @param id view ID
     * @return an error message
     */
    private static String buildMessage(@NonNull final Context context, final int id) {
        String message;

        try {
            // getResourceName throws NotFoundException for an id that is not defined, and the
            // catch below handles it.
            final String nameOfView = context.getResources().getResourceName(id);
            message = StringUtils.format("%s is missing in this layout.", nameOfView);
        } catch (Resources.NotFoundException nfe) {
            // Builds the message even for an unknown id, so constructing the exception never fails
            // on a bad id.
            message = StringUtils.format("Resource missing: %s", nfe.getMessage());
        }

        return message;
    }

    /**
     * {@inheritDoc}
     *
     * Here we implement an {@link NonNull} variant of the super class's method.
     */
    @Override
    @NonNull
    public final String getMessage() {
        // The constructor always passes a message built by buildMessage, which gives the NonNull
        // contract here.
        return (String) super.getMessage();
    }
}

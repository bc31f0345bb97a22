package com.meldelia.levelup.core.model.factory.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meldelia.levelup.core.util.StringUtils;

import java.io.IOException;
import java.util.Locale;

/**
 * A {@link TypeAdapter} for models wrapped in a JSON object under a type key.
 *
 * @param <T> the type of model to adapt
 */
public class WrappedModelTypeAdapter<T> extends TypeAdapter<T> {

    /**
     * Delegate for reading and writing the wrapped model.
     */
    private final TypeAdapter<T> mDelegate;
    /**
     * The key under which the model is wrapped.
     */
    private final String mTypeKey;

    /**
     * Construct a new {@link WrappedModelTypeAdapter} with the provided wrapper key.
     *
     * @param delegate used to delegate {@link TypeAdapter} calls to
     * @param wrapperKey the key under which the model is wrapped
     *
     * @see #toTypeKey(String)
     */
    public WrappedModelTypeAdapter(final TypeAdapter<T> delegate,
            final String wrapperKey) {
        mDelegate = delegate;
        mTypeKey = wrapperKey;
    }

    /**
     * Parse the type (simple class) key for the given class name. Converts to lower case and
     * separates words at upper case characters with underscores (snake case).
     *
     * @param className the class name to convert. this is generally {@code Class.getSimpleName()}
     *
     * @return the wrapped key for the class
     */
    public static String toTypeKey(final String className) {
        // For example "CampaignRepresentationBasicV1" becomes "campaign_representation_basic_v1";
        // each upper case letter after the first starts a new word, so a run like "URL" becomes
        // "u_r_l".
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < className.length(); ++i) {
            char currentChar = className.charAt(i);
            if (Character.isUpperCase(currentChar)) {
                if (0 != builder.length()) { // do not insert leading underscore
                    builder.append('_');
                }
            }
            builder.append(currentChar);
        }
        // Locale.US keeps the key stable on devices whose default locale changes lower casing,
        // such as Turkish dotted and dotless i.
        return builder.toString().toLowerCase(Locale.US);
    }

    @Override
    public T read(final JsonReader in) throws IOException {
        // Open the wrapping object and read the key it holds.
        in.beginObject();
        final String name = in.nextName();
        // A different or missing key fails the whole read with an IOException rather than handing
        // the delegate the wrong object.
        if (!mTypeKey.equals(name)) {
            throw new IOException(StringUtils.format(
                    "Expecting key '%s' in wrapped model, but was '%s'.",
                    mTypeKey,
                    name));
        }
        // The delegate reads only the value under the key, so the wrapper must be opened before
        // and closed after it in this order.
        final T result = mDelegate.read(in);
        // Close the wrapping object.
        in.endObject();
        return result;
    }

    @Override
    public void write(final JsonWriter out, final T value) throws IOException {
        // Write the delegate's output inside an object, under the type key.
        out.beginObject();
        out.name(mTypeKey);
        // The key must be written before the value, or the writer rejects a value inside an object
        // with no name.
        mDelegate.write(out, value);
        out.endObject();
    }

}

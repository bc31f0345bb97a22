/*
 * Turns JSON text into models of one class, and models into request bodies, using Gson. Both from
 * overloads and fromList parse with JsonParser and pass each object to createFrom. createFrom
 * reads it through a Gson that getGson builds once per factory. That Gson starts from newBuilder,
 * which sets snake case keys, the MonetaryValue adapter and the required field check. It then adds
 * the wrapping factory for the model's own key and for any keys a subclass registers. Parse errors
 * and input of the wrong shape reach callers as JSONException.
 */
package com.meldelia.levelup.core.model.factory.json;

import android.support.annotation.NonNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meldelia.levelup.core.annotation.json.ModelMarker;
import com.meldelia.levelup.core.annotation.json.Required;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.net.JsonRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads models of one type from JSON, and writes them for requests, with Gson. JSON keys are the
 * snake case of the field names and amounts are integer cents. A model may be wrapped in an
 * object under its type key; so may the types a subclass registers in
 * {@link #onRegisterWrappedTypes(Map)}.
 *
 * @param <T> the type of model
 */
public class GsonModelFactory<T> {

    /**
     * Gson for models without wrapped types; also used to parcel models.
     */
    public static final Gson GSON = newBuilder().create();

    private final String mTypeKey;
    private final Class<T> mType;
    private final boolean mIsWrapped;
    /**
     * Built on first use by getGson and reused for every later read and write of this factory.
     */
    private Gson mGson;

    /**
     * @param typeKey the key the model is wrapped under
     * @param type the model class
     * @param isWrapped whether the model itself is wrapped in an object under the type key
     */
    public GsonModelFactory(@NonNull final String typeKey, @NonNull final Class<T> type,
            final boolean isWrapped) {
        mTypeKey = typeKey;
        mType = type;
        mIsWrapped = isWrapped;
    }

    /**
     * @return the key the model is wrapped under
     */
    @NonNull
    public final String getTypeKey() {
        return mTypeKey;
    }

    /**
     * Registers the types that are wrapped in an object under a key wherever they appear.
     *
     * @param wrappedTypes the map to put each type and its key into
     */
    public void onRegisterWrappedTypes(@NonNull final Map<Class<?>, String> wrappedTypes) {
        // No other wrapped types by default.
    }

    /**
     * @throws JSONException if the JSON is not the model
     */
    @NonNull
    public final T from(@NonNull final JSONObject json) throws JSONException {
        // Goes through the text so that both overloads share one parsing path and one error path.
        return from(json.toString());
    }

    /**
     * @throws JSONException if the JSON is not the model
     */
    @NonNull
    public final T from(@NonNull final String json) throws JSONException {
        try {
            // JsonParser throws JsonParseException on bad syntax, and getAsJsonObject throws
            // IllegalStateException when the top level is an array or a primitive. The Gson read
            // and the required field check inside createFrom throw JsonParseException too.
            return createFrom(JsonParser.parseString(json).getAsJsonObject());
        } catch (JsonParseException | IllegalStateException e) {
            // Both kinds become the one checked JSONException callers handle. String.valueOf turns
            // a missing message into the text "null".
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }

    /**
     * @param json a JSON array of models
     * @throws JSONException if the JSON is not a list of the model
     */
    @NonNull
    public final List<T> fromList(@NonNull final String json) throws JSONException {
        try {
            // The top level must be an array and each element an object, so ["a"] fails on its
            // element with IllegalStateException.
            final JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            final List<T> models = new ArrayList<>(array.size());
            for (final JsonElement element : array) {
                // Any element that fails ends the whole read, and no partial list is returned. An
                // empty array gives an empty list.
                models.add(createFrom(element.getAsJsonObject()));
            }
            return models;
        } catch (JsonParseException | IllegalStateException e) {
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }

    /**
     * @return the model as the JSON body of a request
     */
    @NonNull
    public final JsonRequestBody toRequestSerializer(@NonNull final T model) {
        // Uses this factory's Gson, so a wrapped model is written inside an object under its type
        // key, the same shape it is read in.
        return new JsonRequestBody(getGson().toJsonTree(model, mType).getAsJsonObject());
    }

    /**
     * @param json the model's JSON, wrapped under the type key if the model is wrapped
     * @return the model
     */
    @NonNull
    protected T createFrom(@NonNull final JsonObject json) {
        // With isWrapped true and key "order", json must have the shape {"order": {...}}.
        final T model = getGson().fromJson(json, mType);
        if (null == model) {
            // A null from Gson becomes a parse error, so this method never returns null.
            throw new JsonParseException("No " + mTypeKey); //$NON-NLS-1$
        }
        return model;
    }

    private Gson getGson() {
        if (null == mGson) {
            // The model's own key goes in first, then the subclass hook adds its nested types. A
            // hook that puts mType again replaces that key.
            final Map<Class<?>, String> wrappedTypes = new HashMap<>();
            if (mIsWrapped) {
                wrappedTypes.put(mType, mTypeKey);
            }
            onRegisterWrappedTypes(wrappedTypes);
            // Only this instance gets the wrapping factory. The shared GSON never wraps or unwraps
            // anything.
            mGson = newBuilder().registerTypeAdapterFactory(wrapping(wrappedTypes)).create();
        }
        return mGson;
    }

    /**
     * @param wrappedTypes the key each model type is wrapped under
     * @return a factory that reads and writes those types wrapped under their key
     */
    public static TypeAdapterFactory wrapping(final Map<Class<?>, String> wrappedTypes) {
        return new TypeAdapterFactory() {
            @Override
            public <M> TypeAdapter<M> create(final Gson gson, final TypeToken<M> type) {
                // Matching is by raw class, so a generic type such as List<MenuItem> is not
                // wrapped itself. Gson then asks for MenuItem's adapter again for each element.
                final String key = wrappedTypes.get(type.getRawType());
                if (null == key) {
                    // Null tells Gson that this factory does not handle the type, so the next
                    // factory is asked.
                    return null;
                }
                // getDelegateAdapter skips this factory when it finds the inner adapter, so the
                // inner object is read by the next adapter instead of looping back here. nullSafe
                // writes and reads JSON null without calling the wrapper.
                return new WrappedModelTypeAdapter<>(gson.getDelegateAdapter(this, type), key)
                        .nullSafe();
            }
        };
    }

    /**
     * @return a builder with snake case keys, amounts in cents and checks of required fields
     */
    public static GsonBuilder newBuilder() {
        // Returns a new builder on each call, so callers may add factories without changing GSON.
        // The naming policy maps a field totalAmount to the key total_amount unless
        // @SerializedName overrides it.
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(MonetaryValue.class, new TypeAdapter<MonetaryValue>() {
                    @Override
                    public void write(final JsonWriter out, final MonetaryValue value)
                            throws IOException {
                        // Writes the bare amount, so a value of 150 cents becomes the number 150
                        // with no nested object.
                        out.value(value.getAmount());
                    }

                    @Override
                    public MonetaryValue read(final JsonReader in) throws IOException {
                        // The nullSafe wrapper keeps JSON null as a null field, so neither write
                        // nor read here ever sees null.
                        return new MonetaryValue(in.nextLong());
                    }
                }.nullSafe())
                .registerTypeAdapterFactory(new RequiredFieldsCheck());
    }

    /**
     * Fails the read of a marked model whose JSON lacks one of its required fields.
     */
    private static final class RequiredFieldsCheck implements TypeAdapterFactory {

        @Override
        public <M> TypeAdapter<M> create(final Gson gson, final TypeToken<M> type) {
            // Only classes marked with either ModelMarker annotation are checked. Every other
            // class gets null here, so Gson uses its usual adapter.
            final Class<? super M> modelClass = type.getRawType();
            if (!modelClass.isAnnotationPresent(ModelMarker.class) && !modelClass
                    .isAnnotationPresent(com.meldelia.levelup.core.annotation.model.ModelMarker.class)) {
                return null;
            }
            final List<Field> required = new ArrayList<>();
            // getDeclaredFields covers only the fields declared on this class, not inherited ones.
            // A field counts as required if it has either Required or the model NonNull
            // annotation.
            for (final Field field : modelClass.getDeclaredFields()) {
                if (field.isAnnotationPresent(Required.class) || field.isAnnotationPresent(
                        com.meldelia.levelup.core.annotation.model.NonNull.class)) {
                    // Opens private fields, which @Value models have, so that field.get below can
                    // read them.
                    field.setAccessible(true);
                    required.add(field);
                }
            }
            // The delegate is the adapter Gson would use without this check; skipping this factory
            // keeps it from calling itself.
            final TypeAdapter<M> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<M>() {
                @Override
                public void write(final JsonWriter out, final M value) throws IOException {
                    // Writing is passed straight through; only reads are checked.
                    delegate.write(out, value);
                }

                @Override
                public M read(final JsonReader in) throws IOException {
                    final M model = delegate.read(in);
                    for (final Field field : required) {
                        try {
                            // Runs after the whole object is read, so a field absent from the JSON
                            // is still null here. Primitive fields box to non-null values and
                            // never fail, and a null model from a JSON null skips the check.
                            if (null != model && null == field.get(model)) {
                                throw new JsonParseException(
                                        "Missing required field " + field.getName()); //$NON-NLS-1$
                            }
                        } catch (IllegalAccessException e) {
                            throw new JsonParseException(e);
                        }
                    }
                    return model;
                }
            };
        }
    }
}

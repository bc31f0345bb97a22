/*
 * Builds the Gson that ApiDataSourceFactory uses and gives the key each body model is wrapped
 * under. builder starts from GsonModelFactory's builder and adds the wrapping adapters that the
 * menu and suggested-order JSON factories register, so nested models are read the way those
 * factories read them.
 */
package com.meldelia.levelup.core.net.api;

import android.support.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.meldelia.levelup.core.annotation.json.ModelMarker;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.factory.json.WrappedModelTypeAdapter;
import com.meldelia.levelup.core.model.factory.json.orderahead.MenuJsonFactory;
import com.meldelia.levelup.core.model.factory.json.orderahead.SuggestedOrderJsonFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson for the API's JSON, read and written as the app's model factories do: snake case keys,
 * amounts in cents, and the nested models they wrap under a key wrapped the same way.
 */
public final class ApiGsonBuilder {

    private ApiGsonBuilder() {
    }

    @NonNull
    public static GsonBuilder builder() {
        // A new map and builder on every call, so a caller can add its own adapters without
        // affecting anyone else.
        final Map<Class<?>, String> wrappedTypes = new HashMap<>();
        new MenuJsonFactory().onRegisterWrappedTypes(wrappedTypes);
        new SuggestedOrderJsonFactory().onRegisterWrappedTypes(wrappedTypes);
        return GsonModelFactory.newBuilder()
                .registerTypeAdapterFactory(GsonModelFactory.wrapping(wrappedTypes));
    }

    /**
     * @return the key a model is wrapped under when it is a request or response body (or an
     * element of a list body): its marker's key, "campaign" for the campaign models, else the snake
     * case of its class name
     */
    @NonNull
    public static String typeKey(@NonNull final Class<?> type) {
        // Lookup order: the json ModelMarker, then the model ModelMarker, then the campaign
        // package, then the class name; an empty marker value falls through to the next step.
        final ModelMarker marker = type.getAnnotation(ModelMarker.class);
        if (null != marker && !marker.value().isEmpty()) {
            return marker.value();
        }
        final com.meldelia.levelup.core.annotation.model.ModelMarker modelMarker =
                type.getAnnotation(com.meldelia.levelup.core.annotation.model.ModelMarker.class);
        if (null != modelMarker && !modelMarker.value().isEmpty()) {
            return modelMarker.value();
        }
        // For example, an unmarked CampaignRepresentationSpendBasedLoyaltyV1 is keyed "campaign",
        // so its CampaignsApi replies must arrive as {"campaign": {...}}.
        if (type.getName().startsWith("com.meldelia.levelup.core.model.campaign.")) {
            return "campaign";
        }
        return WrappedModelTypeAdapter.toTypeKey(type.getSimpleName());
    }
}

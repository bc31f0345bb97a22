/*
 * Makes requests for the user resource under "v15". buildUserRequest is a GET of "user". The
 * nested Builder gathers changes into one JSON object that getFields creates lazily. Builder.build
 * chooses among three requests: a GET of a URL set with setUrl, a PUT of the gathered fields
 * wrapped under "user", or the plain GET from its own UserRequestFactory. Setters return the
 * builder so calls can be chained. A set URL takes precedence, so any fields put alongside it are
 * not sent.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds requests for the user of the access token.
 */
public final class UserRequestFactory extends AbstractRequestFactory {

    public UserRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @return a request for the user
     */
    @NonNull
    public OrderAheadRequest buildUserRequest() {
        return new HttpRequest(context, HttpMethod.GET, "v15", "user", null, null,
                accessTokenRetriever);
    }

    /**
     * Builds a request for the user at a URL the API gave, or one that updates the fields put in.
     */
    public static final class Builder {

        @NonNull
        private final UserRequestFactory factory;

        /**
         * Stays null until setUrl is called; while it is null, build sends either the fields or
         * the plain user request.
         */
        private String url;

        /**
         * The fields to update, or null to update none.
         */
        @Nullable
        private JsonObject fields;

        /**
         * The builder's own factory supplies the context and accessTokenRetriever that build
         * passes to each HttpRequest, and it also makes the plain GET.
         */
        public Builder(@NonNull final Context context,
                @NonNull final JsonConverter accessTokenRetriever) {
            factory = new UserRequestFactory(context, accessTokenRetriever);
        }

        @NonNull
        public Builder setUrl(@NonNull final String url) {
            this.url = url;
            return this;
        }

        /**
         * Sets a field of the user, such as "first_name", to update.
         */
        @NonNull
        public Builder putField(@NonNull final String name, @Nullable final String value) {
            // Putting the same name twice keeps the last value. A null value is stored as JSON
            // null, and because the call still creates fields, build then sends a PUT.
            getFields().addProperty(name, value);
            return this;
        }

        @NonNull
        public Builder setGender(@Nullable final User.Gender gender) {
            // Gson.toJsonTree turns the enum into its JSON form and a null gender into JSON null.
            // In either case fields exists afterwards, so build sends a PUT.
            getFields().add("gender", new Gson().toJsonTree(gender));
            return this;
        }

        @NonNull
        public Builder setCustomGender(@Nullable final String customGender) {
            return putField("custom_gender", customGender);
        }

        @NonNull
        public Builder setPhone(@Nullable final String phone) {
            return putField("phone", phone);
        }

        /**
         * Sets one of the user's custom attributes to update.
         */
        @NonNull
        public Builder putCustomAttribute(@NonNull final String key, @Nullable final String value) {
            // Attributes go in a nested "custom_attributes" object that is created on first use.
            // For example, ("a", "1") and then ("b", "2") yield {"custom_attributes": {"a": "1",
            // "b": "2"}}. The name must not already hold a non-object value put by putField,
            // because getAsJsonObject casts it.
            final JsonObject fields = getFields();
            if (!fields.has("custom_attributes")) {
                fields.add("custom_attributes", new JsonObject());
            }
            fields.getAsJsonObject("custom_attributes").addProperty(key, value);
            return this;
        }

        @NonNull
        private JsonObject getFields() {
            // Creating the object lazily keeps fields null until a setter runs, and build relies
            // on that to tell an update from a plain read.
            if (null == fields) {
                fields = new JsonObject();
            }
            return fields;
        }

        /**
         * @return a request for the user at the URL; else one that updates the fields put in; else
         * one for the user of the token
         */
        @NonNull
        public OrderAheadRequest build() {
            // A PUT is chosen only when there is no URL and at least one setter has run. A setter
            // given null still counts, because it creates fields.
            if (null == url && null != fields) {
                final JsonObject body = new JsonObject();
                body.add("user", fields);
                return new HttpRequest(factory.context, HttpMethod.PUT, "v15", "user", null,
                        new JsonRequestBody(body), factory.accessTokenRetriever);
            }
            // Neither a URL nor any field was set.
            if (null == url) {
                return factory.buildUserRequest();
            }
            // When a URL is set, fields are ignored. The URL is parsed as given, with no base URL
            // in front.
            return new HttpRequest(factory.context, HttpMethod.GET, Uri.parse(url),
                    factory.accessTokenRetriever);
        }
    }
}

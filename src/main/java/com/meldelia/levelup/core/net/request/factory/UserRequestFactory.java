package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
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
     * Builds a request for the user at a URL the API gave.
     */
    public static final class Builder {

        @NonNull
        private final UserRequestFactory factory;

        private String url;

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
         * @return a request for the user at the URL, or for the user of the token if none is set
         */
        @NonNull
        public OrderAheadRequest build() {
            if (null == url) {
                return factory.buildUserRequest();
            }
            return new HttpRequest(factory.context, HttpMethod.GET, Uri.parse(url),
                    factory.accessTokenRetriever);
        }
    }
}

/*
 * Builds Retrofit services over OkHttp, with RxJava2 return types, from an ApiConfig. An
 * interceptor adds a JSON Accept header and the current token to every call, and it turns failed
 * connections and non-2xx replies into an ApiException. A converter factory handles every body
 * type, removing or adding the model key that ApiGsonBuilder.typeKey gives. Callers therefore see
 * every failure as an ApiException carrying an ErrorResponse.
 */
package com.meldelia.levelup.core.net.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.data.request.ApiException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the app's API services with Retrofit from an {@link ApiConfig}. Each call carries the
 * config's access token; a non-2xx reply, a failed connection and an unreadable body fail the call
 * with an {@link ApiException} holding the {@link ResponseCode}. Models are read and written as the
 * app's model factories do, a body wrapped under its {@link ApiGsonBuilder#typeKey(Class) key}.
 */
public final class ApiDataSourceFactory implements ApiDataSource {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    @NonNull
    private final Retrofit retrofit;

    private ApiDataSourceFactory(@NonNull final ApiConfig config) {
        // Each factory builds its own OkHttpClient, so every factory has its own connection pool.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiInterceptor(config)).build();
        // Retrofit throws IllegalArgumentException when the base URL's path doesn't end in "/",
        // which ApiConfig's contract rules out; the model converter is the only converter, so it
        // handles every body.
        retrofit = new Retrofit.Builder().baseUrl(config.getBaseUrl()).client(client)
                .addConverterFactory(new ModelConverterFactory(ApiGsonBuilder.builder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    @NonNull
    public static ApiDataSourceFactory create(@NonNull final Context context,
            @NonNull final ApiConfig config) {
        return new ApiDataSourceFactory(config);
    }

    @NonNull
    public static ApiDataSource dataSource(@NonNull final Context context,
            @NonNull final ApiConfig config) {
        // Same as create(context, config), typed as the ApiDataSource interface.
        return create(context, config);
    }

    @NonNull
    @Override
    public <T> T create(@NonNull final Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Adds the access token and turns failures into {@link ApiException}s.
     */
    private static final class ApiInterceptor implements Interceptor {

        @NonNull
        private final ApiConfig config;

        ApiInterceptor(@NonNull final ApiConfig config) {
            this.config = config;
        }

        @Override
        public Response intercept(final Chain chain) throws IOException {
            // header() replaces any Accept header a service method set, so every call asks for
            // JSON.
            final Request.Builder request =
                    chain.request().newBuilder().header("Accept", "application/json");
            // Read on every call, so a login or logout applies to the next request without
            // rebuilding the services.
            final String token = config.getAccessToken();
            if (null != token) {
                request.header("Authorization", "Bearer " + token);
            }
            final Response response;
            try {
                // A failed connection, a timeout or a cancelled call comes out as ERROR_NETWORK
                // with the cause attached.
                response = chain.proceed(request.build());
            } catch (final IOException e) {
                throw new ApiException(new ErrorResponse(ResponseCode.ERROR_NETWORK, e), e);
            }
            // OkHttp counts 200–299 as successful, so a 202 goes on to the converter; any other
            // code fails the call, for example a 401 as LOGIN_REQUIRED.
            if (!response.isSuccessful()) {
                final ResponseBody body = response.body();
                // The body is read before close because string() needs the open stream;
                // ErrorResponse then parses the error list from it.
                final ErrorResponse error = new ErrorResponse(
                        ResponseCode.fromHttpStatus(response.code()),
                        null == body ? null : body.string(), response.headers().toMultimap());
                response.close();
                throw new ApiException(error);
            }
            return response;
        }
    }

    /**
     * Reads and writes bodies with the API's Gson, unwrapping and wrapping models under their key.
     */
    private static final class ModelConverterFactory extends Converter.Factory {

        @NonNull
        private final Gson gson;

        ModelConverterFactory(@NonNull final Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type,
                final Annotation[] annotations, final Retrofit retrofit) {
            // This converter is never null, so the factory claims every response type, strings and
            // lists included.
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(final ResponseBody value) throws IOException {
                    final String body = value.string();
                    // JsonParseException covers bad JSON and a missing key, and
                    // IllegalStateException comes from getAsJsonObject or getAsJsonArray on the
                    // wrong kind of element; both become ERROR_PARSING.
                    try {
                        // For a model keyed "location", the body {"location": {...}} is reduced to
                        // the inner object, which Gson then reads as the declared type.
                        return gson.fromJson(unwrap(JsonParser.parseString(body), type), type);
                    } catch (final JsonParseException | IllegalStateException e) {
                        throw new ApiException(new ErrorResponse(ResponseCode.ERROR_PARSING, e), e);
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(final Type type,
                final Annotation[] parameterAnnotations, final Annotation[] methodAnnotations,
                final Retrofit retrofit) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(final Object value) {
                    JsonElement json = gson.toJsonTree(value, type);
                    final Class<?> raw = TypeToken.get(type).getRawType();
                    // Only a top-level model is wrapped, as {key: {...}}; a List or a library type
                    // is sent exactly as serialized.
                    if (isModel(raw)) {
                        final JsonObject wrapper = new JsonObject();
                        wrapper.add(ApiGsonBuilder.typeKey(raw), json);
                        json = wrapper;
                    }
                    return RequestBody.create(JSON, json.toString());
                }
            };
        }

        @NonNull
        private static JsonElement unwrap(@NonNull final JsonElement json, @NonNull final Type type) {
            final Class<?> raw = TypeToken.get(type).getRawType();
            // A List is unwrapped element by element by its type argument; a raw List has no
            // argument and passes through unchanged.
            if (List.class.isAssignableFrom(raw) && type instanceof ParameterizedType) {
                final Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                final JsonArray unwrapped = new JsonArray();
                for (final JsonElement element : json.getAsJsonArray()) {
                    unwrapped.add(unwrap(element, elementType));
                }
                return unwrapped;
            }
            if (!isModel(raw)) {
                return json;
            }
            final String key = ApiGsonBuilder.typeKey(raw);
            final JsonElement model = json.getAsJsonObject().get(key);
            // A model body without its key fails instead of reading the wrapper itself as the
            // model.
            if (null == model) {
                throw new JsonParseException("Expecting key '" + key + "' in wrapped model");
            }
            return model;
        }

        private static boolean isModel(@NonNull final Class<?> type) {
            // Whether a class is a model depends on its package; app enums are excluded so they
            // are read as plain values.
            return type.getName().startsWith("com.meldelia.levelup.") && !type.isEnum();
        }
    }
}

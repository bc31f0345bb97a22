package com.meldelia.levelup.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.net.api.ApiConfig;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.net.api.UserAddressApi;
import com.meldelia.levelup.core.net.api.UserAddressPostBody;
import com.meldelia.levelup.core.net.parser.UserParser;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.stubserver.ApiServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



/**
 * The network layer against the API stand-in: the request executor with the app's requests and
 * parsers, and the Retrofit services.
 */
@RunWith(RobolectricTestRunner.class)
public final class ApiServerTest {

    private static ApiServer server;

    private Context context;

    private JsonConverter session;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        context = RuntimeEnvironment.getApplication();
        SessionContract.save(context, logIn("secret-pass").data);
        session = new DefaultJsonConverter();
    }

    @After
    public void logOut() {
        context.getContentResolver().delete(SessionContract.getContentUri(context), null, null);
    }

    @Test
    public void userRequest_withoutToken_needsLogin() {
        final ApiResult<User> user = new RequestExecutor(context,
                new UserRequestFactory(context, c -> null).buildUserRequest())
                .fetch(new UserParser()).toBlocking().single();
        assertEquals(ResponseCode.LOGIN_REQUIRED, user.getStatus());
    }

    @Test
    public void unknownPath_isNotFound() {
        final ApiResult<User> result = new RequestExecutor(context, new HttpRequest(context,
                HttpMethod.GET, "v15", "locations/9999", null, null, session))
                .fetch(new UserParser()).toBlocking().single();
        assertEquals(ResponseCode.ERROR_NOT_FOUND, result.getStatus());
        assertFalse(result.isSuccess());
    }

    @Test
    public void unreachableServer_isNetworkError() {
        final ApiResult<User> result = new RequestExecutor(context, new HttpRequest(context,
                HttpMethod.GET, Uri.parse("http://127.0.0.1:1/v15/user"), session))
                .fetch(new UserParser()).toBlocking().single();
        assertEquals(ResponseCode.ERROR_NETWORK, result.getStatus());
        assertNotNull(result.response.getException());

        final ApiDataSource unreachable = ApiDataSourceFactory.dataSource(context, new ApiConfig() {
            @Override
            public String getBaseUrl() {
                return "http://127.0.0.1:1/";
            }

            @Override
            public String getAccessToken() {
                return null;
            }
        });
        try {
            LevelUpApis.user(unreachable).user().blockingGet();
            fail();
        } catch (final RuntimeException e) {
            assertEquals(ResponseCode.ERROR_NETWORK, ((ApiException) e.getCause()).response.status);
        }
    }

    @Test
    public void userAddress_createdThenDeleted() {
        final UserAddressApi api = LevelUpApis.userAddresses(dataSource());
        final UserAddress created = api.create(new UserAddressPostBody(
                UserAddress.AddressType.DELIVERY, null, "Boston", "Home", null, "02108", "MA",
                "1 Main St")).blockingGet();
        assertEquals("1 Main St", created.getStreetAddress());
        api.delete(created.getId()).blockingAwait();
        try {
            api.delete(created.getId()).blockingAwait();
            fail();
        } catch (final RuntimeException e) {
            assertEquals(ResponseCode.ERROR_NOT_FOUND,
                    ((ApiException) e.getCause()).response.status);
        }
    }

    private ApiResult<AccessToken> logIn(final String password) {
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        final GsonModelFactory<AccessToken> reply =
                new GsonModelFactory<>("access_token", AccessToken.class, true);
        return new RequestExecutor(context, new HttpRequest(context, HttpMethod.POST, "v15",
                "access_tokens", null, body.toRequestSerializer(new LoginRequest(
                        "levelup-api-key", "pat@example.com", password, "device-1"))))
                .fetch(json -> {
                    try {
                        return reply.from(json);
                    } catch (final JSONException e) {
                        throw new com.google.gson.JsonParseException(e);
                    }
                }).toBlocking().single();
    }

    private ApiDataSource dataSource() {
        return ApiDataSourceFactory.dataSource(context, new ApiClient(context, session));
    }
}

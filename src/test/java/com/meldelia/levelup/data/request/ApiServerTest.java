/*
 * Points both network paths at port 1 on the loopback address and checks that each one reports
 * ERROR_NETWORK. RequestExecutor returns the error inside an ordinary ApiResult, together with the
 * caught exception. The Retrofit service path throws instead, and the status is carried by an
 * ApiException.
 */
package com.meldelia.levelup.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.net.api.ApiConfig;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.parser.UserParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The network layer's error mapping when the API server can't be reached, on both the request
 * executor's and the Retrofit services' paths.
 */
@RunWith(RobolectricTestRunner.class)
public final class ApiServerTest {

    @Test
    public void unreachableServer_isNetworkError() {
        final Context context = RuntimeEnvironment.getApplication();
        // fetch emits a result even when the connection fails, so single() returns normally.
        final ApiResult<User> result = new RequestExecutor(context, new HttpRequest(context,
                HttpMethod.GET, Uri.parse("http://127.0.0.1:1/v15/user"),
                new DefaultJsonConverter())).fetch(new UserParser()).toBlocking().single();
        assertEquals(ResponseCode.ERROR_NETWORK, result.getStatus());
        // The underlying failure is kept on the response, where callers can inspect it.
        assertNotNull(result.response.getException());

        // Built straight from an ApiConfig with no access token, rather than from an ApiClient.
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
            // The cast expects the ApiException to sit one level down, as the cause of what
            // blockingGet throws.
            assertEquals(ResponseCode.ERROR_NETWORK, ((ApiException) e.getCause()).response.status);
        }
    }
}

/*
 * Builds, for tests, the Intent a successful Facebook log-in returns. tokenResult makes a login
 * request for the email permission with a random id, and an AccessToken for the given token string
 * under the SDK's application id. It wraps both in a LoginClient token result stored under
 * LoginFragment.RESULT_KEY.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

/**
 * What Facebook's log-in screen hands back to the app when the user logs in (Facebook's servers
 * can't be had in tests): a successful result with the user's token.
 */
public final class FacebookLoginResults {

    /**
     * @return the data of a successful log-in with the token and the email permission
     */
    public static Intent tokenResult(final String token) {
        final Set<String> permissions = Collections.singleton("email");
        final LoginClient.Request request = new LoginClient.Request(
                LoginBehavior.NATIVE_WITH_FALLBACK, permissions, DefaultAudience.FRIENDS,
                "rerequest", FacebookSdk.getApplicationId(), UUID.randomUUID().toString());
        // The user id is built from the token, so token abc yields the user id facebook-user-abc.
        final AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(),
                "facebook-user-" + token, permissions, null, AccessTokenSource.WEB_VIEW, null,
                new Date(), null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY,
                LoginClient.Result.createTokenResult(request, accessToken));
    }

    private FacebookLoginResults() {
    }
}

/*
 * Builds a GET request for the location's reward summary at API version v15 and runs it through
 * RequestExecutor with a RewardSummaryParser. The parsed summary is unwrapped, and an unsuccessful
 * response becomes an ApiRuntimeException. That stream is joined with the access token stream by
 * combineLatest, so each new value from either side is paired with the latest value from the
 * other. A pair with a null token becomes null, which NonNullFilter then drops.
 */
package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.RewardSummary;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.parser.RewardSummaryParser;
import com.meldelia.levelup.core.net.requests.factory.ApiRequestFactory;
import com.meldelia.levelup.core.net.requests.factory.LevelUpRequestFactory;
import com.meldelia.levelup.core.util.ProviderDatabase;
import com.meldelia.levelup.data.repository.AccessTokenRepository;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.data.request.ApiRuntimeException;
import com.meldelia.levelup.data.request.RequestExecutor;

import rx.Observable;

/**
 * Implementation of {@link SubscribableUseCase} that provides a stream
 * of {@link RewardSummary} items.
 *
 * Combines the reward summary request with the
 * {@link AccessTokenRepository} {@code loadAccessToken} stream so
 * that a summary is only emitted when the user has an access token.
 */
public class RewardSummaryLoader extends SubscribableUseCase<RewardSummary> {

    private final long locationId;
    @NonNull
    private final LocationRepository2 repository;
    @NonNull
    private final AccessTokenRepository tokenStore;

    public RewardSummaryLoader(@NonNull final LocationRepository2 repository, @NonNull final AccessTokenRepository tokenStore, final long locationId) {
        this.repository = repository;
        this.tokenStore = tokenStore;
        this.locationId = locationId;
    }

    /**
     * proceed only if a token is available, emit nothing otherwise
     *
     * @return stream of reward summaries
     */
    @Override
    protected final Observable<RewardSummary> buildObservable() {
        final LocationRepository2 repository = this.repository;
        final long locationId = this.locationId ;
        final ApiRequestFactory requestFactory = new LevelUpRequestFactory(repository.context, new DefaultJsonConverter());
        final String rel = ProviderDatabase.format("locations/%d/reward_summary", new Object[]{locationId});
        final HttpRequest request = new HttpRequest(requestFactory.context, HttpMethod.GET, "v15", rel, null, null, requestFactory.converter);
        // combineLatest emits nothing until both streams have emitted at least once, so a token
        // stream that never emits holds back every summary. An error from either stream ends the
        // combined stream.
        return Observable.combineLatest(new RequestExecutor(repository.context, request).fetch(new RewardSummaryParser())
                .map(new rx.functions.Func1<ApiResult<RewardSummary>, RewardSummary>() {
                    @Override public final RewardSummary call(ApiResult<RewardSummary> t1) {
                        // Throwing inside map makes Rx send onError, so a failed HTTP response
                        // reaches subscribers as an ApiRuntimeException that carries the response.
                        if(!t1.response.isSuccessful()) {
                            throw new ApiRuntimeException(t1.response);
                        }
                        return t1.data;
                    }
                }), tokenStore.loadAccessToken(), new rx.functions.Func2<RewardSummary, AccessToken, RewardSummary>() {
                    @Override public final RewardSummary call(RewardSummary summary, AccessToken token) {
                        if (token != null) {
                            return summary;
                        } else {
                            // The combiner must return a value, so a missing token yields null
                            // here and the filter below removes it. Example: summary S with token
                            // null gives null, which is dropped; if the token stream later emits a
                            // non-null token, it is paired with S and S is emitted.
                            return null;
                        }
                    }
                })
                .filter(NonNullFilter.INSTANCE);
    }
}

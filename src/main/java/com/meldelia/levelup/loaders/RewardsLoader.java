/*
 * Fetches the reward list for one location. It builds a GET request on the location's rewards path
 * at API version v15, sends it through RequestExecutor with a LocationRewardsParser, and maps the
 * ApiResult to its data. Subscribers receive the parsed list, or an ApiRuntimeException error when
 * the response is unsuccessful. It does not consult any access token, so it emits whether or not
 * the user holds one.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.parser.LocationRewardsParser;
import com.meldelia.levelup.core.net.requests.factory.ApiRequestFactory;
import com.meldelia.levelup.core.net.requests.factory.LevelUpRequestFactory;
import com.meldelia.levelup.core.util.ProviderDatabase;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.data.request.ApiRuntimeException;
import com.meldelia.levelup.data.request.RequestExecutor;

import java.util.List;

import rx.Observable;

public class RewardsLoader extends SubscribableUseCase<List<Reward>> {
    private final LocationRepository2 repository;
    private final long locationId;

    public RewardsLoader(LocationRepository2 repository, long locationId) {
        this.repository = repository;
        this.locationId = locationId;
    }

    @Override
    protected final Observable<List<Reward>> buildObservable() {
        final LocationRepository2 repository = this.repository;
        final long locationId = this.locationId;
        // The factory is used only for its context and JSON converter, which the hand-built
        // HttpRequest below takes directly.
        final ApiRequestFactory requestFactory = new LevelUpRequestFactory(repository.context, new DefaultJsonConverter());
        final String rel = ProviderDatabase.format("locations/%d/rewards", new Object[] {locationId});
        final HttpRequest request = new HttpRequest(requestFactory.context, HttpMethod.GET, "v15", rel, null, null, requestFactory.converter);
        return new RequestExecutor(repository.context, request).fetch(new LocationRewardsParser())
                .map(new rx.functions.Func1<ApiResult<List<Reward>>, List<Reward>>() {
                    @Override public final List<Reward> call(ApiResult<List<Reward>> t1) {
                        // The success check runs before data is read, so data from a failed
                        // response never reaches subscribers; throwing here ends the stream with
                        // onError.
                        if(!t1.response.isSuccessful()) {
                            throw new ApiRuntimeException(t1.response);
                        }
                        return t1.data;
                    }
                });
    }
}

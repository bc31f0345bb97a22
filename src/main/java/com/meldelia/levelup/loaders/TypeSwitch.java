/*
 * Chooses the fetch for one representation key. A null campaign id yields Empty, and each of the
 * three loyalty types runs its matching fetch in LoyaltyRepository. Any other type yields a
 * failure result rather than a thrown error.
 */
package com.meldelia.levelup.loaders;

import rx.Observable;

final class TypeSwitch<T, R> implements rx.functions.Func1<RepresentationKey, Observable<LoadResult>> {
    final LoyaltyTransformer transformer;

    TypeSwitch(LoyaltyTransformer loyaltyTransformer) {
        this.transformer = loyaltyTransformer;
    }

    @Override
    public final Observable<LoadResult> call(RepresentationKey representationKey) {
        Observable observable;
        // Checked before the switch because campaignId is unboxed with longValue below, and a null
        // would throw there.
        if (representationKey.campaignId == null) {
            return Observable.just(LoadResult.Empty.INSTANCE);
        }
        switch (representationKey.representationType) {
            case ITEM_BASED_LOYALTY_V1:
                observable = LoyaltyRepository.fetchItemBasedLoyalty(this.transformer.loyaltyRepository, representationKey.campaignId.longValue());
                break;
            case SPEND_BASED_LOYALTY_V1:
                observable = LoyaltyRepository.fetchSpendBasedLoyalty(this.transformer.loyaltyRepository, representationKey.campaignId.longValue());
                break;
            case VISIT_BASED_LOYALTY_V1:
                observable = LoyaltyRepository.fetchVisitBasedLoyalty(this.transformer.loyaltyRepository, representationKey.campaignId.longValue());
                break;
            default:
                LoadResult.Companion companion = LoadResult.Companion;
                observable = Observable.just(LoadResult.Companion.fromThrowable(new IllegalStateException("Unknown loyalty type: " + representationKey.representationType)));
                break;
        }
        // Applied to every branch except the null case, so an API, save or mapping error becomes a
        // single failure result and does not terminate the outer flatMap stream that merges all
        // keys.
        return observable.onErrorReturn(ErrorWrapper.INSTANCE);
    }
}

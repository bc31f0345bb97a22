/*
 * Turns each card action into an observable stream of CardState values. handle picks a pipeline by
 * action type. Load reads cards through the list loader, and refresh fetches them from the
 * repository. Delete calls the API and then fetches again, and promote calls the repository and
 * emits EmptyState first. fetchCards and resolvePromoted call each other: when no card is
 * promoted, the first card gets promoted and the list is fetched again. That loop ends once the
 * first sorted card reports itself promoted. Delete and promote failures become ErrorState items,
 * while fetchCards attaches no error handler of its own.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.data.repository.ApiCheckInStore;
import com.meldelia.levelup.i.RxInterop;
import com.meldelia.levelup.h.LifecycleObservable;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.loader.CreditCardListLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public class CreditCardActionHandler {
    /**
     * Provides the Android context for the loader, the raw API used for deletes, and the
     * promoteCard and fetchCards streams.
     */
    private final ApiCheckInStore cardRepository;
    /**
     * Supplies the computation scheduler that the repository calls subscribe on.
     */
    private final SchedulerProvider schedulers;

        public CreditCardActionHandler(ApiCheckInStore creditCardRepository, SchedulerProvider schedulers) {
            this.cardRepository = creditCardRepository;
            this.schedulers = schedulers;
        }

        /**
         * A null action fails every instanceof check and reaches the throw below. CardAction's
         * private constructor allows no subclasses other than the four it checks.
         */
        public final rx.Observable<CardState> handle(CardAction action) {
            rx.Observable<CardState> cardAction;
            if (action instanceof CardAction.LoadCardsAction) {
                // Unlike refresh, this path does not filter out empty lists and does not resolve
                // the promoted card. An empty result therefore still comes out as CardsLoaded with
                // an empty list.
                cardAction = LifecycleObservable.bind(new CreditCardListLoader(this.cardRepository.getContext()))
                        .map(new rx.functions.Func1() {
                            @Override
                            public final Object call(Object o) {
                                List list = (List) o;
                                return sortAndDedupe(list);
                            }
                        })
                        .map((rx.functions.Func1) CardsLoadedFunc.INSTANCE);
            } else if (action instanceof CardAction.PromoteCardAction) {
                cardAction = promoteCard(((CardAction.PromoteCardAction) action).card);
            } else if (action instanceof CardAction.DeleteCardAction) {
                cardAction = deleteCard(((CardAction.DeleteCardAction) action).card);
            } else if (action instanceof CardAction.RefreshCardsAction) {
                cardAction = fetchCards();
            } else {
                throw new NoWhenBranchMatchedException();
            }
            return cardAction;
        }

        private rx.Observable<CardState> deleteCard(CreditCard creditCard) {
            // The delete response itself is discarded: flatMap replaces each emission with a full
            // fetchCards stream. onErrorReturn comes after flatMap, so a failure in the delete or
            // in the refetch becomes the delete ErrorState and ends the stream.
            return RxInterop.toV1Observable(this.cardRepository.getApi().deleteCard(creditCard.getId()))
                    .subscribeOn(this.schedulers.getComputationScheduler())
                    .flatMap(new rx.functions.Func1() {
                        @Override
                        public final Object call(Object o) {
                            return fetchCards();
                        }
                    })
                    .onErrorReturn((rx.functions.Func1) DeleteCardErrorFunc.INSTANCE);
        }

        private rx.Observable<CardState> promoteCard(CreditCard creditCard) {
            // Emits EmptyState first, then one CardPromoted for each card the repository emits.
            // onErrorReturn is applied last, so a failure still comes after the EmptyState. For
            // example, a failed call yields EmptyState and then ErrorState.
            rx.Observable<CardState> promoteApiResult = this.cardRepository.promoteCard(creditCard)
                    .subscribeOn(this.schedulers.getComputationScheduler())
                    .map((rx.functions.Func1) CardPromotedFunc.INSTANCE)
                    .startWith(CardState.EmptyState.INSTANCE)
                    .onErrorReturn((rx.functions.Func1) PromoteCardErrorFunc.INSTANCE);
            return promoteApiResult;
        }

        /**
         * Loads cards, drops empty lists, sorts and dedupes, and promotes the first card if none
         * is promoted. A CardsLoaded with an empty list stands in when no cards come back, so the
         * screen shows an empty list rather than nothing.
         */
        private rx.Observable<CardState> fetchCards() {
            // CardPromoted items that promoteCard emits pass through resolvePromoted and set off
            // another fetch. Its EmptyState and ErrorState items reach the subscriber as they are.
            // defaultIfEmpty fires only when nothing got past the filter, for example when the
            // body was null or empty.
            rx.Observable<CardState> fetchCardsApiResult = this.cardRepository.fetchCards().subscribeOn(this.schedulers.getComputationScheduler())
                    .map((rx.functions.Func1) UnwrapCardsFunc.INSTANCE)
                    .filter((rx.functions.Func1) NonEmptyFilter.INSTANCE)
                    .map(new rx.functions.Func1() {
                        @Override
                        public final Object call(Object o) {
                            List list = (List) o;
                            return sortAndDedupe(list);
                        }
                    })
                    .flatMap(new rx.functions.Func1() {
                        @Override
                        public final Object call(Object o) {
                            List list = (List) o;
                            return resolvePromoted(CreditCardActionHandler.this, list);
                        }
                    })
                    .defaultIfEmpty(new CardState.CardsLoaded((List) EmptyList.INSTANCE));
            return fetchCardsApiResult;
        }

        // Puts promoted cards first and keeps only the first card for each BIN and last-four pair.
        public static final List sortAndDedupe(List list) {
            // Kotlin's sortedWith returns a new list and keeps the input order among cards with
            // the same promoted flag.
            Iterable sorted = (Iterable) CollectionsKt.sortedWith((Iterable) list, (Comparator) new PromotedFirstComparator());
            // Keys are (bin, last4) pairs, which compare by value. A null bin or last4 still forms
            // a valid key.
            HashSet seen = new HashSet<>();
            ArrayList result = new ArrayList<>();
            for (Object item : sorted) {
                CreditCard card = (CreditCard) item;
                // The sort runs before the dedupe, so a promoted duplicate wins. For example, [A
                // unpromoted 4111/1234, B promoted 4111/1234] sorts to [B, A], and only B is kept.
                if (seen.add(TuplesKt.to(card.getBin(), card.getLast4()))) {
                    result.add(item);
                }
            }
            return (List) result;
        }

        // When the first card is not promoted yet, promotes it and then loads the cards again.
        public static final rx.Observable resolvePromoted(CreditCardActionHandler handler, List list) {
            // The list is sorted with promoted cards first, so the first card is unpromoted only
            // when no card is promoted. first throws on an empty list, which the non-empty filter
            // in fetchCards rules out.
            if (((CreditCard) CollectionsKt.first(list)).isPromoted()) {
                return rx.Observable.just(new CardState.CardsLoaded(list));
            }
            return handler.promoteCard((CreditCard) CollectionsKt.first(list)).flatMap(new rx.functions.Func1() {
                @Override
                public final Object call(Object o) {
                    // EmptyState and ErrorState pass through unchanged. Only a CardPromoted result
                    // triggers a fresh fetch.
                    if (!(o instanceof CardState.CardPromoted)) {
                        return rx.Observable.just(o);
                    }
                    return handler.fetchCards();
                }
            });
        }

        /**
         * The private constructor limits subclasses to the nested states. Data-carrying states
         * compare by the values they hold.
         */
        public abstract static class CardState {

            private CardState() {
            }

            /**
             * Holds no members and is used only to hold a shared reference.
             */
            public static final CardStateCompanion Companion = new CardStateCompanion();

            public final static class CardsLoaded extends CardState {
                public final List<CreditCard> cards;

                public CardsLoaded(List<CreditCard> cards) {
                    this.cards = cards;
                }

                public final boolean equals(Object obj) {
                    if (this != obj) {
                        if (obj instanceof CardsLoaded) {
                            CardsLoaded other = (CardsLoaded) obj;
                            if (Intrinsics.areEqual(this.cards, other.cards)) {
                                return true;
                            }
                        }
                        return false;
                    }
                    return true;
                }

                public final int hashCode() {
                    List<CreditCard> list = this.cards;
                    return list != null ? list.hashCode() : 0;
                }

                public final String toString() {
                    return "CardsLoaded(cards=" + this.cards + ")";
                }
            }

            public final static class CardPromoted extends CardState {
                private final CreditCard card;

                public CardPromoted(CreditCard card) {
                    this.card = card;
                }

                public final boolean equals(Object obj) {
                    if (this != obj) {
                        if (obj instanceof CardPromoted) {
                            CardPromoted other = (CardPromoted) obj;
                            if (Intrinsics.areEqual(this.card, other.card)) {
                                return true;
                            }
                        }
                        return false;
                    }
                    return true;
                }

                public final int hashCode() {
                    CreditCard card = this.card;
                    return card != null ? card.hashCode() : 0;
                }

                public final String toString() {
                    return "CardPromoted(card=" + this.card + ")";
                }
            }

            public final static class ErrorState extends CardState {
                /**
                 * A string resource id from Resources2.Strings, chosen by the error mapper that
                 * produced this state.
                 */
                public final Integer errorResId;

                public ErrorState(Integer errorResId) {
                    this.errorResId = errorResId;
                }

                public final boolean equals(Object obj) {
                    if (this != obj) {
                        if (obj instanceof ErrorState) {
                            ErrorState other = (ErrorState) obj;
                            if (Intrinsics.areEqual(this.errorResId, other.errorResId)) {
                                return true;
                            }
                        }
                        return false;
                    }
                    return true;
                }

                public final int hashCode() {
                    Integer num = this.errorResId;
                    return num != null ? num.hashCode() : 0;
                }

                public final String toString() {
                    return "Error(errorResId=" + this.errorResId + ")";
                }
            }

            /**
             * Shared singleton with identity equality that promoteCard emits before its result.
             */
            public final static class EmptyState extends CardState {
                public static final EmptyState INSTANCE = new EmptyState();

                private EmptyState() {
                }
            }

            public static final class CardStateCompanion {

                private CardStateCompanion() {
                }

            }
        }

        /**
         * The private constructor limits actions to the four nested types that handle checks.
         */
        public abstract static class CardAction {

            private CardAction() {
            }

            public final static class RefreshCardsAction extends CardAction {
                public static final RefreshCardsAction INSTANCE = new RefreshCardsAction();

                private RefreshCardsAction() {
                }
            }

            public final static class DeleteCardAction extends CardAction {
                /**
                 * handle reads this directly and passes it to deleteCard.
                 */
                final CreditCard card;

                public DeleteCardAction(CreditCard card) {
                    this.card = card;
                }

                public final boolean equals(Object obj) {
                    if (this != obj) {
                        if (obj instanceof DeleteCardAction) {
                            DeleteCardAction other = (DeleteCardAction) obj;
                            if (Intrinsics.areEqual(this.card, other.card)) {
                                return true;
                            }
                        }
                        return false;
                    }
                    return true;
                }

                public final int hashCode() {
                    CreditCard card = this.card;
                    return card != null ? card.hashCode() : 0;
                }

                public final String toString() {
                    return "DeleteCard(card=" + this.card + ")";
                }
            }

            public final static class PromoteCardAction extends CardAction {
                /**
                 * handle reads this directly and passes it to promoteCard.
                 */
                final CreditCard card;

                public PromoteCardAction(CreditCard card) {
                    this.card = card;
                }

                public final boolean equals(Object obj) {
                    if (this != obj) {
                        if (obj instanceof PromoteCardAction) {
                            PromoteCardAction other = (PromoteCardAction) obj;
                            if (Intrinsics.areEqual(this.card, other.card)) {
                                return true;
                            }
                        }
                        return false;
                    }
                    return true;
                }

                public final int hashCode() {
                    CreditCard card = this.card;
                    return card != null ? card.hashCode() : 0;
                }

                public final String toString() {
                    return "PromoteCard(card=" + this.card + ")";
                }
            }

            public final static class LoadCardsAction extends CardAction {
                public static final LoadCardsAction INSTANCE = new LoadCardsAction();

                private LoadCardsAction() {
                }
            }
        }

}

/*
 * Shows a loyalty campaign's progress next to a status campaign's progress. When the view is
 * created, the fragment picks one observable per campaign according to representation types read
 * from the context. A handler stores each result in a matching field, and the two observables are
 * zipped so that ProgressUpdateAction runs on the main scheduler only after both have emitted.
 * That action fills the loyalty views and then calls updateProgressViews, which derives a status
 * label and a percentage through the details builders. Views are looked up through a cache that is
 * emptied when the view is destroyed, and subscriptions are cleared on stop.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.api.ApiConfig;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.repository.CampaignRepository;
import com.meldelia.levelup.h.LifecycleObservable;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.CampaignRepresentationResolver;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader.CampaignRepresentationLoader;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * Shows the progress of a loyalty campaign together with its accompanying status campaign.
 */
public class ModularLoyaltyProgressFragment extends AbstractContentFragment
{
    /** Key of the loyalty campaign ID in the arguments {@link android.os.Bundle}. */
    public static final String LOYALTY_ID_ARG;

    /** Key of the status campaign ID in the arguments {@link android.os.Bundle}. */
    public static final String STATUS_ID_ARG;

    /**
     * Builds both argument keys once from this class and a name, and throws at class
     * initialisation if the key factory returns null, so getLoyaltyId and getStatusId always read
     * with the same non-null keys that callers used to fill the arguments.
     */
    static
    {
        String loyaltyIdKey = ExtraKeys.createKey(ModularLoyaltyProgressFragment.class, "loyaltyId");
        Intrinsics.checkExpressionValueIsNotNull(loyaltyIdKey, "Key.arg(ModularLoyaltyPr\u2026:class.java, \"loyaltyId\")");
        LOYALTY_ID_ARG = loyaltyIdKey;
        String statusIdKey = ExtraKeys.createKey(ModularLoyaltyProgressFragment.class, "statusId");
        Intrinsics.checkExpressionValueIsNotNull(statusIdKey, "Key.arg(ModularLoyaltyPr\u2026::class.java, \"statusId\")");
        STATUS_ID_ARG = statusIdKey;
    }

    /** To cache lookups lazily as {key: view id, value: view}. */
    private java.util.HashMap viewCache;

    /**
     * Holds no state; it is created through the byte-taking constructor because the no-argument
     * one is private.
     */
    public static final ModularLoyaltyProgressFragment.Companion Companion = new ModularLoyaltyProgressFragment.Companion((byte) 0);

    /** Loads the campaigns shown by this fragment. */
    protected CampaignRepository campaignsRepository;

    /** Represents the main loyalty campaign. */
    CampaignRepresentationItemBasedLoyaltyV1 itemBasedLoyalty;

    /** Represents the main loyalty campaign. */
    CampaignRepresentationSpendBasedLoyaltyV1 spendBasedLoyalty;

    /** Represents an accompanying status campaign. */
    CampaignRepresentationSpendBasedStatusV1 spendBasedStatus;

    /** Represents the main loyalty campaign. */
    CampaignRepresentationVisitBasedLoyaltyV1 visitBasedLoyalty;

    /** Represents an accompanying status campaign. */
    CampaignRepresentationVisitBasedStatusV1 visitBasedStatus;

    /** Companion of {@link ModularLoyaltyProgressFragment}. */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is ignored and only lets code outside the class reach the private
         * constructor.
         */
        public Companion(byte unused) {
            this();
        }
    }

    /**
     * Contains details about a spend-based status.
     */
    public static final class SpendBasedStatusDetails {
        /** All the goals on this status. */
        private final List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> goals;

        /** Index of the last accomplished goal, or -1 if none is accomplished. */
        private final int indexOfCurrentGoal;

        /** Index of the next goal to accomplish. */
        private final int indexOfNextGoal;

        /** Indicates that all goals are accomplished. */
        private final boolean isAtFinalStatus;

        /** The baseline goal of the status. */
        private final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal baselineGoal;

        /** The last accomplished goal, or the baseline goal if none is accomplished. */
        final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal currentGoal;

        /** The next goal to accomplish, or null when all goals are accomplished. */
        final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal nextGoal;

        /** Remaining money before the next goal is reached. */
        private final MonetaryValue remainingSpendInCurrentGoal;

        /** Original status. */
        final CampaignRepresentationSpendBasedStatusV1 status;

        /**
         * Throws if goals or status is null; every other value, including the three goal
         * references and the remaining amount, may be null. The builder passes its sorted copy of
         * the goals, so both indexes refer to that sorted order.
         */
        public SpendBasedStatusDetails(List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> goals, int indexOfCurrentGoal, int indexOfNextGoal, boolean isAtFinalStatus, CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal baselineGoal, CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal currentGoal, CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal nextGoal, MonetaryValue remainingSpendInCurrentGoal, CampaignRepresentationSpendBasedStatusV1 status) {
            Intrinsics.checkParameterIsNotNull(goals, "goals");
            Intrinsics.checkParameterIsNotNull(status, "status");
            this.goals = goals;
            this.indexOfCurrentGoal = indexOfCurrentGoal;
            this.indexOfNextGoal = indexOfNextGoal;
            this.isAtFinalStatus = isAtFinalStatus;
            this.baselineGoal = baselineGoal;
            this.currentGoal = currentGoal;
            this.nextGoal = nextGoal;
            this.remainingSpendInCurrentGoal = remainingSpendInCurrentGoal;
            this.status = status;
        }

        /**
         * Equal when both are the same instance, or when every field matches in declaration order:
         * the goals list, both indexes, the final flag, then the three goals, the remaining amount
         * and the status with null-tolerant equality. Any other type, including null, is unequal.
         */
        @Override
        public final boolean equals(Object other) {
            if(this != other) {
                if(other instanceof ModularLoyaltyProgressFragment.SpendBasedStatusDetails) {
                    ModularLoyaltyProgressFragment.SpendBasedStatusDetails details = (ModularLoyaltyProgressFragment.SpendBasedStatusDetails)other;
                    if(Intrinsics.areEqual(this.goals, details.goals)) {
                        boolean same = false;
                        if(this.indexOfCurrentGoal == details.indexOfCurrentGoal) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            same = false;
                            if(this.indexOfNextGoal == details.indexOfNextGoal) {
                                same = true;
                            }

                            if(same) {
                                same = false;
                                if(this.isAtFinalStatus == details.isAtFinalStatus) {
                                    same = true;
                                }

                                if(same && Intrinsics.areEqual(this.baselineGoal, details.baselineGoal) && Intrinsics.areEqual(this.currentGoal, details.currentGoal) && Intrinsics.areEqual(this.nextGoal, details.nextGoal) && Intrinsics.areEqual(this.remainingSpendInCurrentGoal, details.remainingSpendInCurrentGoal) && Intrinsics.areEqual(this.status, details.status)) {
                                    return true;
                                }
                            }
                        }
                    }

                    return false;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        /**
         * Folds every field in declaration order as result * 31 + fieldHash, with 0 for null and 1
         * or 0 for the flag, so equal details give equal hashes. For goals hashing to 7 and
         * indexes 1 and 2 the partial value is ((7 * 31 + 1) * 31 + 2) * 31 = 209560; int overflow
         * simply wraps.
         */
        @Override
        public final int hashCode() {
            List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> goals = this.goals;
            int result = (((goals != null ? goals.hashCode() : 0) * 31 + this.indexOfCurrentGoal) * 31 + this.indexOfNextGoal) * 31;
            result = (result + (this.isAtFinalStatus ? 1 : 0)) * 31;
            CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal baselineGoal = this.baselineGoal;
            result = (result + (baselineGoal != null ? baselineGoal.hashCode() : 0)) * 31;
            CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal currentGoal = this.currentGoal;
            result = (result + (currentGoal != null ? currentGoal.hashCode() : 0)) * 31;
            CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal nextGoal = this.nextGoal;
            result = (result + (nextGoal != null ? nextGoal.hashCode() : 0)) * 31;
            MonetaryValue remaining = this.remainingSpendInCurrentGoal;
            result = (result + (remaining != null ? remaining.hashCode() : 0)) * 31;
            CampaignRepresentationSpendBasedStatusV1 status = this.status;
            return result + (status != null ? status.hashCode() : 0);
        }

        /**
         * Prints every field in declaration order, with null for absent goals or amounts.
         */
        @Override
        public final String toString() {
            return "SpendBasedStatusDetails(goals=" + this.goals + ", indexOfCurrentGoal=" + this.indexOfCurrentGoal + ", indexOfNextGoal=" + this.indexOfNextGoal + ", isAtFinalStatus=" + this.isAtFinalStatus + ", baseLineGoal=" + this.baselineGoal + ", currentGoal=" + this.currentGoal + ", nextGoal=" + this.nextGoal + ", remainingSpendInCurrentGoal=" + this.remainingSpendInCurrentGoal + ", status=" + this.status + ")";
        }
    }

    /**
     * Contains details about a visit-based status.
     */
    public static final class VisitBasedStatusDetails {
        /** All the goals on this status. */
        private final List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> goals;

        /** Index of the last accomplished goal, or -1 if none is accomplished. */
        private final int indexOfCurrentGoal;

        /** Index of the next goal to accomplish. */
        private final int indexOfNextGoal;

        /** Indicates that all goals are accomplished. */
        private final boolean isAtFinalStatus;

        /** The baseline goal of the status. */
        private final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal baselineGoal;

        /** The last accomplished goal, or the baseline goal if none is accomplished. */
        final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal currentGoal;

        /** The next goal to accomplish, or null when all goals are accomplished. */
        final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal nextGoal;

        /** Remaining visits before the next goal is reached. */
        private final Long remainingVisitInCurrentGoal;

        /** Original status. */
        final CampaignRepresentationVisitBasedStatusV1 status;

        /**
         * Same rules as the spend-based constructor: only goals and status must be non-null, and
         * the indexes refer to the sorted copy the builder passes.
         */
        public VisitBasedStatusDetails(List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> goals, int indexOfCurrentGoal, int indexOfNextGoal, boolean isAtFinalStatus, CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal baselineGoal, CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal currentGoal, CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal nextGoal, Long remainingVisitInCurrentGoal, CampaignRepresentationVisitBasedStatusV1 status) {
            Intrinsics.checkParameterIsNotNull(goals, "goals");
            Intrinsics.checkParameterIsNotNull(status, "status");
            this.goals = goals;
            this.indexOfCurrentGoal = indexOfCurrentGoal;
            this.indexOfNextGoal = indexOfNextGoal;
            this.isAtFinalStatus = isAtFinalStatus;
            this.baselineGoal = baselineGoal;
            this.currentGoal = currentGoal;
            this.nextGoal = nextGoal;
            this.remainingVisitInCurrentGoal = remainingVisitInCurrentGoal;
            this.status = status;
        }

        /**
         * Same field-by-field comparison as the spend-based equals, with the remaining visit count
         * compared null-tolerantly in place of the money amount.
         */
        @Override
        public final boolean equals(Object other) {
            if(this != other) {
                if(other instanceof ModularLoyaltyProgressFragment.VisitBasedStatusDetails) {
                    ModularLoyaltyProgressFragment.VisitBasedStatusDetails details = (ModularLoyaltyProgressFragment.VisitBasedStatusDetails)other;
                    if(Intrinsics.areEqual(this.goals, details.goals)) {
                        boolean same = false;
                        if(this.indexOfCurrentGoal == details.indexOfCurrentGoal) {
                            same = true;
                        } else {
                            same = false;
                        }

                        if(same) {
                            same = false;
                            if(this.indexOfNextGoal == details.indexOfNextGoal) {
                                same = true;
                            }

                            if(same) {
                                same = false;
                                if(this.isAtFinalStatus == details.isAtFinalStatus) {
                                    same = true;
                                }

                                if(same && Intrinsics.areEqual(this.baselineGoal, details.baselineGoal) && Intrinsics.areEqual(this.currentGoal, details.currentGoal) && Intrinsics.areEqual(this.nextGoal, details.nextGoal) && Intrinsics.areEqual(this.remainingVisitInCurrentGoal, details.remainingVisitInCurrentGoal) && Intrinsics.areEqual(this.status, details.status)) {
                                    return true;
                                }
                            }
                        }
                    }

                    return false;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        /**
         * Same 31-multiplier fold as the spend-based hashCode, using the Long's own hash for the
         * remaining visits and 0 when it is null.
         */
        @Override
        public final int hashCode() {
            List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> goals = this.goals;
            int result = (((goals != null ? goals.hashCode() : 0) * 31 + this.indexOfCurrentGoal) * 31 + this.indexOfNextGoal) * 31;
            result = (result + (this.isAtFinalStatus ? 1 : 0)) * 31;
            CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal baselineGoal = this.baselineGoal;
            result = (result + (baselineGoal != null ? baselineGoal.hashCode() : 0)) * 31;
            CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal currentGoal = this.currentGoal;
            result = (result + (currentGoal != null ? currentGoal.hashCode() : 0)) * 31;
            CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal nextGoal = this.nextGoal;
            result = (result + (nextGoal != null ? nextGoal.hashCode() : 0)) * 31;
            Long remaining = this.remainingVisitInCurrentGoal;
            result = (result + (remaining != null ? remaining.hashCode() : 0)) * 31;
            CampaignRepresentationVisitBasedStatusV1 status = this.status;
            return result + (status != null ? status.hashCode() : 0);
        }

        /**
         * Prints every field in declaration order, with null for absent goals or counts.
         */
        @Override
        public final String toString() {
            return "VisitBasedStatusDetails(goals=" + this.goals + ", indexOfCurrentGoal=" + this.indexOfCurrentGoal + ", indexOfNextGoal=" + this.indexOfNextGoal + ", isAtFinalStatus=" + this.isAtFinalStatus + ", baseLineGoal=" + this.baselineGoal + ", currentGoal=" + this.currentGoal + ", nextGoal=" + this.nextGoal + ", remainingVisitInCurrentGoal=" + this.remainingVisitInCurrentGoal + ", status=" + this.status + ")";
        }
    }

    /** To subscribe and unsubscribe from observables. */
    private final rx.subscriptions.CompositeSubscription subscriptions;

    /** Provides the schedulers to observe and subscribe on. */
    private final SchedulerProvider schedulers;

    /**
     * Fetches the scheduler provider once per instance and throws right away if it is null. The
     * composite subscription lives as long as the fragment and is reused across view recreations,
     * because onStop only clears it.
     */
    public ModularLoyaltyProgressFragment() {
        super();
        SchedulerProvider provider = Schedulers.getProvider();
        Intrinsics.checkExpressionValueIsNotNull(provider, "LevelUpSchedulerFactory.getSchedulers()");
        this.schedulers = provider;
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    /** Shows the content of the given fragment; accessible to the fragment's callbacks. */
    public static final void refreshProgress(ModularLoyaltyProgressFragment fragment) {
        // Called as the last step of ProgressUpdateAction, after every view has been filled, so
        // the content area is shown only once data is in place.
        fragment.setContentShown(true);
    }

    /**
     * Throws only when the fragment has no arguments at all; if the bundle lacks the key,
     * Bundle.getLong returns 0, and that 0 is passed on to the loader as the campaign ID.
     */
    private long getLoyaltyId() {
        Bundle arguments = this.getArguments();
        if(arguments == null) {
            throw new IllegalStateException("Missing loyalty Campaign");
        } else {
            return arguments.getLong(ModularLoyaltyProgressFragment.LOYALTY_ID_ARG);
        }
    }

    /**
     * Same rule as getLoyaltyId: no bundle throws, and a missing key yields 0, which then goes to
     * the repository's status load methods.
     */
    private long getStatusId() {
        Bundle arguments = this.getArguments();
        if(arguments == null) {
            throw new IllegalStateException("Missing status Campaign");
        } else {
            return arguments.getLong(ModularLoyaltyProgressFragment.STATUS_ID_ARG);
        }
    }

    /**
     * Reads the loyalty representation from the context on every call rather than caching it.
     * requireContext throws when the fragment is not attached, so callers, including
     * ProgressUpdateAction, must run while attached.
     */
    final CampaignRepresentationType getLoyaltyCampaignType() {
        CampaignRepresentationResolver resolver = CampaignRepresentationResolver.INSTANCE;
        Context context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        return CampaignRepresentationResolver.readLoyaltyRepresentation(context);
    }

    /**
     * Read again on each call by onViewCreated and updateProgressViews, so both switch on the same
     * value as long as the context's setting does not change.
     */
    private CampaignRepresentationType getStatusCampaignType() {
        CampaignRepresentationResolver resolver = CampaignRepresentationResolver.INSTANCE;
        Context context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        return CampaignRepresentationResolver.readStatusRepresentation(context);
    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(ResourceIds.Layout.levelup_fragment_modular_loyalty, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = this.requireContext();
        Context clientContext = this.requireContext();
        JsonConverter converter = (JsonConverter)(new DefaultJsonConverter());
        // A new data source and repository are built on every view creation; campaignsRepository
        // must be assigned before the switches below read it.
        ApiDataSource dataSource = ApiDataSourceFactory.create(context, (ApiConfig)(new ApiClient(clientContext, converter)));
        Intrinsics.checkExpressionValueIsNotNull(dataSource, "ApiDataSourceFactory.dat…cheRetriever())\n        )");
        Context repositoryContext = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(repositoryContext, "requireContext()");
        this.campaignsRepository = new CampaignRepository(repositoryContext, dataSource);
        rx.subscriptions.CompositeSubscription subscriptions = this.subscriptions;
        // The loyalty type decides both the model class the loader produces and the handler that
        // stores it. The two must match, or the handler's cast fails when the value arrives.
        CampaignRepresentationType loyaltyType = this.getLoyaltyCampaignType();
        rx.Observable loyaltyObservable;
        switch(loyaltyType) {
        case ITEM_BASED_LOYALTY_V1:
            CampaignRepository itemRepository = this.campaignsRepository;
            // Cannot fire here, because the field was assigned a few lines above; it only guards
            // the property against being read before assignment.
            if(itemRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("campaignsRepository");
            }

            long loyaltyId = this.getLoyaltyId();
            // Wraps a loader for the item-based model into an observable; the loader gets the
            // repository's context and the loyalty ID from the arguments, which is 0 if the key is
            // missing.
            loyaltyObservable = LifecycleObservable.bind((android.support.v4.content.Loader)(new CampaignRepresentationLoader<>(itemRepository.context, CampaignRepresentationItemBasedLoyaltyV1.class, loyaltyId)));
            Intrinsics.checkExpressionValueIsNotNull(loyaltyObservable, "ObservableFactory.fromLo…d\n            )\n        )");
            // doOnNext stores each emitted campaign on this fragment before the zip combines it,
            // so the field is set by the time ProgressUpdateAction reads it.
            loyaltyObservable = loyaltyObservable.doOnNext((rx.functions.Action1)(new ItemBasedLoyaltyHandler(this)));
            Intrinsics.checkExpressionValueIsNotNull(loyaltyObservable, "campaignsRepository.loca…{ itemBasedLoyalty = it }");
            break;
        case SPEND_BASED_LOYALTY_V1:
            CampaignRepository spendRepository = this.campaignsRepository;
            if(spendRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("campaignsRepository");
            }

            loyaltyId = this.getLoyaltyId();
            // Same loader wiring as the item-based case, but producing the spend-based model for
            // the same loyalty ID.
            loyaltyObservable = LifecycleObservable.bind((android.support.v4.content.Loader)(new CampaignRepresentationLoader<>(spendRepository.context, CampaignRepresentationSpendBasedLoyaltyV1.class, loyaltyId)));
            Intrinsics.checkExpressionValueIsNotNull(loyaltyObservable, "ObservableFactory.fromLo…d\n            )\n        )");
            // Stores the spend-based campaign before the zip emits, for ProgressUpdateAction to
            // read.
            loyaltyObservable = loyaltyObservable.doOnNext((rx.functions.Action1)(new SpendBasedLoyaltyHandler(this)));
            Intrinsics.checkExpressionValueIsNotNull(loyaltyObservable, "campaignsRepository.loca… spendBasedLoyalty = it }");
            break;
        case VISIT_BASED_LOYALTY_V1:
            CampaignRepository visitRepository = this.campaignsRepository;
            if(visitRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("campaignsRepository");
            }

            loyaltyId = this.getLoyaltyId();
            // Same loader wiring, producing the visit-based model.
            loyaltyObservable = LifecycleObservable.bind((android.support.v4.content.Loader)(new CampaignRepresentationLoader<>(visitRepository.context, CampaignRepresentationVisitBasedLoyaltyV1.class, loyaltyId)));
            Intrinsics.checkExpressionValueIsNotNull(loyaltyObservable, "ObservableFactory.fromLo…d\n            )\n        )");
            // Stores the visit-based campaign before the zip emits.
            loyaltyObservable = loyaltyObservable.doOnNext((rx.functions.Action1)(new VisitBasedLoyaltyHandler(this)));
            Intrinsics.checkExpressionValueIsNotNull(loyaltyObservable, "campaignsRepository.loca… visitBasedLoyalty = it }");
            break;
        // Any other representation type aborts view creation with an IllegalStateException; the
        // type is read a second time to build the message.
        default:
            String loyaltyMessage = "Unknown loyalty campaign type: " + this.getLoyaltyCampaignType();
            throw new IllegalStateException(loyaltyMessage);
        }

        // Status campaigns come from the repository's load methods rather than from a loader,
        // keyed by the status ID argument.
        CampaignRepresentationType statusType = this.getStatusCampaignType();
        rx.Observable statusObservable;
        switch(statusType) {
        case SPEND_BASED_STATUS_V1:
            CampaignRepository spendStatusRepository = this.campaignsRepository;
            if(spendStatusRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("campaignsRepository");
            }

            // The handler stores the spend-based status, which updateProgressViews later reads
            // when the status type is spend-based.
            statusObservable = spendStatusRepository.loadSpendBasedStatus(this.getStatusId()).doOnNext((rx.functions.Action1)(new SpendBasedStatusHandler(this)));
            Intrinsics.checkExpressionValueIsNotNull(statusObservable, "campaignsRepository.loca…{ spendBasedStatus = it }");
            break;
        case VISIT_BASED_STATUS_V1:
            CampaignRepository visitStatusRepository = this.campaignsRepository;
            if(visitStatusRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("campaignsRepository");
            }

            // The handler stores the visit-based status for the visit-based branches of
            // updateProgressViews.
            statusObservable = visitStatusRepository.loadVisitBasedStatus(this.getStatusId()).doOnNext((rx.functions.Action1)(new VisitBasedStatusHandler(this)));
            Intrinsics.checkExpressionValueIsNotNull(statusObservable, "campaignsRepository.loca…{ visitBasedStatus = it }");
            break;
        // An unsupported status type also aborts view creation, after the loyalty observable has
        // been built but before anything is subscribed.
        default:
            String statusMessage = "Unknown status campaign type: " + this.getStatusCampaignType();
            throw new IllegalStateException(statusMessage);
        }

        // Wait for both campaigns before updating the views.
        subscriptions.add(rx.Observable.zip(loyaltyObservable, statusObservable, (rx.functions.Func2) UnitCombiner.INSTANCE).observeOn(this.schedulers.getMainScheduler()).subscribeOn(this.schedulers.getComputationScheduler()).subscribe((rx.functions.Action1) (new ProgressUpdateAction(this)), new rx.functions.Action1<Throwable>() {
            // The zip is subscribed on the computation scheduler and observed on the main
            // scheduler. It pairs one emission from each source and calls ProgressUpdateAction on
            // the main thread for each pair. Because an error action is supplied, a failed load is
            // delivered here instead of being thrown by RxJava, and refreshProgress is not called.
            @Override
            public void call(Throwable error) {
                // A failed load leaves the progress views as they are.
            }
        }));
    }

    /**
     * clear unsubscribes the pending loads and empties the composite while leaving it usable, so
     * updates stop while the fragment is stopped and a later onViewCreated can add a new
     * subscription.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.subscriptions.clear();
    }

    /**
     * Fills the current-status label and the progress bar from whichever status field matches the
     * status type. It must run after the zip has stored the status, which ProgressUpdateAction
     * ensures by calling it after the loyalty views are filled.
     */
    protected final void updateProgressViews() {
        TextView currentStatusView = (TextView)this.getCachedView(ResourceIds.Id.levelup_modular_loyalty_current_status);
        Intrinsics.checkExpressionValueIsNotNull(currentStatusView, "levelup_modular_loyalty_current_status");
        CampaignRepresentationType statusType = this.getStatusCampaignType();
        // Each goal local stays null unless the search below finds an accomplished goal. The label
        // falls back to empty text when no status has been stored.
        CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal spendGoal = null;
        CharSequence statusText = "";
        CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal visitGoal = null;
        switch(statusType) {
        case VISIT_BASED_STATUS_V1:
            CampaignRepresentationVisitBasedStatusV1 visitStatus = this.visitBasedStatus;
            if(visitStatus != null) {
                List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> visitGoals = visitStatus.getVisitBasedGoals();
                // Starting the iterator past the last element lets previous() walk the goals from
                // the end toward the start, in the order the status returns them.
                ListIterator<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> visitIterator = visitGoals.listIterator(visitGoals.size());

                // Find the last accomplished goal.
                while(true) {
                    if(visitIterator.hasPrevious()) {
                        CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal candidate = visitIterator.previous();
                        // Unaccomplished goals are skipped, and the first accomplished goal met
                        // from the end is kept. For accomplished flags [true, true, false], the
                        // second goal is chosen. If the iterator runs out, the code falls through
                        // to set visitGoal to null.
                        if(!candidate.getAccomplished()) {
                            continue;
                        }

                        visitGoal = candidate;
                        break;
                    }

                    visitGoal = null;
                    break;
                }

                CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal shownVisitGoal = visitGoal;
                // With no accomplished goal, the baseline goal is shown instead. If that is also
                // null, both format arguments are passed as null.
                if(visitGoal == null) {
                    shownVisitGoal = visitGoal;
                    if(visitStatus.getBaselineGoal() != null) {
                        shownVisitGoal = visitStatus.getBaselineGoal();
                    }
                }

                // Formats the label from the chosen goal's concept modifier and concept type, in
                // that order.
                String visitText = this.getString(ResourceIds.StringIds.levelup_modular_rewards_current_status_format, new Object[]{shownVisitGoal != null?shownVisitGoal.getConceptModifier():null, shownVisitGoal != null?shownVisitGoal.getConceptType():null});
                if(visitText != null) {
                    statusText = visitText;
                }
                break;
            } else {
                statusText = "";
                break;
            }
        case SPEND_BASED_STATUS_V1:
            CampaignRepresentationSpendBasedStatusV1 spendStatus = this.spendBasedStatus;
            if(spendStatus != null) {
                List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> spendGoals = spendStatus.getSpendBasedGoals();
                // Same backward walk as the visit-based branch, over the spend-based goals in the
                // order the status returns them.
                ListIterator<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> spendIterator = spendGoals.listIterator(spendGoals.size());

                // Find the last accomplished goal.
                while(true) {
                    if(spendIterator.hasPrevious()) {
                        CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal candidate = spendIterator.previous();
                        // Skips unaccomplished goals; the last accomplished goal in list order
                        // wins, and an exhausted iterator leaves spendGoal null.
                        if(!candidate.getAccomplished()) {
                            continue;
                        }

                        spendGoal = candidate;
                        break;
                    }

                    spendGoal = null;
                    break;
                }

                CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal shownSpendGoal = spendGoal;
                // Falls back to the baseline goal when nothing is accomplished, and to null
                // arguments when there is no baseline either.
                if(spendGoal == null) {
                    shownSpendGoal = spendGoal;
                    if(spendStatus.getBaselineGoal() != null) {
                        shownSpendGoal = spendStatus.getBaselineGoal();
                    }
                }

                // Uses the same format resource as the visit-based branch, so both status kinds
                // produce the same label shape.
                String spendText = this.getString(ResourceIds.StringIds.levelup_modular_rewards_current_status_format, new Object[]{shownSpendGoal != null?shownSpendGoal.getConceptModifier():null, shownSpendGoal != null?shownSpendGoal.getConceptType():null});
                if(spendText != null) {
                    statusText = spendText;
                }
                break;
            } else {
                // No spend-based status has been stored yet, so the label is cleared.
                statusText = "";
                break;
            }
        // Any other status type throws, as onViewCreated does for the same value.
        default:
            throw new IllegalStateException("Unknown status campaign type: " + this.getStatusCampaignType());
        }

        currentStatusView.setText(statusText);
        ProgressBar progressBar = (ProgressBar)this.getCachedView(ResourceIds.Id.levelup_modular_loyalty_progress_bar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "levelup_modular_loyalty_progress_bar");
        // Progress defaults to 0. It stays 0 when no status is stored or when the current and next
        // goals require the same amount.
        int progress = 0;
        statusType = this.getStatusCampaignType();
        switch(statusType) {
        case VISIT_BASED_STATUS_V1:
            CampaignRepresentationVisitBasedStatusV1 visitStatus = this.visitBasedStatus;
            if(visitStatus != null) {
                // The details come from the builder, which sorts the goals, so the current and
                // next goals are neighbours in ascending required-visit order.
                VisitBasedStatusDetails visitDetails = buildVisitBasedStatusDetails(visitStatus);
                Intrinsics.checkParameterIsNotNull(visitDetails, "details");
                long visitCount = visitDetails.status.getProgressVisitCount();
                // No next goal means the final status has been reached, so the bar is filled to
                // 100.
                if(visitDetails.nextGoal == null) {
                    progress = 100;
                } else {
                    CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal currentGoal = visitDetails.currentGoal;
                    // A null current goal, meaning nothing is accomplished and there is no
                    // baseline, counts as requiring 0 visits.
                    long currentRequired = 0L;
                    if(currentGoal != null) {
                        currentRequired = currentGoal.getRequiredVisitCount();
                    }

                    long nextRequired = visitDetails.nextGoal.getRequiredVisitCount();
                    // Equal requirements would divide by zero, so progress stays 0 in that case.
                    // Otherwise the bar shows the share of the gap between the two goals already
                    // covered: current 5, next 10 and 7 visits give (7 - 5) / (10 - 5) * 100 = 40.
                    // The int cast truncates, so 2 of 3 gives 66.
                    if(nextRequired != currentRequired) {
                        progress = (int)((float)(visitCount - currentRequired) / (float)(nextRequired - currentRequired) * 100.0F);
                    }
                }
            }
            break;
        case SPEND_BASED_STATUS_V1:
            CampaignRepresentationSpendBasedStatusV1 spendStatus = this.spendBasedStatus;
            if(spendStatus != null) {
                SpendBasedStatusDetails spendDetails = buildSpendBasedStatusDetails(spendStatus);
                Intrinsics.checkParameterIsNotNull(spendDetails, "details");
                // Uses the raw long amounts of MonetaryValue for the progress and both
                // requirements, so no currency formatting takes part in the arithmetic.
                long spentAmount = spendDetails.status.getProgressAmount().getAmount();
                if(spendDetails.nextGoal == null) {
                    progress = 100;
                } else {
                    CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal currentGoal = spendDetails.currentGoal;
                    long nextRequired = 0L;
                    long currentRequired;
                    MonetaryValue currentRequiredAmount;
                    if(currentGoal != null) {
                        currentRequiredAmount = currentGoal.getRequiredSpendAmount();
                    } else {
                        currentRequiredAmount = null;
                    }

                    // A missing current goal, or a goal without a required amount, counts as 0,
                    // and a next goal without an amount also counts as 0.
                    currentRequired = 0L;
                    if(currentRequiredAmount != null) {
                        currentRequired = currentRequiredAmount.getAmount();
                    }

                    MonetaryValue nextRequiredAmount = spendDetails.nextGoal.getRequiredSpendAmount();
                    if(nextRequiredAmount != null) {
                        nextRequired = nextRequiredAmount.getAmount();
                    }

                    // The same ratio as the visit-based branch: current 5000, next 10000 and 6250
                    // spent give (6250 - 5000) / (10000 - 5000) * 100 = 25. Equal requirements
                    // leave progress at 0.
                    if(nextRequired != currentRequired) {
                        progress = (int)((float)(spentAmount - currentRequired) / (float)(nextRequired - currentRequired) * 100.0F);
                    }
                }
            }
            break;
        default:
            throw new IllegalStateException("Unknown status campaign type: " + this.getStatusCampaignType());
        }

        // ProgressBar clamps the value to its range, so a progress count outside the gap between
        // the two goals shows as an empty or full bar.
        progressBar.setProgress(progress);
    }

    /**
     * Derives current, next and remaining values from a status by sorting its goals and scanning
     * them once. updateProgressViews reads only the status, the current goal and the next goal
     * from the result.
     */
    private static VisitBasedStatusDetails buildVisitBasedStatusDetails(CampaignRepresentationVisitBasedStatusV1 status) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> goals = status.getVisitBasedGoals();
        boolean isAtFinalStatus = true;
        int indexOfCurrentGoal = -1;
        int indexOfNextGoal = 0;
        Intrinsics.checkParameterIsNotNull(goals, "goals");
        Collection<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> goalCollection = (Collection) goals;
        // Sorts a new mutable copy ascending by required visit count and reassigns goals to it.
        // The status's own list keeps its order, and every index below refers to the copy.
        kotlin.collections.CollectionsKt.sortWith(goals = kotlin.collections.CollectionsKt.toMutableList(goalCollection), (Comparator)VisitBasedGoalComparator.INSTANCE);
        // Starts as the baseline goal, so the baseline is reported as current when no goal is
        // accomplished. With an empty goal list, the index stays -1 and the status counts as
        // final.
        CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal currentGoal = status.getBaselineGoal();
        CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal nextGoal = null;
        Long remainingVisitInCurrentGoal = null;
        // Taken from the original collection, which has the same length as the sorted copy.
        int size = goalCollection.size();

        for(int i = 0; i < size; ++i) {
            CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal goal = goals.get(i);
            // Each accomplished goal moves the current index to itself and the next index one past
            // it, so the last accomplished goal in sorted order wins. Any unaccomplished goal
            // clears the all-accomplished flag.
            if(goal.getAccomplished()) {
                indexOfNextGoal = i + 1;
                indexOfCurrentGoal = i;
                currentGoal = goal;
            } else {
                isAtFinalStatus = false;
            }
        }
        // The final status is also reached when no goal follows the last accomplished one.
        isAtFinalStatus = isAtFinalStatus || indexOfNextGoal == size;

        // For goals requiring 5, 10 and 20 visits with the first two accomplished and 12 visits
        // made, the next index is 2, so the next goal is 20 and 8 visits remain. A final status
        // leaves both the next goal and the remainder null.
        if(!isAtFinalStatus) {
            nextGoal = goals.get(indexOfNextGoal);
            remainingVisitInCurrentGoal = Long.valueOf(nextGoal.getRequiredVisitCount() - status.getProgressVisitCount());
        }

        // The baseline is passed separately from currentGoal, which equals the baseline only when
        // nothing is accomplished.
        return new VisitBasedStatusDetails(goals, indexOfCurrentGoal, indexOfNextGoal, isAtFinalStatus, status.getBaselineGoal(), currentGoal, nextGoal, remainingVisitInCurrentGoal, status);
    }

    /**
     * Same scan as the visit-based builder, ordered by required spend amount and producing a
     * remaining MonetaryValue instead of a visit count.
     */
    private static SpendBasedStatusDetails buildSpendBasedStatusDetails(CampaignRepresentationSpendBasedStatusV1 status) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> goals = status.getSpendBasedGoals();
        boolean isAtFinalStatus = true;
        int indexOfCurrentGoal = -1;
        int indexOfNextGoal = 0;
        Intrinsics.checkParameterIsNotNull(goals, "goals");
        Collection<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> goalCollection = (Collection) goals;
        // Sorts a new mutable copy. Goals without a required amount sort first, so they take the
        // lowest indexes.
        kotlin.collections.CollectionsKt.sortWith(goals = kotlin.collections.CollectionsKt.toMutableList(goalCollection), (Comparator)SpendBasedGoalComparator.INSTANCE);
        CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal currentGoal = status.getBaselineGoal();
        CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal nextGoal = null;
        MonetaryValue remainingSpendInCurrentGoal = null;
        int size = goalCollection.size();

        for(int i = 0; i < size; ++i) {
            CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal goal = goals.get(i);
            // The last accomplished goal in sorted order becomes current, and any unaccomplished
            // goal clears the all-accomplished flag.
            if(goal.getAccomplished()) {
                indexOfNextGoal = i + 1;
                indexOfCurrentGoal = i;
                currentGoal = goal;
            } else {
                isAtFinalStatus = false;
            }
        }
        // The final status is also reached when no goal follows the last accomplished one.
        isAtFinalStatus = isAtFinalStatus || indexOfNextGoal == size;

        // For goals requiring 5000 and 10000 with only the first accomplished and 6250 spent, the
        // next goal is 10000 and the remainder is a MonetaryValue of 3750.
        if(!isAtFinalStatus) {
            nextGoal = goals.get(indexOfNextGoal);
            MonetaryValue requiredSpendAmount = nextGoal.getRequiredSpendAmount();
            // A next goal without a required amount leaves the remainder null instead of computing
            // a difference.
            if(requiredSpendAmount != null) {
                remainingSpendInCurrentGoal = new MonetaryValue(requiredSpendAmount.getAmount() - status.getProgressAmount().getAmount());
            } else {
                remainingSpendInCurrentGoal = null;
            }
        }

        // Passes the sorted copy together with indexes that refer to it, plus the baseline and the
        // original status.
        return new SpendBasedStatusDetails(goals, indexOfCurrentGoal, indexOfNextGoal, isAtFinalStatus, status.getBaselineGoal(), currentGoal, nextGoal, remainingSpendInCurrentGoal, status);
    }

    /**
     * The cached views belong to the destroyed hierarchy, so the cache is emptied. Lookups after
     * the next onCreateView then search the new root.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Creates the map lazily and looks each ID up in the fragment's root view only on a cache
     * miss. ProgressUpdateAction and updateProgressViews both use it for every view they fill.
     */
    final View getCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if(view == null) {
            View root = this.getView();
            // Without a root view, it returns null and caches nothing, so a call after the view
            // exists still finds the view.
            if(root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            // A null result from findViewById is stored too, but because get then returns null
            // again, the lookup is simply repeated on the next call.
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}

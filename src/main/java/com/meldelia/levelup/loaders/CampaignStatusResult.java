/*
 * Models the outcome of loading a campaign's status as a closed set of four cases: spend-based
 * success, visit-based success, idle and error. The private constructor means only the nested
 * classes can extend it, so code that checks the type with instanceof covers every case. The two
 * success cases and Error compare by the values they hold. Idle is a single shared instance and
 * compares by identity. The factory turns any Throwable into an Error case.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;

import kotlin.jvm.internal.Intrinsics;

public abstract class CampaignStatusResult {

    /**
     * Private, so only the nested subclasses can extend this class.
     */
    private CampaignStatusResult() {
    }

    public static final CampaignStatusResultFactory Companion = new CampaignStatusResultFactory();

    /**
     * Success case that wraps the status of a spend-based campaign. Two instances are equal when
     * their statuses are equal, and a null status hashes to 0.
     */
    public final static class SuccessSpendBased extends CampaignStatusResult {
        private final CampaignRepresentationSpendBasedStatusV1 status;

        public SuccessSpendBased(CampaignRepresentationSpendBasedStatusV1 status) {
            this.status = status;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof SuccessSpendBased) {
                    SuccessSpendBased other = (SuccessSpendBased) obj;
                    if (Intrinsics.areEqual(this.status, other.status)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            CampaignRepresentationSpendBasedStatusV1 campaignRepresentationSpendBasedStatusV1 = this.status;
            return campaignRepresentationSpendBasedStatusV1 != null ? campaignRepresentationSpendBasedStatusV1.hashCode() : 0;
        }

        public final String toString() {
            return "SuccessSpendBased(status=" + this.status + ")";
        }
    }

    /**
     * Success case that wraps the status of a visit-based campaign. Its equality works like the
     * spend-based case but only matches other visit-based results.
     */
    public final static class SuccessVisitBased extends CampaignStatusResult {
        private final CampaignRepresentationVisitBasedStatusV1 status;

        public SuccessVisitBased(CampaignRepresentationVisitBasedStatusV1 status) {
            this.status = status;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof SuccessVisitBased) {
                    SuccessVisitBased other = (SuccessVisitBased) obj;
                    if (Intrinsics.areEqual(this.status, other.status)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            CampaignRepresentationVisitBasedStatusV1 campaignRepresentationVisitBasedStatusV1 = this.status;
            return campaignRepresentationVisitBasedStatusV1 != null ? campaignRepresentationVisitBasedStatusV1.hashCode() : 0;
        }

        public final String toString() {
            return "SuccessVisitBased(status=" + this.status + ")";
        }
    }

    /**
     * Holds no data. It keeps Object's identity equality, so comparisons must use INSTANCE, which
     * the private constructor makes the only instance.
     */
    public final static class Idle extends CampaignStatusResult {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    /**
     * Inside this class, the name Error refers to this nested case and not to java.lang.Error.
     */
    public final static class Error extends CampaignStatusResult {
        private final String errorMessage;
        private final Throwable throwable;

        public Error(String error, Throwable throwable) {
            this.errorMessage = error;
            this.throwable = throwable;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Error) {
                    Error other = (Error) obj;
                    if (Intrinsics.areEqual((Object) this.errorMessage, (Object) other.errorMessage)) {
                        if (Intrinsics.areEqual(this.throwable, other.throwable)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            String str = this.errorMessage;
            int result = str != null ? str.hashCode() : 0;
            Throwable th = this.throwable;
            // Combines the two field hashes as message hash times 31 plus throwable hash, with
            // null counting as 0. For example, a null message and a null throwable give 0*31+0 =
            // 0.
            return ((result * 31) + (th != null ? th.hashCode() : 0));
        }

        public final String toString() {
            return "Error(error=" + this.errorMessage + ", throwable=" + this.throwable + ")";
        }
    }

    public static final class CampaignStatusResultFactory {

        private CampaignStatusResultFactory() {
        }

        public static CampaignStatusResult fromThrowable(Throwable throwable) {
            // String.valueOf turns a null exception message into the text "null", so errorMessage
            // itself is never null on this path. A null throwable argument throws here.
            return (CampaignStatusResult) new Error(String.valueOf(throwable.getMessage()), throwable);
        }
    }
}

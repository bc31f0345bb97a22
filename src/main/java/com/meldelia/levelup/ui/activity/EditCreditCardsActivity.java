/*
 * Hosts a credit-card editing fragment whose edit and delete actions each run through a
 * LevelUpWorkerFragment that wraps the given request with a CreditCardEditCallback. The two worker
 * factories differ only in the boolean they pass to that callback. The fragment is added once, on
 * a fresh start. A card refresh is requested every time the activity's fragments resume, not just
 * the first time.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.callback.CreditCardEditCallback;
import com.meldelia.levelup.ui.callback.CreditCardsRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractEditCreditCardsFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * This activity provides the ability to add/edit/delete credit cards for the
 * user.
 */
@Deprecated
public class EditCreditCardsActivity extends AbstractSecureLevelUpActivity {

    /**
     * A fragment which edits credit cards.
     */
    public static final class EditCreditCardsFragment
            extends AbstractEditCreditCardsFragment {

        /**
         * Builds the worker for a delete by wrapping the request with a callback created with
         * false. That flag is the only difference from createEditWorker.
         */
        @Override
        public final LevelUpWorkerFragment<?> createDeleteWorker(
                final OrderAheadRequest orderAheadRequest,
                final CreditCard creditCard) {
            return LevelUpWorkerFragment.newInstance(orderAheadRequest,
                    new CreditCardEditCallback(false, creditCard));
        }

        /**
         * Counterpart of createDeleteWorker: it passes true to CreditCardEditCallback so the
         * worker treats the request as an edit.
         */
        @Override
        public final LevelUpWorkerFragment<?> createEditWorker(
                final OrderAheadRequest orderAheadRequest,
                final CreditCard creditCard) {
            return LevelUpWorkerFragment.newInstance(orderAheadRequest,
                    new CreditCardEditCallback(true, creditCard));
        }
    }

    /**
     * Secure mode is ignored for this activity.
     *
     * @param secure ignored.
     */
    @Override
    protected final void setSecureMode(final boolean secure) {
        /* Ignored. */
    }

    /**
     * Sets the layout and title, then places the editing fragment in the content container, tagged
     * with its class name.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.levelup_activity_edit_credit_cards);

        setTitle(ResourceIds.StringIds.levelup_title_edit_cards);

        // This runs only on a fresh start. After a restore, the fragment manager brings back the
        // fragment it already holds, and adding another would put a second copy in the same
        // container.
        if (null == savedInstanceState) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ResourceIds.id.levelup_activity_content,
                            new EditCreditCardsFragment(),
                            EditCreditCardsFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onResumeFragments() {
        // The super call dispatches resume to the fragments before the refresh is requested. The
        // refresh runs on every resume, so the list is requested again each time this screen comes
        // back to the front.
        super.onResumeFragments();
        // Refresh the credit cards.
        CreditCardsRefreshCallback.refreshCards(
                getApplicationContext(),
                getSupportFragmentManager());
    }
}

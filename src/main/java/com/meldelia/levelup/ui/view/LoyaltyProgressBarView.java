/*
 * Shows a loyalty summary: a progress bar toward the next reward, the amount still to spend,
 * savings with an order count, and a line pairing the remaining spend with what will be earned.
 * Each constructor inflates the same layout into this view and sets vertical orientation.
 * setCreditInfo then looks up the four children on every call and fills them from the CreditInfo's
 * Loyalty. The view keeps no state of its own, so each call replaces the previous progress and
 * texts.
 */
package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.credit.CreditInfo;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.flextext.HtmlUtil;
import com.meldelia.levelup.ui.fragment.rewards.CreditInfoView;

/**
 * Displays the progress to the user's next reward level, the total savings accrued to date, and
 * the remaining amount to spend until the user unlocks their reward.
 */
@Deprecated
public final class LoyaltyProgressBarView extends LinearLayout implements CreditInfoView {

    public LoyaltyProgressBarView(final Context context, final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LoyaltyProgressBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoyaltyProgressBarView(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * Initialize the view.
     */
    private void initView(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes this LinearLayout the parent of the inflated content, which is
        // what lets findViewById in setCreditInfo reach those children.
        inflater.inflate(ResourceIds.LayoutIds.levelup_loyalty_progress_bar_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setCreditInfo(@NonNull final CreditInfo creditInfo) {
        final Context context = getContext();
        final Loyalty loyalty = creditInfo.loyalty;

        // Progress bar.
        final ProgressBar bar = (ProgressBar) findViewById(
                ResourceIds.IdIds.levelup_loyalty_progress_bar_view_progress);
        // With a maximum of 100, the percentage is used unchanged; for example, 40 fills 40 of 100
        // units.
        bar.setMax(100);
        bar.setProgress(loyalty.getProgressPercentage());

        // The amount remaining to spend.
        final TextView spendBox = (TextView) findViewById(
                ResourceIds.IdIds.levelup_loyalty_progress_bar_view_spend_amount);
        // This amount uses the cent-stripped format, while the other amounts in this view use the
        // full formatted amount.
        spendBox.setText(loyalty.getShouldSpend()
                .getFormattedCentStrippedAmountWithCurrencySymbol(context));

        // Savings amount and orders count.
        final TextView savings = (TextView) findViewById(
                ResourceIds.IdIds.levelup_loyalty_progress_bar_view_savings_and_visits);
        // The order count is passed twice, first as the quantity that picks the plural form and
        // then as a format argument after the savings text; the result is parsed as HTML.
        savings.setText(HtmlUtil.fromHtml(getResources().getQuantityString(
                        ResourceIds.PluralsIds.levelup_loyalty_progress_bar_view_savings_and_visits_format,
                        loyalty.getOrdersCount(),
                        loyalty.getSavings().getFormattedAmountWithCurrencySymbol(context),
                        loyalty.getOrdersCount())));

        // Amount remaining to qualify for next reward.
        final TextView remaining = (TextView) findViewById(
                ResourceIds.IdIds.levelup_loyalty_progress_bar_view_remaining_until_unlock);
        // An ordinary format string, not a plural; the remaining spend fills the first argument
        // and the amount to be earned fills the second, and the result is parsed as HTML.
        remaining.setText(HtmlUtil.fromHtml(getResources().getString(
                ResourceIds.StringIds.levelup_loyalty_progress_bar_view_remaining_until_unlock_format,
                        loyalty.getSpendRemaining().getFormattedAmountWithCurrencySymbol(context),
                        loyalty.getWillEarn().getFormattedAmountWithCurrencySymbol(context))));
    }
}

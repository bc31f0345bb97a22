/*
 * Shows each CreditCard from a list as a RecyclerView row and turns row gestures into card events.
 * onCreateViewHolder inflates a row and hands it the shared CardEventsListener. onBindViewHolder
 * passes the card at that position to the holder's bind, which fills in the icon, last four
 * digits, nickname, expiry and promoted labels, resets any swipe state and attaches a
 * SwipeTouchListener for that card. The swipe callbacks slide the card aside to reveal a delete
 * button, or slide it back. Clicks and delete taps go to the listener with the bound card.
 */
package com.meldelia.levelup.ui.lists;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.screen.common.CardExpiryChecker;
import com.meldelia.levelup.ui.widget.swipe.SwipeTouchListener;

import java.util.List;

/**
 * Adapter for a list of LevelUp credit cards.
 */
 public final class CreditCardListAdapter extends RecyclerView.Adapter<CreditCardListAdapter.CreditCardViewHolder> {

     /**
      * The list is kept by reference and read directly by getItemCount and onBindViewHolder, so a
      * caller that changes it must notify the adapter.
      */
     @NonNull
     private final List<CreditCard> cards;

     @NonNull
     private final CardEventsListener listener;

     /**
      * Creates a CreditCardListAdapter from a list of cards, and a {@link CardEventsListener}
      * callback to be notified of click events.
      * @param cards a list of credit cards from LevelUp
      * @param cardEventsListener a callback to be notified of click events
      */
     public CreditCardListAdapter(@NonNull final List<CreditCard> cards,
                                  @NonNull final CardEventsListener cardEventsListener) {
         this.cards = cards;
         this.listener = cardEventsListener;
     }

     @Override
     public int getItemCount() {
         return cards.size();
     }

     @Override
     public void onBindViewHolder(@NonNull final CreditCardViewHolder holder, final int position) {
         // RecyclerView only binds positions below getItemCount, so the index stays within the
         // list.
         final CreditCard card = cards.get(position);
         holder.bind(card);
     }

     @NonNull
     @Override
     public CreditCardViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
         final View v = LayoutInflater.from(viewGroup.getContext())
             .inflate(R.layout.levelup_fragment_multicard_detail_item, viewGroup, false);
         // Every holder shares the one listener; the card each event refers to is supplied per
         // bind, not per holder.
         return new CreditCardViewHolder(v, listener);
     }

     /**
      * Callback interface for card click events.
      */
     public interface CardEventsListener {
         /**
          * Invoked when a card is clicked.
          * @param card the card that was clicked
          */
         void onCardClicked(@NonNull final CreditCard card);
         /**
          * Invoked when the delete button is clicked on a swiped card.
          * @param card the card that was clicked
          */
         void onDeleteClicked(@NonNull final CreditCard card);
     }

     /**
      * Provides a view for a credit card.
      */
     public static final class CreditCardViewHolder extends RecyclerView.ViewHolder {

         @NonNull
         final CardEventsListener listener;

         @NonNull
         final View cardView;

         @NonNull
         final TextView expirationView;

         @NonNull
         final ImageView iconView;

         @NonNull
         final TextView accountView;

         @NonNull
         final TextView nicknameView;

         @NonNull
         final TextView promotedView;

         @NonNull
         final View deleteButton;

         /**
          * Captured from the inflated layout so bind can restore the layout's own colors after a
          * recycled holder showed the warning color.
          */
         @NonNull
         private final ColorStateList defaultExpirationColors;

         @NonNull
         private final ColorStateList defaultPromotedColors;

         /**
          * Built once per holder and reused across binds, because the card it acts on is passed in
          * by the SwipeTouchListener rather than captured here.
          */
         @NonNull
         SwipeTouchListener.SwipeCallback swipeListener;

         /**
          * Create a card view holder from an item view.
          * @param itemView the inflated view for a card
          * @param cardEventsListener the callback to be notified of click events
          */
         public CreditCardViewHolder(@NonNull final View itemView,
                                     @NonNull final CardEventsListener cardEventsListener) {
             super(itemView);
             listener = cardEventsListener;

             cardView = ViewFinder.requireChildView(
                 itemView, R.id.levelup_fragment_payment_method_detail_card);

             iconView = (ImageView) ViewFinder.requireChildView(
                 itemView, R.id.levelup_fragment_payment_method_detail_card_icon);

             deleteButton = ViewFinder.requireChildView(
                 itemView, R.id.levelup_fragment_payment_method_detail_card_delete_button);

             accountView = (TextView) ViewFinder.requireChildView(
                 itemView, R.id.levelup_fragment_payment_method_detail_account);

             expirationView = (TextView) ViewFinder.requireChildView(
                 itemView, R.id.levelup_fragment_payment_method_detail_expiration);

             nicknameView = (TextView) ViewFinder.requireChildView(
                 itemView, R.id.levelup_fragment_payment_method_detail_nickname);

             promotedView = (TextView) ViewFinder.requireChildView(
                 itemView, R.id.levelup_fragment_payment_method_detail_promoted);

             // These reads must come before any bind changes the text colors, so they hold the
             // layout's defaults.
             defaultExpirationColors = expirationView.getTextColors();
             defaultPromotedColors = promotedView.getTextColors();

             swipeListener = new SwipeTouchListener.SwipeCallback() {
                 @Override
                 public void onCardClicked(@NonNull final CreditCard card) {
                     listener.onCardClicked(card);
                 }

                 @Override
                 public void onSwipeOpened(@NonNull final CreditCard card) {
                     // A negative translation shifts the card left by exactly the delete button's
                     // width, uncovering the button laid out behind it.
                     cardView.setTranslationX(-itemView.getResources()
                         .getDimension(R.dimen.levelup_multicard_card_item_delete_button_width));
                     deleteButton.setVisibility(View.VISIBLE);
                 }

                 @Override
                 public void onSwipeClosed(@NonNull final CreditCard card) {
                     // This places the card back at the parent's left edge and hides the delete
                     // button, undoing onSwipeOpened.
                     cardView.setX(0);
                     deleteButton.setVisibility(View.GONE);
                 }
             };
         }

         void bind(@NonNull final CreditCard card) {

             final int cardIcon;
             final String type = card.getType();

            // A switch on a null String throws, so null is handled first; unknown or differently
            // cased types such as "VISA" fall to the blank icon.
            if (type == null) {
                cardIcon = R.drawable.levelup_credit_card_blank;
            } else {
                switch (type) {
                  case "Discover":
                    cardIcon = R.drawable.levelup_credit_card_discover;
                      break;
                  case "MasterCard":
                      cardIcon = R.drawable.levelup_credit_card_mastercard;
                      break;
                  case "Visa":
                      cardIcon = R.drawable.levelup_credit_card_visa;
                      break;
                  case "American Express":
                      cardIcon = R.drawable.levelup_credit_card_amex;
                      break;
                  default:
                      cardIcon = R.drawable.levelup_credit_card_blank;
                      break;
                }
            }

             iconView.setImageResource(cardIcon);

             final String last4 = card.getLast4();
             // Setting null rather than skipping clears the text, so a recycled row never keeps
             // the previous card's digits; the same holds for the nickname and expiry views.
             accountView.setText(last4 != null
                 ? itemView.getResources().getString(R.string.levelup_multicard_item_label_last_4_format, last4)
                 : null);

             final String nickname = card.getNickname();
             nicknameView.setText(nickname != null
                 ? itemView.getResources().getString(R.string.levelup_multicard_item_label_nickname_format, nickname)
                 : null);

             final String expirationText;

             // Expiry text needs both month and year; with either missing the view is cleared. The
             // this-month check runs first, so it takes priority over the expired-or-expires
             // choice.
             if (card.getExpirationMonth() != null && card.getExpirationYear() != null) {
                 final Resources res = itemView.getResources();
                 final String expiry;

                 if (CardExpiryChecker.expiresThisMonth(card)) {
                     expiry = res.getString(R.string.levelup_multicard_item_label_expires_soon);
                 } else {
                     expiry = CardExpiryChecker.isExpired(card)
                         ? res.getString(R.string.levelup_multicard_item_label_expired)
                         : res.getString(R.string.levelup_multicard_item_label_expires);
                 }

                 // The format string receives three arguments: the status label chosen above, then
                 // month, then year.
                 expirationText = res.getString(R.string.levelup_multicard_item_label_expiration_date_format,
                 expiry,
                 card.getExpirationMonth(),
                 card.getExpirationYear());
             } else {
                 expirationText = null;
             }

             expirationView.setText(expirationText);

             promotedView.setText(card.isPromoted()
                 ? itemView.getResources().getString(R.string.levelup_multicard_item_label_promoted)
                 : null);

             // The warning color is set only for promoted cards that are expired or expire this
             // month; other cards get the default colors back, so a recycled holder does not keep it.
             expirationView.setTextColor(defaultExpirationColors);
             // Colors are reset before the check so only the current card decides the result.
             promotedView.setTextColor(defaultPromotedColors);
             // For example, a promoted expired card shows both labels in the warning color, while
             // an expired card that isn't promoted keeps the default colors.
             if (card.isPromoted() && (CardExpiryChecker.isExpired(card) || CardExpiryChecker.expiresThisMonth(card))) {
                 final int colorExpiredRes = ContextCompat.getColor(itemView.getContext(),
                         R.color.levelup_review_order_payment_card_expired);
                 expirationView.setTextColor(colorExpiredRes);
                 promotedView.setTextColor(colorExpiredRes);
             }

             // The click listener is replaced on every bind so it captures the card now shown, not
             // one from an earlier bind.
             deleteButton.setOnClickListener(view -> listener.onDeleteClicked(card));
             // A recycled holder may have been swiped open, so every bind returns it to the closed
             // state with the button hidden and no translation.
             deleteButton.setVisibility(View.GONE);
             cardView.setTranslationX(0);

             // A new touch listener per bind ties gestures to this card and replaces the one set
             // for the previous card.
             itemView.setOnTouchListener(new SwipeTouchListener(itemView.getContext(), swipeListener, card));
         }
     }
 }

/*
 * Turns touches on one card row into callbacks for that card. onTouch feeds each event to a
 * GestureDetector whose listener claims every down and reports a single tap as onCardClicked. A
 * fling that is more horizontal than vertical is reported as onSwipeOpened when leftward or
 * onSwipeClosed when rightward.
 */
package com.meldelia.levelup.ui.widget.swipe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meldelia.levelup.core.model.CreditCard;

/**
 * Touch listener of a card row: a tap clicks the card, a swipe to the left opens the row (uncovers
 * its delete button) and a swipe to the right closes it.
 */
public final class SwipeTouchListener implements View.OnTouchListener {

    @NonNull
    private final GestureDetector detector;

    /**
     * @param context the row's context
     * @param callback told of taps and swipes
     * @param card the card the row shows
     */
    public SwipeTouchListener(@NonNull final Context context, @NonNull final SwipeCallback callback,
            @NonNull final CreditCard card) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent e) {
                // Claiming the down makes onTouch return true for it, so the row goes on receiving
                // the gesture and the detector can see the tap or fling.
                return true;
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                callback.onCardClicked(card);
                return true;
            }

            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
                    final float velocityY) {
                // Example: velocityX -900 with velocityY 300 opens the row; velocityX 200 with
                // velocityY -600, or an exact tie, is left unhandled.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    callback.onSwipeOpened(card);
                } else {
                    callback.onSwipeClosed(card);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Told of the taps and swipes on a card row.
     */
    public interface SwipeCallback {

        void onCardClicked(@NonNull CreditCard card);

        void onSwipeOpened(@NonNull CreditCard card);

        void onSwipeClosed(@NonNull CreditCard card);
    }
}

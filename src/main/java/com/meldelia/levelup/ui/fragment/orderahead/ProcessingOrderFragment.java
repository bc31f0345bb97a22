package com.meldelia.levelup.ui.fragment.orderahead;

import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.orderahead.review.ProcessingOrderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows cycling status messages and an animation while an order is being processed.
 */
public class ProcessingOrderFragment extends android.support.v4.app.Fragment implements Animation.AnimationListener {

  /**
   * Extra key to indicate the message array id to use.
   */
  private static final String messageArrayIdKey =
      ExtraKeys.createKey(ProcessingOrderFragment.class, "messageArrayId");

  /**
   * Extra key to indicate the message duration array id to use.
   */
  private static final String messageDurationArrayIdKey =
      ExtraKeys.createKey(ProcessingOrderFragment.class, "messageDurationArrayId");

  /**
   * Extra key to indicate the message loop type to use.
   */
  private static final String messageLoopTypeKey =
      ExtraKeys.createKey(ProcessingOrderFragment.class, "messageLoopType");
  /**
   * A {@link TimedMessageQueue} that holds all the messages we want to loop through, along with
   * their durations.
   */
  public TimedMessageQueue messageCycler;
  /**
   * A {@link TextView} for showing the cycling loading messages.
   */
  public TextView updateTextView;
  /**
   * A {@link TextView} for showing a network error message to the user.
   */
  public TextView networkMessageView;
  /**
   * The {@link Button} shown along with the network message.
   */
  public Button dismissButton;
  /**
   * An {@link ImageView} for displaying the error icon.
   */
  public ImageView errorIcon;
  /**
   * An {@link ImageView} for displaying our loading icon animation.
   */
  public ImageView animationView;
  /**
   * Our presenter.
   */
  public ProcessingOrderPresenter presenter;
  /**
   * Our dismiss {@link CountDownTimer}. Initialized and started in {@link #onViewCreated}.
   */
  private CountDownTimer timeoutTimer;

  /**
   * Puts the give messageArrayId and messageDurationArrayId.
   *
   * @param bundle the {@link Bundle} to modify.
   * @param messageArrayId the res id for a String array of messages.
   * @param messageDurationArrayId the res id for a int array of messages durations.
   */
  public static void putMessageArgs(
          final Bundle bundle,
          final int messageArrayId,
          final int messageDurationArrayId) {

    bundle.putInt(messageArrayIdKey, messageArrayId);
    bundle.putInt(messageDurationArrayIdKey, messageDurationArrayId);
  }

  /**
   * Puts the given loop type.
   *
   * @param bundle the {@link Bundle} to modify.
   * @param messageLoopType the loop type to use.
   */
  public static void putMessageLoopType(final Bundle bundle,
          final int messageLoopType) {
    bundle.putInt(messageLoopTypeKey, messageLoopType);
  }


  @Override
  public View onCreateView(
          final LayoutInflater inflater,
          final ViewGroup container,
          final Bundle savedInstanceState) {
    return inflater.inflate(
            R.layout.levelup_fragment_order_ahead_processing_order, container, false);
  }

  @Override
  public void onViewCreated(
          final View view,
          final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    updateTextView = (TextView) ViewFinder.requireChildView(view, R.id.levelup_processing_order_update_text);
    networkMessageView = (TextView) ViewFinder.requireChildView(
            view, R.id.levelup_processing_order_network_message);
    dismissButton =
            (Button) ViewFinder.requireChildView(view, R.id.levelup_processing_order_dismiss_button);
    errorIcon = (ImageView) ViewFinder.requireChildView(view, R.id.levelup_processing_order_error_icon);
    animationView = (ImageView) ViewFinder.requireChildView(view, R.id.levelup_processing_order_animation);


    // Arguments must exist; missing ids read as 0 and the resource lookup then fails.
    final Bundle arguments = getArguments();
    final int messageArrayId = arguments.getInt(messageArrayIdKey);
    final int messageDurationArrayId = arguments.getInt(messageDurationArrayIdKey);
    final int messageLoopType = arguments.getInt(messageLoopTypeKey);

    final String[] messages = getResources().getStringArray(messageArrayId);
    final int[] durations = getResources().getIntArray(messageDurationArrayId);

    // Boxes the int array into a list because TimedMessageQueue takes a List of durations.
    final List<Integer> realDurations = new ArrayList<>();
    for (final int duration : durations) {
      realDurations.add(duration);
    }

    messageCycler = new TimedMessageQueue(messages, realDurations, messageLoopType);

    animationView.setBackgroundResource(R.drawable.levelup_processing_order_animation);
    final AnimationDrawable animation =
            (AnimationDrawable) animationView.getBackground();
    final int color =
            R.color.levelup_processing_order_animation_color;
    final int animationColor =
            ContextCompat.getColor(requireActivity(), color);
    // SRC_IN tints every opaque pixel of each frame with the theme color.
    animation.setColorFilter(animationColor, PorterDuff.Mode.SRC_IN);
    animation.start();

    // Shows the network message once the timer runs out.
    timeoutTimer = new CountDownTimer(15000L, 1000L) {
      @Override
      public void onTick(final long millisUntilFinished) {
        // Do Nothing.
      }

      @Override
      public void onFinish() {
        // The timer can finish after detach; the context check skips view work on a dead fragment.
        if (getContext() != null) {
          showNetworkMessage();
        }
      }
    };
    timeoutTimer.start();


    if (messageCycler != null && messageCycler.hasNext()) {
      final LoadingMessage message = messageCycler.next();
      updateTextView.setText(message.text);
      final AnimationSet animationSet = new AnimationSet(false);
      final Animation enterAnimation = AnimationUtils.loadAnimation(getContext(),
              R.anim.levelup_window_slide_up);
      // Only the first message uses slide-up; later ones use fade-in in onAnimationEnd.
      enterAnimation.setStartOffset(getResources()
              .getInteger(R.integer.levelup_dynamic_loading_text_enter_start_offset));
      final Animation exitAnimation = AnimationUtils.loadAnimation(getContext(),
              R.anim.levelup_fade_out);
      // The fade-out waits for the message's duration, so each message stays on screen that long.
      exitAnimation.setStartOffset(message.delay);
      animationSet.addAnimation(enterAnimation);
      animationSet.addAnimation(exitAnimation);
      // Chaining through onAnimationEnd shows the next message once this set finishes.
      animationSet.setAnimationListener(this);
      updateTextView.setAnimation(animationSet);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Restarts the timeout that onStop cancels; the view and its timer may be kept across a stop.
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
      timeoutTimer.start();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancelling here stops the 15 s timeout from firing while the fragment is stopped.
    timeoutTimer.cancel();
    startAnimationRes(updateTextView, R.anim.levelup_window_slide_down);
  }

  @Override
  public void onAnimationStart(final Animation animation) {
    // Do Nothing.
  }

  @Override
  public void onAnimationEnd(final Animation animation) {
    // Ends the chain once the queue reports no next message, depending on the loop type.
    if (messageCycler != null && messageCycler.hasNext()) {
      final LoadingMessage message = messageCycler.next();
      updateTextView.setText(message.text);
      final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.levelup_fade_in);
      final Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.levelup_fade_out);
      fadeOut.setStartOffset(message.delay);
      final AnimationSet animationSet = new AnimationSet(false);
      animationSet.addAnimation(fadeIn);
      animationSet.addAnimation(fadeOut);
      animationSet.setAnimationListener(this);
      updateTextView.setAnimation(animationSet);
    }
  }

  @Override
  public void onAnimationRepeat(final Animation animation) {
    // Do Nothing.
  }

  /**
   * Show the network alert.
   */
  public final void showNetworkMessage() {
    if (!isNetworkMessageVisible()) {
      networkMessageView.setVisibility(View.VISIBLE);
      startAnimationRes(networkMessageView, R.anim.levelup_window_slide_up);

      // The dismiss button's listener and text are set only the first time it becomes visible.
      if (dismissButton.getVisibility() != View.VISIBLE) {
        dismissButton.setOnClickListener(new ProcessingOrderAlertListener(this));
        dismissButton.setText(
                R.string.levelup_order_ahead_processing_order_action_button_check_back_later);
        dismissButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Sets the given animation on the view.
   *
   * @param view The view to show the animation on.
   * @param animation The animation.
   */
  public static void startAnimation(final View view,
          final Animation animation) {
    view.setAnimation(animation);
  }

  /**
   * Loads the given animation resource and sets it on the view.
   */
  public final void startAnimationRes(final View view,
          final int animationRes) {
    final Animation anim = AnimationUtils.loadAnimation(getContext(), animationRes);
    view.setAnimation(anim);
  }

  /**
   * @return {@code true} if the network message currently visible.
   */
  public final boolean isNetworkMessageVisible() {
    return networkMessageView.getVisibility() == View.VISIBLE;
  }
}

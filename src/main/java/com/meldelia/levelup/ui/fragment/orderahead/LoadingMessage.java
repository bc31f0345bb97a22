package com.meldelia.levelup.ui.fragment.orderahead;

/**
 * Class for holding loading message & their duration on screen.
 */
public final class LoadingMessage {

  /**
   * The message itself.
   */
  final String text;

  /**
   * The duration the messages should live.
   */
  final int delay;

  /**
   * Creates a {@link LoadingMessage}.
   *
   * @param messageText The string a message may hold.
   * @param messageDelay The duration the message should live.
   */
  LoadingMessage(final String messageText, final int messageDelay) {
    // Both fields are final and set once; delay is used as the fade-out start offset in
    // milliseconds.
    this.text = messageText;
    this.delay = messageDelay;
  }
}

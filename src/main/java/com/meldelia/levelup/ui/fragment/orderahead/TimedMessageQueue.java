package com.meldelia.levelup.ui.fragment.orderahead;

import rx.Observable;
import rx.observables.BlockingObservable;

import java.util.List;
import java.util.Locale;

/**
 * Hands out messages in sequence, following a repeat mode once the last one is reached.
 */
public final class TimedMessageQueue {
    /**
     * Built once in the constructor, one message per message and duration pair, in order.
     */
    private List<LoadingMessage> messages;

    private final int repeatMode;
    private int index;

    /**
     * Returns a new TimedMessageQueue with a sequential set of messages and their respective
     * durations, and the given repeat mode.
     *
     * @param messages A sequential set of messages.
     * @param durations A sequential list of durations corresponding to messages' respective
     * durations.
     * @param repeatMode The repeat mode, one of REPEAT_MODE_*.
     * @throws IllegalArgumentException if array lengths do not match
     */
    public TimedMessageQueue(final String[] messages,
            final List<Integer> durations,
            final int repeatMode) {
        super();

        // Lengths must match because zip pairs entries by position and would drop the extras.
        if (messages.length != durations.size()) {
            throw new IllegalArgumentException(String.format(Locale.US,
                    "TimedMessageQueue: message array length %d does not "
                        + "match message duration array length %d.",
                    messages.length,
                    durations.size()));
        }

        this.repeatMode = repeatMode;

        final BlockingObservable<List<LoadingMessage>> promise = BlockingObservable
                .from(Observable
                        .zip(Observable
                                .from(messages),
                                Observable
                                        .from(durations), LoadingMessage::new)
                        .toList());

        // Blocks until the zipped list is built; single() expects exactly one list.
        this.messages = promise.single();
    }


    /**
     * @return true if the queue has more elements.
     */
    public boolean hasNext() {
        // Only REPEAT_MODE_NONE ever ends the queue; the other modes keep the index in range. An
        // empty queue is exhausted from the start.
        return index < messages.size();
    }

    /**
     * Returns the current message and advances the next.
     */
    public LoadingMessage next() {
        // Throws if called when hasNext is false.
        final LoadingMessage m = messages.get(index);
        advance();
        return m;
    }

    private void advance() {
        if (index < messages.size() - 1) {
            /* There are more messages after the one we're currently at. */
            index++;
            return;
        }
        // An unknown repeat mode leaves the index on the last message, as REPEAT_MODE_LAST does.
        switch (repeatMode) {
            case REPEAT_MODE_NONE:
                /* Move past the last message so the queue is exhausted. */
                index++;
                break;
            case REPEAT_MODE_LAST:
                /* Keep showing the last message. */
                return;
            case REPEAT_MODE_ALL:
                // Restarts from the first message, so the queue cycles without end.
                index = 0;
                return;
            default:
                break;
        }
    }

    public static final int REPEAT_MODE_NONE = 0;
    public static final int REPEAT_MODE_LAST = 1;
    public static final int REPEAT_MODE_ALL = 2;
}

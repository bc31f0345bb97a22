/*
 * Renders one of each review-order row type through the review order adapter, wrapped in a
 * ListAdapter, in a RecyclerView tall enough to lay out every row. It then reads back every
 * visible text in depth-first order and checks them as one joined string. Next it taps or edits
 * rows and checks each event the adapter's callback recorded, reading the newest with last(). The
 * events list is the only state shared between steps, and binding alone must leave it empty.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.format.DateFormat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.common.Amount;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

/**
 * The review order list: each row type in the holder the adapter builds for it, and the events its
 * taps send.
 */
@RunWith(RobolectricTestRunner.class)
public final class ReviewOrderListTest {

    /**
     * Filled in arrival order by the adapter callback set up in show(), so the last entry is
     * always the newest event.
     */
    private final List<ReviewOrderEvent> events = new ArrayList<>();

    @Test
    public void rowsShowTheOrder_tapsSendTheirEvents() {
        final CreditCard card = new CreditCard("424242", false, null, "12", "2040", 5L, "4242", null, true, "Visa");
        final MenuItem chips = new MenuItem(false, null, 31L, null, null, "Chips", null, Collections.emptyList(),
                new MonetaryValue(150), new MonetaryValue(150), null, 0, null);
        final Date noon = new Date(1_800_000_000_000L);
        // Fifteen minutes after noon (900,000 ms), offered as the second ready time so the spinner
        // has a choice to move to.
        final Date later = new Date(noon.getTime() + 900_000);
        // The list order here is the row order on screen, and so the order of the texts checked
        // below.
        final List<ReviewOrderItem> items = List.of(
                new ReviewOrderItem.ErrorItem("Pick a ready time"),
                new ReviewOrderItem.ReadyTimeBannerItem("Downtown", "1 Main St", noon),
                new ReviewOrderItem.ReadyTimeSelectorItem(0, 0, List.of(noon), List.of(noon, later)),
                new ReviewOrderItem.LocationItem("Downtown", "1 Main St"),
                new ReviewOrderItem.UpsellList(null, List.of(new ReviewOrderItem.UpsellItem2(chips, true, 31L))),
                new ReviewOrderItem.PhoneNumberItem(null),
                new ReviewOrderItem.HeaderItem(null, R.string.levelup_order_ahead_review_order_payment_card, "Visa •••• 4242", null, 7, 0),
                new ReviewOrderItem.PaymentCardItem(card),
                ReviewOrderItem.EmptyItem.INSTANCE,
                new ReviewOrderItem.HeaderItem(null, R.string.levelup_order_ahead_review_order_summary, null, null, 0, 0x10),
                new ReviewOrderItem.CartItem("Burrito", new Amount(850, "$8.50"), 7L, "Rice, beans"),
                new ReviewOrderItem.AmountItem(R.string.levelup_order_ahead_review_order_subtotal, new Amount(850, "$8.50"), 2),
                new ReviewOrderItem.AmountItem(R.string.levelup_order_ahead_review_order_tax, new Amount(60, "$0.60"), 2),
                new ReviewOrderItem.TipPercentItem(15, "$1.28"),
                new ReviewOrderItem.TipMonetaryItem("$2.00"),
                new ReviewOrderItem.AmountItem(R.string.levelup_order_ahead_review_order_total, new Amount(1038, "$10.38"), 16),
                new ReviewOrderItem.InstructionsItem("No onions", 140));

        final RecyclerView list = show(items);

        // Collects TextView texts, including buttons, checkboxes and edit fields, in depth-first
        // order, skipping any view that is not VISIBLE.
        final String texts = String.join("|", texts(list, new ArrayList<>()));
        // The empty segment after "Chips · $1.50" is the phone field's empty text, since its
        // number is null. The three time/day segments come from the banner and the two spinners.
        // Expected times use the same device formatters as the rows, so the check holds in any
        // locale or time zone.
        assertEquals("Pick a ready time|Downtown|1 Main St|" + time(noon) + "|" + day(noon) + "|" + time(noon)
                + "|Downtown|1 Main St|Chips · $1.50|"
                + "|Payment card|Visa •••• 4242|Visa •••• 4242|Order summary|Burrito|$8.50|Rice, beans|"
                + "Subtotal|$8.50|Tax|$0.60|Tip|$1.28|10%|15%|20%|25%|Tip|$2.00|Total|$10.38|No onions", texts);
        // The 15% option is checked because the tip percent row was built with 15.
        assertTrue(((CompoundButton) find(list, "15%")).isChecked());
        final CompoundButton cardRow = list.findViewById(R.id.levelup_review_order_card);
        // The card row is checked because the item's card was built with its last flag set to
        // true.
        assertTrue(cardRow.isChecked());
        // Binding sends nothing; only the taps below do.
        assertTrue(events.isEmpty());

        // Each tap below is checked against the newest event only, so the order of the taps does
        // not matter.
        find(list, "20%").performClick();
        assertEquals(new ReviewOrderEvent.PercentTipChanged(20), last());
        ((View) find(list, "$2.00").getParent()).performClick();
        assertEquals(new ReviewOrderEvent.DollarTipClicked("$2.00"), last());
        cardRow.performClick();
        // Checks identity, not equality: the event must carry the very card object the row was
        // bound with.
        assertSame(card, ((ReviewOrderEvent.PaymentCardSelected) last()).card);
        find(list, "Chips · $1.50").performClick();
        assertEquals(new ReviewOrderEvent.UpsellItemSelected(chips, 31L), last());
        ((View) find(list, "Burrito").getParent()).performClick();
        assertEquals(7L, ((ReviewOrderEvent.ItemRemoved) last()).itemId);
        ((EditText) find(list, "")).setText("6175550100");
        assertEquals(new ReviewOrderEvent.PhoneNumberChanged("6175550100"), last());
        ((Spinner) list.findViewById(R.id.levelup_review_order_ready_time)).setSelection(1);
        // The spinner's selection callback is posted to the main looper, so the looper is idled
        // before the event is read; index 1 selects `later`.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ReviewOrderEvent.ReadyTimeSelected(later), last());
    }

    /**
     * Lays the items out in a list built the way the review order screen builds it.
     */
    private RecyclerView show(final List<ReviewOrderItem> items) {
        // setup() takes the activity through create, start and resume, so it can show the list.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final ListAdapter<ReviewOrderItem, ReviewOrderEvent> adapter = new ListAdapter<>(
                new ReviewOrderAdapter(event -> {
                    events.add(event);
                    return Unit.INSTANCE;
                }), Schedulers.getProvider());
        list.setAdapter(adapter);
        // Tall enough for every row to be laid out at once.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40_000));
        // Rows appear only after the main looper runs, so the loop idles in 20 ms steps, at most
        // 250 times (five seconds of looper time), until there is one child per item.
        adapter.updateItems(items, () -> Unit.INSTANCE);
        for (int i = 0; i < 250 && list.getChildCount() < items.size(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails here, rather than later in the text check, if some rows never appeared.
        assertEquals(items.size(), list.getChildCount());
        return list;
    }

    private ReviewOrderEvent last() {
        // Throws IndexOutOfBoundsException if no event has been recorded yet.
        return events.get(events.size() - 1);
    }

    /**
     * Uses the application's time format, the same one the rows use, so the expected string
     * matches whatever the device settings are.
     */
    private static String time(final Date date) {
        return DateFormat.getTimeFormat(RuntimeEnvironment.getApplication()).format(date);
    }

    private static String day(final Date date) {
        return DateFormat.getMediumDateFormat(RuntimeEnvironment.getApplication()).format(date);
    }

    /**
     * Depth-first walk that appends into the given list and returns it. A view that is not VISIBLE
     * is skipped along with all its children, so hidden rows or parts add no text.
     */
    private static List<String> texts(final View view, final List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given text exactly, or
     * null. Unlike texts(), it does not skip hidden views.
     */
    private static View find(final View view, final String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

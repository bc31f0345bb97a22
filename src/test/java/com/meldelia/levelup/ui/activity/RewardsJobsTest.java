/*
 * Exercises the rewards features under Robolectric against an ApiServer started fresh for each
 * test: the loyalty and status tabs, buying a reward, the three-step gift card flow, referrals,
 * and a location's rewards, summary and credit. Tests that need a session post a login and save
 * the token first; the gift card tests need none. Screens load on other threads, so most checks go
 * through await, which idles the main looper and sleeps until a probe returns non-null, while
 * click and purchase idle once after each action so that changes on the main thread are in place.
 * The location test takes repositories from the Koin container and sends a Volley request itself,
 * with no screen involved.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.FrameLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.GiftCard;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.LocationCredit;
import com.meldelia.levelup.core.model.PurchasableReward;
import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardSummary;
import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.storage.provider.CampaignColumns;
import com.meldelia.levelup.core.storage.provider.CampaignRepresentationContract;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.data.repository.AccessTokenRepository;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.loaders.RewardSummaryLoader;
import com.meldelia.levelup.loaders.RewardsLoader;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.lists.RewardsAdapter;
import com.meldelia.levelup.ui.location.credit.LocationCreditRequestFactory;
import com.meldelia.levelup.ui.location.credit.LocationCreditResponseListener;
import com.meldelia.levelup.ui.model.LocationItem;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterList;
import org.koin.standalone.StandAloneContext;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Reflection;

/**
 * Loyalty and rewards: the rewards screen's loyalty and status tabs, buying a reward, sending a
 * gift card, referring a friend, a location's rewards and credit.
 */
@RunWith(RobolectricTestRunner.class)
public final class RewardsJobsTest {

    /**
     * The Robolectric application context, used for storage, requests, intents, themes and the
     * Volley queue.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    /**
     * A server of its own for each test: buying a reward spends the user's credit.
     */
    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so a purchase in one test leaves the credit unchanged for the
        // next.
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void logOut() {
        // Deletes the session and both campaign tables, so campaign rows stored by one test are
        // gone before the next one starts.
        server.stop();
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(SessionContract.getContentUri(context), null, null);
        resolver.delete(CampaignRepresentationContract.getContentUri(context), null, null);
        resolver.delete(CampaignColumns.getContentUri(context), null, null);
    }

    /**
     * Pat has spent $25.00: $5.00 of the next $10.00 reward, and the Silver status ($20.00) of
     * Silver and Gold ($50.00).
     */
    @Test
    public void rewards_showLoyaltyProgressAndStatusSteps() throws Exception {
        logIn();
        final ModularRewardsActivity activity =
                Robolectric.buildActivity(ModularRewardsActivity.class).setup().get();

        // Waits until the progress text is non-empty; the other loyalty views are read straight
        // after, which relies on them filling in the same pass.
        final TextView progress = await(() -> {
            final TextView view = activity.findViewById(R.id.levelup_modular_loyalty_progress);
            return null != view && view.getText().length() > 0 ? view : null;
        });
        // 25.00 spent in steps of 10.00 leaves 5.00 toward the next reward, so 5.00 remains to go.
        assertEquals("$5.00 to go", progress.getText().toString());
        assertEquals("Spend $10, earn $5", ((TextView) activity
                .findViewById(R.id.levelup_modular_loyalty_spend_earn)).getText().toString());
        assertEquals("Silver member", ((TextView) activity
                .findViewById(R.id.levelup_modular_loyalty_current_status)).getText().toString());
        // $5.00 of the $30.00 from Silver to Gold.
        assertEquals(16, ((ProgressBar) activity
                .findViewById(R.id.levelup_modular_loyalty_progress_bar)).getProgress());

        final TabLayout tabs = activity.findViewById(R.id.levelup_modular_rewards_tab_layout);
        // The second tab is Status; moving the pager to it is what makes the status steps fill, so
        // they are awaited afterwards.
        assertEquals("Status", tabs.getTabAt(1).getText().toString());
        ((ViewPager) activity.findViewById(R.id.levelup_modular_rewards_viewpager))
                .setCurrentItem(1);
        final LinearLayout steps = await(() -> {
            final LinearLayout view =
                    activity.findViewById(R.id.levelup_modular_rewards_status_steps_container);
            return null != view && view.getChildCount() > 0 ? view : null;
        });
        // Three status levels, and child 2, the last one, is Gold.
        assertEquals(3, steps.getChildCount());
        assertEquals("a Gold member", ((TextView) steps.getChildAt(2)
                .findViewById(R.id.levelup_modular_rewards_status_step_title)).getText().toString());
        assertEquals("You are a Silver member", ((TextView) activity
                .findViewById(R.id.levelup_rewards_current_status_label)).getText().toString());
        // Gold at 50.00 less the 25.00 spent gives the 25.00 in the blurb.
        assertEquals("$25.00 more to reach a Gold member", ((TextView) activity
                .findViewById(R.id.levelup_rewards_current_status_blurb)).getText().toString());
    }

    /**
     * Casey has reached no status yet: the line shows the status campaign's baseline level.
     */
    @Test
    public void rewards_noStatusYet_showsTheBaselineLevel() throws Exception {
        // Logs in as another seeded account, one that has reached no status level yet.
        logIn("casey@example.com");
        final ModularRewardsActivity activity =
                Robolectric.buildActivity(ModularRewardsActivity.class).setup().get();

        final TextView status = await(() -> {
            final TextView view = activity.findViewById(R.id.levelup_modular_loyalty_current_status);
            return null != view && view.getText().length() > 0 ? view : null;
        });
        // With no level reached, the status line falls back to the baseline level's name rather
        // than staying blank.
        assertEquals("Bronze member", status.getText().toString());
    }

    /**
     * The server takes the $10.00 coffee card from Pat's $15.00 credit and hands back the link to
     * send it with, which the confirmation screen gets.
     */
    @Test
    public void purchaseReward_serverTakesThePoints_confirmationGetsTheReward() throws Exception {
        logIn();
        // A price of 1000 against 1500 of credit, so the server accepts; the 9000 in the next test
        // is more than the credit.
        final PurchaseRewardActivity activity = purchase(901L, "Coffee card", 1000L);

        final Intent confirmation = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(ConfirmRewardActivity.class.getName(),
                confirmation.getComponent().getClassName());
        final RewardInfo info = confirmation.getParcelableExtra(ConfirmRewardActivity.EXTRA_REWARD_INFO);
        assertEquals(RewardInfo.Type.REWARD, info.getType());
        // The transfer url comes from the server's reply, so only its ending is checked; the url
        // doubles as the failure message.
        assertTrue(info.getTransferUrl(), info.getTransferUrl().endsWith("/transfer"));
        // The purchase screen finishes itself once it has started the confirmation.
        assertTrue(activity.isFinishing());
    }

    /**
     * A reward that costs more than the user's credit: the server refuses, and the screen shows
     * its message in a dialog.
     */
    @Test
    public void purchaseReward_refused_showsTheServersError() throws Exception {
        logIn();
        final PurchaseRewardActivity activity = purchase(902L, "Bowl pass", 9000L);

        // The error dialog is found by its class-name tag; findFragmentByTag returns null until
        // the fragment is added, which keeps await polling.
        final BasicDialogFragment error = await(() -> (BasicDialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag(BasicDialogFragment.class.getName()));
        // One more idle so the fragment's dialog is created and shown before its message view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not enough credit.", ((TextView) error.getDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // No confirmation screen may start after the refusal.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Details, form and review, with a trip back from the review to the form, which keeps what was
     * entered; the confirmation screen gets the recipient.
     */
    @Test
    public void sendGiftCard_detailsFormReview_confirmationGetsTheRecipient() {
        // A card worth 2500, shown as $25.00; with false the details step shows a fixed value,
        // while the next test passes true and gets an amount field to fill in.
        final Intent intent = new Intent(context, SendGiftCardActivity.class).putExtra(
                SendGiftCardActivity.getGiftCardKey(), new GiftCard(new MonetaryValue(2500L), false));
        final SendGiftCardActivity activity =
                Robolectric.buildActivity(SendGiftCardActivity.class, intent).setup().get();
        assertEquals("$25.00", text(activity, R.id.levelup_send_gift_card_details_value));

        // Every click goes through click, which idles so the next step's views exist before they
        // are looked up.
        click(activity, R.id.levelup_send_gift_card_details_button);
        ((TextView) activity.findViewById(R.id.levelup_send_gift_card_form_name)).setText("Sam");
        ((TextView) activity.findViewById(R.id.levelup_send_gift_card_form_email))
                .setText("sam@example.com");
        click(activity, R.id.levelup_send_gift_card_form_button);
        assertEquals("To Sam (sam@example.com)",
                text(activity, R.id.levelup_send_gift_card_review_recipient));

        // Editing from the review returns to the form with the name still filled in, so only the
        // message is added before reviewing again.
        click(activity, R.id.levelup_send_gift_card_review_edit);
        assertEquals("Sam", text(activity, R.id.levelup_send_gift_card_form_name));
        ((TextView) activity.findViewById(R.id.levelup_send_gift_card_form_message))
                .setText("Enjoy");
        click(activity, R.id.levelup_send_gift_card_form_button);
        assertEquals("Enjoy", text(activity, R.id.levelup_send_gift_card_review_message));
        // Confirming starts the confirmation screen within click's idle, so no await is needed
        // before reading it.
        click(activity, R.id.levelup_send_gift_card_review_confirm);

        final Intent confirmation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmRewardActivity.class.getName(),
                confirmation.getComponent().getClassName());
        final RewardInfo info = confirmation.getParcelableExtra(ConfirmRewardActivity.EXTRA_REWARD_INFO);
        assertEquals(RewardInfo.Type.GIFTCARD, info.getType());
        assertEquals("sam@example.com", info.getEmail());
        assertTrue(activity.isFinishing());
    }

    /**
     * A blank or wordy custom amount, then a blank name and a malformed email: each field shows
     * its error and the step stays.
     */
    @Test
    public void sendGiftCard_badAmountAndRecipient_fieldsShowTheirErrors() {
        final Intent intent = new Intent(context, SendGiftCardActivity.class).putExtra(
                SendGiftCardActivity.getGiftCardKey(), new GiftCard(new MonetaryValue(0L), true));
        final SendGiftCardActivity activity =
                Robolectric.buildActivity(SendGiftCardActivity.class, intent).setup().get();
        final TextView amount = activity.findViewById(R.id.levelup_send_gift_card_details_amount);

        // A blank amount gives the blank-field error and a non-numeric one the dollars error.
        click(activity, R.id.levelup_send_gift_card_details_button);
        assertEquals("This field can't be blank.", amount.getError().toString());
        amount.setText("ten");
        click(activity, R.id.levelup_send_gift_card_details_button);
        assertEquals("Enter an amount in dollars.", amount.getError().toString());
        // The form's name field does not exist yet, which shows the details step did not advance.
        assertEquals(null, activity.findViewById(R.id.levelup_send_gift_card_form_name));

        // A whole number of dollars passes the details check and opens the form.
        amount.setText("10");
        click(activity, R.id.levelup_send_gift_card_details_button);
        final TextView email = activity.findViewById(R.id.levelup_send_gift_card_form_email);
        email.setText("jordan-at-example");
        // A blank name and a malformed email are each flagged on their own field in the same
        // submit.
        click(activity, R.id.levelup_send_gift_card_form_button);
        assertEquals("This field can't be blank.", ((TextView) activity
                .findViewById(R.id.levelup_send_gift_card_form_name)).getError().toString());
        assertEquals("Enter a valid email address.", email.getError().toString());
        // The review step's recipient view is absent, so the form step stayed.
        assertEquals(null, activity.findViewById(R.id.levelup_send_gift_card_review_recipient));
    }

    /**
     * The referral campaign that the app's settings name, as the server describes it.
     */
    @Test
    public void referAFriend_showsTheReferralCampaign() throws Exception {
        logIn();
        final ReferAFriendActivity activity =
                Robolectric.buildActivity(ReferAFriendActivity.class).setup().get();
        // The campaign name stays empty until the referral campaign has loaded from the server.
        await(() -> text(activity, R.id.levelup_campaign_name).isEmpty() ? null : true);
        assertEquals("Refer a friend", text(activity, R.id.levelup_campaign_name));
        assertEquals("Give a friend $5, get $5 when they first pay.",
                text(activity, R.id.levelup_campaign_offer));
    }

    /**
     * The loaders for location 1001, made from the app's container as it makes them, bring its
     * rewards and the summary,
     * a reward row pauses the reward when its switch is turned off, and the credit request brings
     * Pat's $15.00.
     */
    @Test
    public void locationRewards_summaryAndCredit_loadFromTheServer() throws Exception {
        // The loaders are built from the container's repositories, not through a screen.
        logIn();
        final List<Object> loaded = new ArrayList<>();
        final LocationRepository2 repository = fromContainer(LocationRepository2.class);
        // The raw Subscriber cast fits the loader's subscribe signature; collect puts values and
        // errors in one list, so an error arrives as a Throwable and fails the List cast below.
        new RewardsLoader(repository, 1001L).subscribe((Subscriber) collect(loaded));
        @SuppressWarnings("unchecked") final List<Reward> rewards =
                (List<Reward>) await(() -> loaded.isEmpty() ? null : loaded.remove(0));
        assertEquals("Free coffee", rewards.get(0).getTitle());
        new RewardSummaryLoader(repository, fromContainer(AccessTokenRepository.class), 1001L)
                .subscribe((Subscriber) collect(loaded));
        // Only the summary's type is checked; an error would arrive as a Throwable and fail the
        // instanceof.
        assertTrue(await(() -> loaded.isEmpty() ? null : loaded.get(0)) instanceof RewardSummary);

        final List<String> paused = new ArrayList<>();
        final RewardsAdapter adapter =
                new RewardsAdapter((id, isPaused) -> paused.add(id + " " + isPaused));
        adapter.setRewards(new ArrayList<>(rewards));
        // AppCompat widgets such as SwitchCompat need an AppCompat theme on the context to
        // inflate.
        context.setTheme(R.style.Theme_AppCompat_Light);
        // The FrameLayout serves only as the parent the row is created against; the holder is then
        // bound to the first reward.
        final RewardsAdapter.RewardViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Free coffee", ((TextView) row.itemView
                .findViewById(R.id.levelup_modular_rewards_card_title)).getText().toString());
        ((SwitchCompat) row.itemView.findViewById(R.id.levelup_modular_rewards_card_switch))
                .setChecked(false);
        // Turning the switch off reports the first reward's id with paused true, and only once.
        assertEquals("[r-1 true]", paused.toString());

        // The listener stores the credit in this map under the location's id, and await polls the
        // map until the Volley reply lands.
        final HashMap<Long, MonetaryValue> credits = new HashMap<>();
        final LocationItem location = new LocationItem(Location.builder().id(1001L).name("Downtown")
                .openState(Location.OpenState.OPEN).build());
        // A fresh Volley queue over HurlStack sends real HTTP to the local server; handleCredit is
        // left empty because only the map is checked.
        Volley.newRequestQueue(context, (BaseHttpStack) new HurlStack()).add(
                new LocationCreditRequestFactory().createLocationCreditRequest(context, location,
                        new LocationCreditResponseListener(credits, location) {
                            @Override
                            protected void handleCredit(final LocationCredit credit) {
                            }
                        }));
        // 1500 is the full credit, untouched because each test has its own server.
        assertEquals(new MonetaryValue(1500L), await(() -> credits.get(1001L)));
    }

    private static Subscriber<Object> collect(final List<Object> values) {
        // Values and errors land in one list in arrival order, and completion adds nothing.
        return new Subscriber<Object>() {
            @Override public void onNext(final Object value) { values.add(value); }
            @Override public void onCompleted() { }
            @Override public void onError(final Throwable e) { values.add(e); }
        };
    }

    private static <T> T fromContainer(final Class<T> type) {
        // Resolves the type from the global Koin context by its Kotlin class, with an empty name
        // and an empty parameter list, then casts the result back to the Java type.
        return type.cast(StandAloneContext.INSTANCE.getKoinContext().getInstanceRegistry().resolve(
                new InstanceRequest("", Reflection.getOrCreateKotlinClass(type),
                        ParameterList::new), null));
    }

    private static void click(final android.app.Activity activity, final int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets work the click posted to the main looper, such as a step
        // change, finish before the caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(final android.app.Activity activity, final int id) {
        // The cast is unchecked: a view that is not a TextView throws ClassCastException, and a
        // missing one throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the reward's screen and confirms buying it.
     */
    private PurchaseRewardActivity purchase(final long id, final String name, final long price) {
        // The reward's id, name and price reach the screen only through this extra; the title
        // check confirms the screen read it.
        final Intent intent = new Intent(context, PurchaseRewardActivity.class).putExtra(
                PurchaseRewardActivity.getExtraKey(),
                new PurchasableReward(null, "Good for a while", id, name, price));
        final PurchaseRewardActivity activity =
                Robolectric.buildActivity(PurchaseRewardActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) activity
                .findViewById(R.id.levelup_purchase_reward_details_title)).getText().toString());
        // The details button opens a confirmation dialog, and idling shows it before its positive
        // button is pressed.
        activity.findViewById(R.id.levelup_purchase_reward_details_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // The activity is returned right after confirming, so callers await the server's answer
        // themselves.
        return activity;
    }

    private void logIn() throws Exception {
        // Defaults to the account that has credit and a status level.
        logIn("pat@example.com");
    }

    /**
     * Logs in at the stand-in server with email and password and stores the session.
     */
    private void logIn(final String email) throws Exception {
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        // The request is sent synchronously, so the session is saved before any screen or loader
        // starts.
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                new LoginRequest("levelup-api-key", email, "secret-pass",
                        "device-1")))).body));
    }

    /**
     * Runs the main looper until the value is there: loaders and requests finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        // Up to 250 rounds of an idle and a 20 ms sleep, so a value that never arrives fails after
        // roughly five seconds plus the idling time.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final T result = value.call();
            if (null != result) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

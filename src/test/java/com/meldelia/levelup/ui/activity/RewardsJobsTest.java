package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.GiftCard;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PurchasableReward;
import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.storage.provider.CampaignColumns;
import com.meldelia.levelup.core.storage.provider.CampaignRepresentationContract;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Loyalty and rewards: the rewards screen's loyalty and status tabs, buying a reward, sending a
 * gift card, referring a friend.
 */
@RunWith(RobolectricTestRunner.class)
public final class RewardsJobsTest {

    private static ApiServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void logOut() {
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

        final TextView progress = await(() -> {
            final TextView view = activity.findViewById(R.id.levelup_modular_loyalty_progress);
            return null != view && view.getText().length() > 0 ? view : null;
        });
        assertEquals("$5.00 to go", progress.getText().toString());
        assertEquals("Spend $10, earn $5", ((TextView) activity
                .findViewById(R.id.levelup_modular_loyalty_spend_earn)).getText().toString());
        assertEquals("Silver member", ((TextView) activity
                .findViewById(R.id.levelup_modular_loyalty_current_status)).getText().toString());
        // $5.00 of the $30.00 from Silver to Gold.
        assertEquals(16, ((ProgressBar) activity
                .findViewById(R.id.levelup_modular_loyalty_progress_bar)).getProgress());

        final TabLayout tabs = activity.findViewById(R.id.levelup_modular_rewards_tab_layout);
        assertEquals("Status", tabs.getTabAt(1).getText().toString());
        ((ViewPager) activity.findViewById(R.id.levelup_modular_rewards_viewpager))
                .setCurrentItem(1);
        final LinearLayout steps = await(() -> {
            final LinearLayout view =
                    activity.findViewById(R.id.levelup_modular_rewards_status_steps_container);
            return null != view && view.getChildCount() > 0 ? view : null;
        });
        assertEquals(2, steps.getChildCount());
        assertEquals("a Gold member", ((TextView) steps.getChildAt(1)
                .findViewById(R.id.levelup_modular_rewards_status_step_title)).getText().toString());
        assertEquals("You are a Silver member", ((TextView) activity
                .findViewById(R.id.levelup_rewards_current_status_label)).getText().toString());
        assertEquals("$25.00 more to reach a Gold member", ((TextView) activity
                .findViewById(R.id.levelup_rewards_current_status_blurb)).getText().toString());
    }

    /**
     * The server takes the $10.00 coffee card from Pat's $15.00 credit and hands back the link to
     * send it with, which the confirmation screen gets.
     */
    @Test
    public void purchaseReward_serverTakesThePoints_confirmationGetsTheReward() throws Exception {
        logIn();
        final PurchaseRewardActivity activity = purchase(901L, "Coffee card", 1000L);

        final Intent confirmation = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(ConfirmRewardActivity.class.getName(),
                confirmation.getComponent().getClassName());
        final RewardInfo info = confirmation.getParcelableExtra(ConfirmRewardActivity.EXTRA_REWARD_INFO);
        assertEquals(RewardInfo.Type.REWARD, info.getType());
        assertTrue(info.getTransferUrl(), info.getTransferUrl().endsWith("/transfer"));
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

        final BasicDialogFragment error = await(() -> (BasicDialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag(BasicDialogFragment.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not enough credit.", ((TextView) error.getDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Details, form and review, with a trip back from the review to the form, which keeps what was
     * entered; the confirmation screen gets the recipient.
     */
    @Test
    public void sendGiftCard_detailsFormReview_confirmationGetsTheRecipient() {
        final Intent intent = new Intent(context, SendGiftCardActivity.class).putExtra(
                SendGiftCardActivity.getGiftCardKey(), new GiftCard(new MonetaryValue(2500L), false));
        final SendGiftCardActivity activity =
                Robolectric.buildActivity(SendGiftCardActivity.class, intent).setup().get();
        assertEquals("$25.00", text(activity, R.id.levelup_send_gift_card_details_value));

        click(activity, R.id.levelup_send_gift_card_details_button);
        ((TextView) activity.findViewById(R.id.levelup_send_gift_card_form_name)).setText("Sam");
        ((TextView) activity.findViewById(R.id.levelup_send_gift_card_form_email))
                .setText("sam@example.com");
        click(activity, R.id.levelup_send_gift_card_form_button);
        assertEquals("To Sam (sam@example.com)",
                text(activity, R.id.levelup_send_gift_card_review_recipient));

        click(activity, R.id.levelup_send_gift_card_review_edit);
        assertEquals("Sam", text(activity, R.id.levelup_send_gift_card_form_name));
        ((TextView) activity.findViewById(R.id.levelup_send_gift_card_form_message))
                .setText("Enjoy");
        click(activity, R.id.levelup_send_gift_card_form_button);
        assertEquals("Enjoy", text(activity, R.id.levelup_send_gift_card_review_message));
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
     * The referral campaign that the app's settings name, as the server describes it.
     */
    @Test
    public void referAFriend_showsTheReferralCampaign() throws Exception {
        logIn();
        final ReferAFriendActivity activity =
                Robolectric.buildActivity(ReferAFriendActivity.class).setup().get();
        await(() -> text(activity, R.id.levelup_campaign_name).isEmpty() ? null : true);
        assertEquals("Refer a friend", text(activity, R.id.levelup_campaign_name));
        assertEquals("Give a friend $5, get $5 when they first pay.",
                text(activity, R.id.levelup_campaign_offer));
    }

    private static void click(final android.app.Activity activity, final int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(final android.app.Activity activity, final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the reward's screen and confirms buying it.
     */
    private PurchaseRewardActivity purchase(final long id, final String name, final long price) {
        final Intent intent = new Intent(context, PurchaseRewardActivity.class).putExtra(
                PurchaseRewardActivity.getExtraKey(),
                new PurchasableReward(null, "Good for a while", id, name, price));
        final PurchaseRewardActivity activity =
                Robolectric.buildActivity(PurchaseRewardActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) activity
                .findViewById(R.id.levelup_purchase_reward_details_title)).getText().toString());
        activity.findViewById(R.id.levelup_purchase_reward_details_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        return activity;
    }

    /**
     * Logs in at the stand-in server with email and password and stores the session.
     */
    private void logIn() throws Exception {
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                new LoginRequest("levelup-api-key", "pat@example.com", "secret-pass",
                        "device-1")))).body));
    }

    /**
     * Runs the main looper until the value is there: loaders and requests finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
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

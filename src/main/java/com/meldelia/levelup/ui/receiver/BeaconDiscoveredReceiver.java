package com.meldelia.levelup.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.RequestBodyUtils;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.BeaconRequestFactory;
import com.meldelia.levelup.core.service.SilentNetworkRequestService;
import com.meldelia.levelup.core.util.intent.IntentValidator;

/**
 * To enable this receiver, add this component to your manifest:
 *
 * <pre>
 * &lt;receiver
 *      android:name="com.meldelia.levelup.ui.receiver.BeaconDiscoveredReceiver"
 *      android:exported="true" /&gt;
 * </pre>
 *
 * Before your component is enabled, any device on with Bluetooth enabled that is within range of a
 * beacon could potentially be found. To prevent this, you can use an empty {@code
 * permission} to ensure that applications sending the broadcasts have complete control over which
 * {@link BroadcastReceiver}s will receive the data, which will prevent malicious applications from
 * sending seemingly valid requests to your instance of the API.
 *
 * <pre>
 * &lt;permission
 *      android:name="com.example.SEND_BROADCASTS"
 *      android:protectionLevel="normal" /&gt;
 *
 * &lt;receiver android:name="com.meldelia.levelup.ui.receiver.BeaconDiscoveredReceiver"
 *      android:exported="true"
 *      android:permission="com.example.SEND_BROADCASTS" /&gt;
 * </pre>
 */
public final class BeaconDiscoveredReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(@Nullable final Context context, @Nullable final Intent intent) {
        // Only the beacon-discovered action is handled; other or ignorable intents are dropped.
        if ((intent != null)
                && !IntentValidator.shouldIgnore(intent)
                && "com.meldelia.levelup.beacon.intent.action.BEACON_DISCOVERED".equals(intent.getAction())) {

            final String majorId =
                    intent.getStringExtra("com.meldelia.levelup.beacon.intent.extra.MAJOR_ID");
            final String minorId =
                    intent.getStringExtra("com.meldelia.levelup.beacon.intent.extra.MINOR_ID");

            // Both IDs are required; a broadcast missing either sends nothing.
            if ((majorId == null)
                    || (minorId == null)) {
                return;
            }

            final AbstractRequestFactory config =
                    new BeaconRequestFactory(context, new DefaultJsonConverter());

            // The body is shaped as {"beacon": {"major_id": ..., "minor_id": ...}} plus client and
            // device parameters added below.
            final JsonObject beacon = new JsonObject();
            beacon.addProperty("major_id", majorId);
            beacon.addProperty("minor_id", minorId);

            final JsonObject body = new JsonObject();
            body.add("beacon", beacon);
            RequestBodyUtils.addClientParameters(config.context, body);
            RequestBodyUtils.addDeviceParameters(config.context, body);

            // The check-in is handed to a background service, so onReceive returns without waiting
            // for the network.
            SilentNetworkRequestService.enqueue(context, new HttpRequest(
                    config.context,
                    HttpMethod.POST,
                    "v15",
                    "beacon_checkins",
                    null,
                    new JsonRequestBody(body),
                    config.accessTokenRetriever));
        }
    }
}

/*
 * Shows a refer-a-friend campaign and, on first creation, starts one fetch of it through
 * LevelUpWorkerFragment. The campaign id comes from an integer resource.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.storage.provider.CampaignColumns;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Locale;

/**
 * The "Refer a Friend" activity that shows the details of a campaign.
 */
public class ReferAFriendActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Configure this activity's content view */
        setContentView(ResourceIds.LayoutIds.levelup_activity_refer_a_friend);
        setTitle(ResourceIds.StringIds.levelup_title_refer_a_friend);

        // A recreated activity with saved state starts no new request.
        if (savedInstanceState == null) {
            // Get the app context
            final Context applicationContext = getApplicationContext();

            // Retrieve the fragment manager
            final FragmentManager fm = getSupportFragmentManager();

            // Refer a Friend campaign ID
            final int campaignId = applicationContext.getResources()
                    .getInteger(ResourceIds.IntegerIds.levelup_refer_a_friend_campaign_id);

            final CampaignRequestFactory service =
                    new CampaignRequestFactory(applicationContext, new DefaultJsonConverter());
            // The resource's campaign id picks which campaign the GET request fetches.
            final OrderAheadRequest campaignGetRequest = service.buildGetCampaignRequest(campaignId);

            // The worker also gets the campaign content URI and a selection on the id column. For
            // campaign id 42 that is "id = ?" with the argument "42".
            LevelUpWorkerFragment.startRequest(fm, campaignGetRequest, new CampaignRefreshCallback(
                    campaignGetRequest, CampaignRefreshCallback.class.getName()),
                    CampaignColumns.getContentUri(applicationContext), String.format(Locale.US, "%s = ?",
                    "id"), new String[] { Integer
                            .toString(campaignId) });
        }
    }
}

/*
 * Sets the user info title and adds UserInfoFragmentImpl on first creation only. The fragment
 * supplies its own layout and builds the worker fragment that runs each OrderAheadRequest it is
 * handed.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFavoriteLocationFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * The user's info screen: the user edits their name, date of birth, gender and favorite location
 * and saves them.
 */
public final class UserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.levelup_title_user_info);

        // On recreation the fragment manager restores the fragment, so adding it only without
        // saved state avoids a duplicate.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new UserInfoFragmentImpl(),
                            UserInfoFragmentImpl.class.getName())
                    .commit();
        }
    }

    /**
     * The user info fragment; the saved user is stored as the server sends it back.
     */
    public static final class UserInfoFragmentImpl extends AbstractUserInfoFavoriteLocationFragment {

        @Override
        protected int getLayoutResId() {
            return R.layout.levelup_fragment_user_info;
        }

        @Override
        protected LevelUpWorkerFragment<?> createWorkerFragment(final OrderAheadRequest request) {
            // The worker is paired with a UserRefreshCallback built from the same request and from
            // LevelUpWorkerFragment's class name.
            return LevelUpWorkerFragment.newInstance(request,
                    new UserRefreshCallback(request, LevelUpWorkerFragment.class.getName()));
        }
    }
}

package com.meldelia.levelup.app.ui.activity;

import com.meldelia.levelup.ui.activity.BaseActivity;

/**
 * Base of the screens that belong to this app rather than to the platform's screens.
 */
public abstract class AppActivity extends BaseActivity {
}

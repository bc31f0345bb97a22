package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.Button;
import android.widget.EditText;

import com.meldelia.levelup.ui.R;

public class MissedPointsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_faq_missed_points);

        final ActionBar toolbar = getSupportActionBar();
        // The support action bar can be absent depending on the theme, so it is null-checked.
        if (toolbar != null) {
            // Clear the action bar's text.
            toolbar.setTitle((CharSequence) null);
            // setElevation only exists from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0f);
            }
        }

        getMissedPointsText()
                .setOnClickListener(new MissedPointsReasonClickListener(this));

        ((Button) findViewById(R.id.levelup_faq_missed_points_next_button))
                .setOnClickListener(new MissedPointsNextClickListener(this));
    }

    /**
     * Get the {@link EditText} that holds what the user has selected as the reason for missing the
     * points.
     */
    final EditText getMissedPointsText() {
        // Returns null if the layout has no view with this ID, which callers do not check.
        return (EditText) findViewById(R.id.levelup_faq_missed_points_text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the missed points result back to the activity that started this one.

        if (FaqLandingActivity.Companion.isMissedPointsResult(requestCode, resultCode)) {
            setResult(resultCode, getIntent());
            finish();
        }
    }

}

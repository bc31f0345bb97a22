/*
 * Receives the app-constants result from ModularRewardsActivity's fetch on the main thread. On
 * success it stores the constants in the activity and builds the tabs. On error it shows a long
 * toast. Any other state is ignored.
 */
package com.meldelia.levelup.ui.activity;

import android.widget.Toast;

import com.meldelia.levelup.loaders.AppConstantsState;

import rx.functions.Action1;

final class RewardsResultHandler<T> implements Action1 {

	final ModularRewardsActivity modularRewardsActivity;

	@Override
	public final void call(final Object obj) {
		// The cast throws ClassCastException if the stream emits anything other than an
		// AppConstantsState.
		final AppConstantsState result = (AppConstantsState) obj;

		if (result instanceof AppConstantsState.SuccessState) {
			AppConstantsState.SuccessState success = (AppConstantsState.SuccessState) result;
			modularRewardsActivity.appConstants = success.appConstants;
			modularRewardsActivity.setupTabs();
		} else if (result instanceof AppConstantsState.ErrorState) {
			// The error field is cast to CharSequence, so it must hold text or the cast throws.
			Toast.makeText(modularRewardsActivity, (CharSequence) ((AppConstantsState.ErrorState) result).error, Toast.LENGTH_LONG).show();
		}
	}

	RewardsResultHandler(ModularRewardsActivity activity) {
		this.modularRewardsActivity = activity;
	}
}

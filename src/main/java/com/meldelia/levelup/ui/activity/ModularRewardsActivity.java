/*
 * Shows two rewards tabs, loyalty progress and status level, using campaign IDs read from the app
 * constants' custom attributes. onCreate builds one API data source, the repositories and the use
 * cases. onStart fetches the app constants in RxJava unless they are already held, and
 * RewardsResultHandler stores them and calls setupTabs. setupTabs waits for both the loyalty and
 * the status load to emit, then installs a two-page pager adapter and labels the tabs. Every
 * subscription goes into one CompositeSubscription that onStop clears, so no callbacks arrive
 * while the activity is stopped.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.ApiSettings;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.data.repository.AppConstantsRepository;
import com.meldelia.levelup.loaders.AppConstantsRequest;
import com.meldelia.levelup.loaders.AppConstantsUseCase;
import com.meldelia.levelup.loaders.CampaignRepresentationInfo;
import com.meldelia.levelup.loaders.CampaignStatusUseCase;
import com.meldelia.levelup.loaders.LoyaltyRepository;
import com.meldelia.levelup.loaders.LoadResult;
import com.meldelia.levelup.loaders.RepresentationKey;
import com.meldelia.levelup.loaders.CampaignStatusResult;
import com.meldelia.levelup.orderahead.di.RepositoryBundle;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.AppIdProvider;
import com.meldelia.levelup.ui.campaign.CampaignRepresentationResolver;
import com.meldelia.levelup.ui.fragment.rewards.ModularLoyaltyProgressFragment;
import com.meldelia.levelup.ui.fragment.rewards.ModularStatusLevelFragment;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ModularRewardsActivity extends BaseActivity {

	public static final Companion Companion = new Companion();

	/**
	 * The scheduler provider is read once at construction. Each chain below subscribes on its
	 * computation scheduler and observes on its main scheduler.
	 */
	private final SchedulerProvider schedulers;

	/**
	 * CompositeSubscription.clear unsubscribes everything but leaves the container usable, so the
	 * next onStart can add to it again.
	 */
	private final CompositeSubscription subscriptions;

	/**
	 * This field is package-private so RewardsResultHandler can set it. It stays null until the
	 * first successful fetch and then decides whether onStart fetches or builds the tabs directly.
	 * It survives stop and start but not recreation.
	 */
	AppConstants appConstants;

	protected AppConstantsUseCase appConstantsUseCase;

	protected CampaignStatusUseCase statusUseCase;

	protected LoyaltyRepository loyaltyUseCase;

	public ModularRewardsActivity() {
		schedulers = Schedulers.getProvider();
		subscriptions = new CompositeSubscription();
	}

	/** @return the loyalty campaign ID from the app constants' custom attributes */
	final long getLoyaltyCampaignId() {
		// The field is read once into a local. The method returns the "loyalty_campaign_id"
		// attribute parsed as a long, so "42" gives 42L. A null constants object, a null map or a
		// missing key all reach the exception below. A non-numeric value throws
		// NumberFormatException instead.
		final AppConstants constants = appConstants;
		if (constants != null) {
			final Map<String, String> customAttributes = constants.getCustomAttributes();
			if (customAttributes != null) {
				final String campaignId = customAttributes.get("loyalty_campaign_id");
				if (campaignId != null) {
					return Long.parseLong(campaignId);
				}
			}
		}
		// The message names only null constants, but this is also reached when the map or the key
		// is missing.
		throw new IllegalStateException("AppConstants can't be null here");
	}

	/** @return the status campaign ID from the app constants' custom attributes */
	final long getStatusCampaignId() {
		// Same lookup and failure cases as getLoyaltyCampaignId, using the "status_campaign_id"
		// attribute.
		final AppConstants constants = appConstants;
		if (constants != null) {
			final Map<String, String> customAttributes = constants.getCustomAttributes();
			if (customAttributes != null) {
				final String campaignId = customAttributes.get("status_campaign_id");
				if (campaignId != null) {
					return Long.parseLong(campaignId);
				}
			}
		}
		throw new IllegalStateException("AppConstants can't be null here");
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.levelup_activity_modular_rewards);
		setTitle(R.string.levelup_title_modular_rewards);

		final Context context = this;

		// This one data source backs both repositories built below.
		ApiDataSource apiDataSource = ApiDataSourceFactory.create(
				context,
				new ApiClient(context, new DefaultJsonConverter())
		);

		// The loyalty and status use cases below share this single campaign repository instance.
		final RepositoryBundle repositoryDependencies =
			new RepositoryBundle(
				new AppConstantsRepository(apiDataSource),
				new com.meldelia.levelup.data.repository.CampaignRepository(context, apiDataSource));

		appConstantsUseCase = new AppConstantsUseCase(repositoryDependencies.appConstantsRepository);
		loyaltyUseCase = new LoyaltyRepository(repositoryDependencies.campaignsRepository);
		statusUseCase = new CampaignStatusUseCase(repositoryDependencies.campaignsRepository);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The constants are fetched on the first start and after recreation. Later starts reuse
		// the held constants and rebuild the tabs straight away.
		if (appConstants == null) {
			final Context context = this;
			final AppConstantsRequest appConstantsRequest = new AppConstantsRequest(
					AppIdProvider.getAppId(context),
					ApiSettings.getApiKey(context)
			);

			// The request is wrapped in a one-item Observable, and the use case's transformer
			// performs the load. The result reaches RewardsResultHandler on the main thread, which
			// calls setupTabs on success.
			subscriptions.add(
					Observable.just(appConstantsRequest)
							.compose(appConstantsUseCase.createTransformer())
							.subscribeOn(schedulers.getComputationScheduler())
							.observeOn(schedulers.getMainScheduler())
							.subscribe(new RewardsResultHandler(this))
			);
		} else {
			setupTabs();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		subscriptions.clear();
	}

	final void setupTabs() {
		// Both observables are built before zip runs, so the campaign-ID getters run now and throw
		// if the constants or their attributes are absent. zip emits once both loads emit, and
		// UnitCombiner discards their values. The result is used only as a signal to build the
		// tabs.
		subscriptions.add(
				Observable.zip(
						createLoyaltyObservable(),
						createStatusObservable(),
						UnitCombiner.INSTANCE
				)
						.observeOn(schedulers.getMainScheduler())
						.subscribeOn(schedulers.getComputationScheduler())
						.subscribe(new Action1() {
							@Override
							public final void call(final Object obj) {
								final ViewPager viewPagerView =
										(ViewPager) findViewById(R.id.levelup_modular_rewards_viewpager);
								FragmentManager fragmentManager = getSupportFragmentManager();
								// A new adapter is installed on every call, which means on every
								// onStart once constants are held.
								viewPagerView.setAdapter(new ModularRewardsPagerAdapter(fragmentManager));
								((TabLayout) findViewById(R.id.levelup_modular_rewards_tab_layout))
										.setupWithViewPager((ViewPager) findViewById(R.id.levelup_modular_rewards_viewpager));

								// Label each tab with its title resource.
								TabLayout.Tab tab = ((TabLayout) findViewById(R.id.levelup_modular_rewards_tab_layout))
										.getTabAt(0);
								// setupWithViewPager creates one tab per adapter page, so indices
								// 0 and 1 match getCount. getTabAt returns null for an index with
								// no tab.
								if (tab != null) {
									tab.setText(R.string.levelup_title_rewards_tab_loyalty);
								}

								tab = ((TabLayout) findViewById(R.id.levelup_modular_rewards_tab_layout))
										.getTabAt(1);
								if (tab != null) {
									tab.setText(R.string.levelup_title_rewards_tab_status);
								}
							}
						})
		);
	}

	private Observable<LoadResult> createLoyaltyObservable() {
		final Context context = this;

		// Called from setupTabs, so the loyalty campaign ID must already be readable from
		// appConstants.
		final RepresentationKey key = new RepresentationKey(
				getLoyaltyCampaignId(),
				CampaignRepresentationResolver.readLoyaltyRepresentation(context)
		);

		return
				Observable.just(key)
						.compose(loyaltyUseCase.loyaltyTransformer())
						.subscribeOn(schedulers.getComputationScheduler())
						.observeOn(schedulers.getMainScheduler());
	}

	private Observable<CampaignStatusResult> createStatusObservable() {
		final Context context = this;

		// Same precondition as the loyalty key, here for the status campaign ID.
		final CampaignRepresentationInfo info = new CampaignRepresentationInfo(
				getStatusCampaignId(),
				CampaignRepresentationResolver.readStatusRepresentation(context)
		);

		return
				Observable.just(info)
						.compose(statusUseCase.createTransformer())
						.subscribeOn(schedulers.getComputationScheduler())
						.observeOn(schedulers.getMainScheduler());
	}

	public static final class Companion {

		private Companion() {
		}

	}

	/**
	 * Pages are created on demand by position. Each call reads the campaign IDs from appConstants
	 * at that moment, so the constants must still be set when the pager asks for a page.
	 */
	public final class ModularRewardsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
		@Override
		public final int getCount() {
			// This count must match the cases in getItem and the two tab labels set in setupTabs.
			// Any other position throws.
			return 2;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment fragment;

			switch (position) {
				case 0:
					ModularLoyaltyProgressFragment loyaltyProgressFragment = new ModularLoyaltyProgressFragment();
					Bundle loyaltyBundle = new Bundle();
					// The loyalty page receives both campaign IDs, and the status page below
					// receives only the status ID.
					long loyaltyCampaignId = getLoyaltyCampaignId();
					long statusCampaignId = getStatusCampaignId();
					loyaltyBundle.putLong(ModularLoyaltyProgressFragment.LOYALTY_ID_ARG, loyaltyCampaignId);
					loyaltyBundle.putLong(ModularLoyaltyProgressFragment.STATUS_ID_ARG, statusCampaignId);
					loyaltyProgressFragment.setArguments(loyaltyBundle);
					fragment = loyaltyProgressFragment;
					break;
				case 1:
					ModularStatusLevelFragment statusLevelFragment = new ModularStatusLevelFragment();
					Bundle statusBundle = new Bundle();
					statusBundle.putLong(ModularStatusLevelFragment.campaignIdArgKey, getStatusCampaignId());
					statusLevelFragment.setArguments(statusBundle);
					fragment = statusLevelFragment;
					break;
				default:
					throw new IllegalStateException("Unexpected Pager size");
			}

			return fragment;
		}

		public ModularRewardsPagerAdapter(@NonNull FragmentManager fragmentManager) {
			super(fragmentManager);
		}
	}
}

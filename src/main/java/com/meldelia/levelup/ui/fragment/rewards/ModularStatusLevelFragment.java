/*
 * Shows a reward campaign's status levels as a vertical list of step rows, under a header with the
 * current status, the progress still needed and an expiry line. onViewCreated reads the campaign
 * id from the arguments and asks CampaignRepresentationResolver whether the campaign is
 * visit-based or spend-based. It then subscribes to the matching repository load, with a
 * SpendBasedStatusUpdater or VisitBasedStatusUpdater attached through doOnNext. The updater works
 * out the current and next goals, fills the header views and calls showSpendBasedStatus or
 * showVisitBasedStatus, which rebuild the rows through the add*Step methods and buildStepText; it
 * then calls finishLoading. Views are looked up through findCachedView, and onDestroyView clears
 * both that cache and the load subscription.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.repository.CampaignRepository;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CampaignRepresentationResolver;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.util.ImageLoaderUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Fragment that shows a list of Status Levels that are part of a Reward Campaign.
 */
public class ModularStatusLevelFragment extends AbstractContentFragment {
    /**
     * Sole instance of Companion, which declares no members and whose private constructor allows
     * instances only from inside this class.
     */
    public static final Companion companion = new Companion();
    /**
     * Argument key for the campaign id. onViewCreated reads it with Bundle.getLong, so callers
     * must store a long under this key.
     */
    public static final String campaignIdArgKey =
            ExtraKeys.createKey(ModularStatusLevelFragment.class, "campaignId");
    /**
     * Replaced with a newly built repository each time the view is created; both status loads
     * start from it.
     */
    protected CampaignRepository campaignsRepository;
    protected ImageLoader imageLoader;
    /**
     * Supplies the computation scheduler the load subscribes on and the main scheduler its results
     * are observed on.
     */
    private final SchedulerProvider schedulers = Schedulers.getProvider();
    /**
     * Holds the status-load subscription so onDestroyView can drop it. clear() in RxJava 1 keeps
     * the container usable for the next onViewCreated, whereas unsubscribe() would not.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Lazily created raw map from a boxed view id to the view found for it in the current
     * hierarchy.
     */
    private HashMap viewCache;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * campaign id travels in the arguments bundle instead.
     */
    public ModularStatusLevelFragment() {
    }

    /**
     * Marks the content as shown once a status has been loaded.
     */
    public static final void finishLoading(ModularStatusLevelFragment fragment) {
        // Each status updater calls this as its last step, after the header texts and step rows
        // are filled, so the content is revealed only once it is complete.
        fragment.setContentShown(true);
    }

    /**
     * Builds the {@link CharSequence} for the step's {@link TextView}.
     *
     * @param textAppearance The appearance parameters of the text.
     */
    final CharSequence buildStepText(TextAppearance textAppearance) {
        // Precondition: textAppearance is non-null. Its text is non-null too, because the
        // TextAppearance constructor checks it.
        Intrinsics.checkParameterIsNotNull(textAppearance, "textAppearance");
        final SpannableString spannableString = new SpannableString(textAppearance.text);

        // The step palette is read from resources on every call. It may be empty, in which case
        // the goal's own color code is the fallback.
        final int[] stepColors = getResources().getIntArray(R.array.status_level_step_colors);
        final Integer stepTextColor;

        // Color priority: a highlighted step always gets the highlighted text color. Otherwise a
        // non-empty palette wins over the goal's color code, and the goal color is used only when
        // the palette is empty.
        if (textAppearance.isHighlighted) {
            stepTextColor = ContextCompat.getColor(requireActivity(),
                    R.color.status_level_highlighted_status_text);
        } else {

            Intrinsics.checkExpressionValueIsNotNull(stepColors, "stepColors");
            if (!(stepColors.length == 0)) {
                // Palette colors cycle by step index. With four entries, step index 6 (goal index
                // 5) picks entry 6 % 4 = 2, and the baseline row, step index 0, picks entry 0. The
                // fragment and both updaters pass goal index + 1, which is at least 0.
                stepTextColor = stepColors[textAppearance.stepIndex % stepColors.length];
            } else if (textAppearance.colorCodeFromGoal != null) {
                // Color.parseColor expects a code such as #RRGGBB and throws
                // IllegalArgumentException for text it cannot parse.
                stepTextColor = Color.parseColor(textAppearance.colorCodeFromGoal);
            } else {
                // With no palette and no goal color, only the style span below is applied.
                stepTextColor = null;
            }
        }

        // The style override covers the whole text. SPAN_EXCLUSIVE_INCLUSIVE also extends the span
        // over any text later inserted at its end.
        spannableString.setSpan(
                new TextAppearanceSpan(requireActivity(), textAppearance.overrideTextStyleId), 0,
                textAppearance.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Added only when a color was chosen above. Otherwise the text keeps whatever color the
        // style span and the TextView give it.
        if (stepTextColor != null) {
            spannableString.setSpan(new ForegroundColorSpan(stepTextColor), 0,
                    textAppearance.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; the container still supplies the layout parameters.
        return inflater.inflate(R.layout.levelup_fragment_modular_status, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here drops pending status loads, so an updater never touches views of a
        // destroyed hierarchy. A new view starts loading again in onViewCreated.
        this.subscriptions.clear();
        // The cached views belong to the destroyed hierarchy. Emptying the map makes
        // findCachedView look them up again in the next view, instead of returning stale ones.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onStop() {
        // Only delegates. The status-load subscription stays active while the fragment is stopped
        // and is dropped only in onDestroyView.
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        final ImageLoader imageLoaderLocal;
        // Fetched again for every new view. The step rows load their goal images through Picasso,
        // not through this loader.
        imageLoaderLocal = ImageLoaderUtil.getImageLoader(requireContext());
        Intrinsics.checkExpressionValueIsNotNull(imageLoaderLocal, "ImageLoaderUtil.getImageLoader(requireContext())");
        this.imageLoader = imageLoaderLocal;
        // The repository is composed here from an ApiClient with a DefaultJsonConverter, wrapped
        // in an API data source. A new instance replaces the previous one on every view creation.
        this.campaignsRepository =
                new CampaignRepository(requireContext(),
                        ApiDataSourceFactory.dataSource(
                                requireContext(),
                                new ApiClient(requireContext(), new DefaultJsonConverter())
                        )
                );

        final rx.Observable statusLoad;
        final long campaignId;
        final Bundle arguments = getArguments();
        // Bundle.getLong returns 0 when the key is absent. Only a missing arguments bundle fails;
        // a bundle without the id requests campaign id 0.
        if (arguments != null) {
            campaignId = arguments.getLong(campaignIdArgKey);
        } else {
            throw new IllegalStateException("Missing status Campaign");
        }

        final CampaignRepresentationResolver resolverLocal =
                CampaignRepresentationResolver.INSTANCE;
        // The representation type is read from the context, not from the arguments. It decides
        // which repository load and which updater run.
        final CampaignRepresentationType statusCampaignType = resolverLocal
                .readStatusRepresentation(requireContext());

        switch (statusCampaignType) {
            case VISIT_BASED_STATUS_V1:
                // doOnNext attaches the updater to each emitted status. All view work happens in
                // the updater, which is why the subscriber's own onNext below is empty.
                statusLoad = this.campaignsRepository
                        .loadVisitBasedStatus(campaignId)
                        .doOnNext(new VisitBasedStatusUpdater(this));
                Intrinsics.checkExpressionValueIsNotNull(statusLoad, "campaignsRepository.loca…hown = true\n            }");
                break;
            case SPEND_BASED_STATUS_V1:
                // Same wiring for spend-based campaigns: the spend-based load feeds a
                // SpendBasedStatusUpdater.
                statusLoad = this.campaignsRepository
                        .loadSpendBasedStatus(campaignId)
                        .doOnNext(new SpendBasedStatusUpdater(this));
                Intrinsics.checkExpressionValueIsNotNull(statusLoad, "campaignsRepository.loca…hown = true\n            }");
                break;
            default:
                // Any other representation type throws before a load is subscribed.
                final String message = "Unknown status campaign type: " + statusCampaignType;
                throw new IllegalStateException(message);
        }

        // subscribeOn moves the repository work to the computation scheduler, and observeOn
        // delivers to the subscriber on the main scheduler. The subscription is kept in
        // subscriptions so that onDestroyView can clear it.
        this.subscriptions.add(statusLoad.subscribeOn(this.schedulers.getComputationScheduler())
                .observeOn(this.schedulers.getMainScheduler())
                .subscribe(rx.functions.Actions.empty(), new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load leaves the loading state in place.
                    }
                }));
    }

    /**
     * Returns the view with the given id from the current hierarchy, or null when the fragment has
     * no view. Found views are cached per id until onDestroyView. A lookup that finds nothing
     * stores null, and the next call treats that as a miss and searches again.
     */
    final View findCachedView(int key) {
        // Created on first use. onDestroyView empties the map but keeps the instance.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(key);
        if (view == null) {
            View view2 = getView();
            // With no view, for example before onCreateView or after the view is destroyed,
            // nothing is cached and null is returned.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(key);
            this.viewCache.put(key, view);
        }
        return view;
    }

    /**
     * Rebuilds the step rows from scratch. The container is emptied, then the baseline goal, if
     * any, is added first with goal index -1, followed by each goal in details.goals order with
     * indices 0 to n-1. The updater has already sorted that list, so the rows appear in comparator
     * order.
     */
    final void showSpendBasedStatus(final SpendBasedStatusDetails details) {
        final int childCount;
        Intrinsics.checkParameterIsNotNull(details, "details");
        ((LinearLayout)
                findCachedView(R.id.levelup_modular_rewards_status_steps_container)).removeAllViews();
        final SpendBasedGoal baseLineGoal = details.status.getBaselineGoal();
        if (baseLineGoal != null) {
            // Index -1 highlights the baseline row when no goal is accomplished, because
            // indexOfCurrentGoal is then also -1. It also gives the row step index 0 for coloring.
            // The endpoint name only affects the goal image URL.
            addSpendBasedStep(baseLineGoal, -1, details.indexOfCurrentGoal, "baseline_goals");
        }
        childCount = details.goals.size();

        // Rows are appended one after another, so this loop order is the on-screen order below the
        // baseline.
        for (int i = 0; i < childCount; i++) {
            addSpendBasedStep(details.goals.get(i), i, details.indexOfCurrentGoal,
                    "spend_based_goals");
        }
    }

    /**
     * Same row rebuild as showSpendBasedStatus, for visit-based goals: the baseline at index -1,
     * then each sorted goal at 0 to n-1, with the visit-based endpoint name used for image URLs.
     */
    final void showVisitBasedStatus(final VisitBasedStatusDetails details) {
        final int childCount;
        Intrinsics.checkParameterIsNotNull(details, "details");
        ((LinearLayout)
                findCachedView(R.id.levelup_modular_rewards_status_steps_container)).removeAllViews();
        final VisitBasedGoal baseLineGoal = details.status.getBaselineGoal();
        if (baseLineGoal != null) {
            addVisitBasedStep(baseLineGoal, -1, details.indexOfCurrentGoal, "baseline_goals");
        }
        childCount = details.goals.size();

        for (int i = 0; i < childCount; i++) {
            addVisitBasedStep(details.goals.get(i), i, details.indexOfCurrentGoal,
                    "visit_based_goals");
        }
    }

    /**
     * Inflates one step row, fills its title, subtitle, description and image from the goal, and
     * appends it to the steps container. goalIndex is -1 for the baseline and the sorted position
     * otherwise. currentLevelIndex is the updater's indexOfCurrentGoal, and the row is highlighted
     * when the two are equal.
     */
    private void addSpendBasedStep(final SpendBasedGoal goal, final int goalIndex,
                                   final int currentLevelIndex,
                                   final String goalEndPoint) {
        Intrinsics.checkParameterIsNotNull(goal, "goal");
        Intrinsics.checkParameterIsNotNull(goalEndPoint, "goalEndPoint");
        final LayoutInflater layoutInflater = getLayoutInflater();
        final int layoutId = R.layout.levelup_modular_rewards_status_step;
        final LinearLayout viewParent = (LinearLayout)
                findCachedView(R.id.levelup_modular_rewards_status_steps_container);
        // Inflated against the container so it gets the container's layout parameters, but not
        // attached, so the row is fully filled before addView appends it.
        final View statusLevelStepView = layoutInflater
                .inflate(layoutId, viewParent, false);
        final TextView nameTextView = statusLevelStepView
                .findViewById(R.id.levelup_modular_rewards_status_step_title);
        final TextView spendTextView = statusLevelStepView
                .findViewById(R.id.levelup_modular_rewards_status_step_subtitle);
        final TextView descriptionTextView = statusLevelStepView
                .findViewById(R.id.levelup_modular_rewards_status_step_description);
        final ImageView imageView = statusLevelStepView
                .findViewById(R.id.levelup_modular_rewards_status_step_image);
        final boolean isHighlighted = currentLevelIndex == goalIndex;

        Intrinsics.checkExpressionValueIsNotNull(statusLevelStepView, "view");
        // The background drawable gets the goal index as its level (-1 for the baseline), so a
        // level-aware drawable can vary per row.
        Drawable backgroundDrawable = statusLevelStepView.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.setLevel(goalIndex);
        }

        // For the current step the background is replaced by the highlighted drawable, so the
        // level set just above does not carry over to it.
        if (isHighlighted) {
            statusLevelStepView.setBackgroundResource(R.drawable
                    .levelup_rewards_status_step_background_highlighted);
        }

        // Shifts the goal index by one, so the baseline row gets 0 and the first sorted goal gets
        // 1. buildStepText uses this to pick the palette color. The updaters use the same shift
        // for the next-goal teaser, so the teaser's color matches that goal's row.
        final int stepIndex = goalIndex + 1;
        // Title, subtitle and description each use their own style override but share the goal's
        // color, step index and highlight flag, so all three lines of a row resolve to the same
        // color.
        final TextAppearance nameTextAppearance = new TextAppearance(
                buildStepName(goal.getConceptArticle(), goal.getConceptModifier(),
                        goal.getConceptType()),
                goal.getColor(),
                stepIndex,
                R.style.levelup_status_levels_individual_status_name_override,
                isHighlighted);

        Intrinsics.checkExpressionValueIsNotNull(nameTextView, "title");
        nameTextView.setText(buildStepText(nameTextAppearance));

        final MonetaryValue requiredSpend = goal.getRequiredSpendAmount();
        // A goal without a required spend amount has its subtitle line hidden rather than left
        // empty.
        if (requiredSpend != null) {
            // The amount is shown with its currency symbol in cent-stripped form, inside the
            // spend-requirement format string.
            final String progressText = formatSpendRequirement(requiredSpend).toString();
            final TextAppearance subtitleTextAppearance = new TextAppearance(progressText,
                    goal.getColor(),
                    stepIndex,
                    R.style.levelup_status_levels_individual_status_subtitle_override,
                    isHighlighted);

            Intrinsics.checkExpressionValueIsNotNull(spendTextView, "subtitle");
            spendTextView.setText(buildStepText(subtitleTextAppearance));
        } else {
            spendTextView.setVisibility(View.GONE);
        }

        final TextAppearance descriptionAppearance = new TextAppearance(goal.getDescription(),
                goal.getColor(),
                stepIndex,
                R.style.levelup_status_levels_individual_status_description_override,
                isHighlighted);
        Intrinsics.checkExpressionValueIsNotNull(descriptionTextView, "description");
        descriptionTextView.setText(buildStepText(descriptionAppearance));

        // Images load asynchronously into the row's ImageView. If the URL cannot be built, null
        // is passed instead and no image is loaded.
        if (goal.getHasImage()) {
            // Built only for goals that report an image; the endpoint name and the goal id
            // determine the URL.
            final String goalImageUrl = buildSpendBasedGoalUrl(goalEndPoint, goal);
            final Picasso picasso = Picasso.with(requireContext());
            picasso.load(goalImageUrl).into(imageView, null);
        }

        // The row goes to the end of the container, so the order of calls to this method decides
        // the order of the rows.
        final LinearLayout viewParent2 = (LinearLayout)
                findCachedView(R.id.levelup_modular_rewards_status_steps_container);
        viewParent2.addView(statusLevelStepView);
    }

    /**
     * Visit-based twin of addSpendBasedStep, with the same inflation, level, highlight and
     * coloring rules. It differs in the subtitle, which always shows the required visit count, and
     * in the image URL builder it uses.
     */
    private void addVisitBasedStep(final VisitBasedGoal goal, final int goalIndex,
                                   final int currentLevelIndex,
                                   final String goalEndPoint) {
        Intrinsics.checkParameterIsNotNull(goal, "goal");
        Intrinsics.checkParameterIsNotNull(goalEndPoint, "goalEndPoint");
        final LayoutInflater layoutInflater = getLayoutInflater();
        final int layoutId = R.layout.levelup_modular_rewards_status_step;
        final LinearLayout viewParent = (LinearLayout)
                findCachedView(R.id.levelup_modular_rewards_status_steps_container);
        final View statusLevelStepView = layoutInflater
                .inflate(layoutId, viewParent, false);
        final TextView nameTextView = statusLevelStepView
                .findViewById(R.id.levelup_modular_rewards_status_step_title);
        final TextView spendTextView = statusLevelStepView
                .findViewById(R.id.levelup_modular_rewards_status_step_subtitle);
        final TextView descriptionTextView = statusLevelStepView
                .findViewById(R.id.levelup_modular_rewards_status_step_description);
        final ImageView imageView = statusLevelStepView
                .findViewById(R.id.levelup_modular_rewards_status_step_image);
        final boolean isHighlighted = currentLevelIndex == goalIndex;

        Intrinsics.checkExpressionValueIsNotNull(statusLevelStepView, "view");
        Drawable backgroundDrawable = statusLevelStepView.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.setLevel(goalIndex);
        }

        if (isHighlighted) {
            statusLevelStepView.setBackgroundResource(R.drawable
                    .levelup_rewards_status_step_background_highlighted);
        }

        final int stepIndex = goalIndex + 1;
        final TextAppearance nameTextAppearance = new TextAppearance(
                buildStepName(goal.getConceptArticle(), goal.getConceptModifier(),
                        goal.getConceptType()),
                goal.getColor(),
                stepIndex,
                R.style.levelup_status_levels_individual_status_name_override,
                isHighlighted);

        Intrinsics.checkExpressionValueIsNotNull(nameTextView, "title");
        nameTextView.setText(buildStepText(nameTextAppearance));

        // Unlike the spend-based row, the subtitle is always shown, because the visit count is a
        // primitive long and cannot be missing.
        final String progressText = formatVisitRequirement(goal.getRequiredVisitCount()).toString();
        final TextAppearance subtitleTextAppearance = new TextAppearance(progressText,
                goal.getColor(),
                stepIndex,
                R.style.levelup_status_levels_individual_status_subtitle_override,
                isHighlighted);

        Intrinsics.checkExpressionValueIsNotNull(spendTextView, "subtitle");
        spendTextView.setText(buildStepText(subtitleTextAppearance));

        final TextAppearance descriptionAppearance = new TextAppearance(goal.getDescription(),
                goal.getColor(),
                stepIndex,
                R.style.levelup_status_levels_individual_status_description_override,
                isHighlighted);
        Intrinsics.checkExpressionValueIsNotNull(descriptionTextView, "description");
        descriptionTextView.setText(buildStepText(descriptionAppearance));

        if (goal.getHasImage()) {
            final String goalImageUrl = buildVisitBasedGoalUrl(goalEndPoint, goal);
            final Picasso picasso = Picasso.with(requireContext());
            picasso.load(goalImageUrl).into(imageView, null);
        }

        final LinearLayout viewParent2 = (LinearLayout)
                findCachedView(R.id.levelup_modular_rewards_status_steps_container);
        viewParent2.addView(statusLevelStepView);
    }

    /**
     * Returns null when the request cannot be built, rather than propagating the
     * exception.
     */
    private String buildSpendBasedGoalUrl(String goalEndPoint,
                                          SpendBasedGoal goal) {
        Intrinsics.checkParameterIsNotNull(goalEndPoint, "goalEndPoint");
        Intrinsics.checkParameterIsNotNull(goal, "goal");
        String url;
        try {
            // A fresh CampaignRequestFactory builds the goal image request from the endpoint name
            // and the goal id. Only its URL string is kept; the request is not sent here.
            final OrderAheadRequest request = new CampaignRequestFactory(
                    requireContext(), new DefaultJsonConverter())
                    .buildGoalImageRequest(goalEndPoint, goal.getId());
            requireContext();
            url = request.getUrl().toString();
            Intrinsics.checkExpressionValueIsNotNull(url, "CampaignRequestFactory(\n…              .toString()");
        } catch (OrderAheadRequest.OrderAheadRequestException unused) {
            url = null;
        }
        return url;
    }

    /**
     * Visit-based twin of buildSpendBasedGoalUrl: it builds the request the same way from the
     * endpoint name and goal id, and returns null when OrderAheadRequestException is thrown.
     */
    private String buildVisitBasedGoalUrl(String goalEndPoint,
                                          VisitBasedGoal goal) {
        Intrinsics.checkParameterIsNotNull(goalEndPoint, "goalEndPoint");
        Intrinsics.checkParameterIsNotNull(goal, "goal");
        String url;
        try {
            final OrderAheadRequest request = new CampaignRequestFactory(
                    requireContext(), new DefaultJsonConverter())
                    .buildGoalImageRequest(goalEndPoint, goal.getId());
            requireContext();
            url = request.getUrl().toString();
            Intrinsics.checkExpressionValueIsNotNull(url, "CampaignRequestFactory(\n…              .toString()");
        } catch (OrderAheadRequest.OrderAheadRequestException unused) {
            url = null;
        }
        return url;
    }

    /**
     * Fills the step-name format string with the article, modifier and type, in that order; all
     * three must be non-null. The updaters use the same format for the next-goal teaser, so a row
     * title and the teaser read the same for a given goal.
     */
    private CharSequence buildStepName(String conceptArticle,
                                       String conceptModifier,
                                       String conceptType) {
        Intrinsics.checkParameterIsNotNull(conceptArticle, "conceptArticle");
        Intrinsics.checkParameterIsNotNull(conceptModifier, "conceptModifier");
        Intrinsics.checkParameterIsNotNull(conceptType, "conceptType");
        return new SpannableString(
                getString(R.string.levelup_rewards_status_step_name_format,
                conceptArticle, conceptModifier, conceptType));
    }

    /**
     * Uses the cent-stripped form of the amount, while the remaining-spend blurb in
     * SpendBasedStatusUpdater uses the full form with currency symbol.
     */
    private CharSequence formatSpendRequirement(MonetaryValue monetaryValue) {
        Intrinsics.checkParameterIsNotNull(monetaryValue, "monetaryValue");
        return new SpannableString(getString(R.string.levelup_rewards_spend_based_status_step_spend_requirement_format, monetaryValue.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext())));
    }

    /**
     * The count is inserted as a plain decimal, for example 12 becomes "12", with no grouping.
     */
    private CharSequence formatVisitRequirement(long count) {
        return new SpannableString(
                getString(R.string.levelup_rewards_visit_based_status_step_visit_requirement_format, String.valueOf(count)));
    }

    /**
     * Immutable set of the inputs buildStepText needs: the text, the goal's color code (may be
     * null), the step index used to cycle the palette, the style override resource, and whether
     * the row is the current step. equals, hashCode and toString follow value semantics over all
     * five fields.
     */
    public static final class TextAppearance {
        final CharSequence text;
        /**
         * Raw color code from the goal, parsed with Color.parseColor only when the palette is
         * empty and the step is not highlighted.
         */
        final String colorCodeFromGoal;
        final int stepIndex;
        final int overrideTextStyleId;
        final boolean isHighlighted;


        public TextAppearance(final CharSequence text,
                              final String stepColor, final int stepIndex,
                              final int overrideTextStyleId,
                              final boolean isHighlighted) {
            Intrinsics.checkParameterIsNotNull(text, "text");
            this.text = text;
            this.colorCodeFromGoal = stepColor;
            this.stepIndex = stepIndex;
            this.overrideTextStyleId = overrideTextStyleId;
            this.isHighlighted = isHighlighted;
        }

        /**
         * Defaults isHighlighted to false. The updaters use this constructor for the next-goal
         * teaser, which is therefore never drawn highlighted.
         */
        public TextAppearance(final CharSequence text,
                            final String stepColor, final int stepIndex,
                            final int overrideTextStyleId) {
            this(text, stepColor, stepIndex, overrideTextStyleId, false);
        }

        /**
         * Equal only when text, color code, step index, style id and highlight flag all match.
         * Text and color are compared with null-aware equality.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof TextAppearance) {
                    TextAppearance textAppearance = (TextAppearance) obj;
                    if (Intrinsics.areEqual(this.text, textAppearance.text) && Intrinsics.areEqual((Object) this.colorCodeFromGoal, (Object) textAppearance.colorCodeFromGoal)) {
                        if (this.stepIndex == textAppearance.stepIndex) {
                            if (this.overrideTextStyleId == textAppearance.overrideTextStyleId) {
                                if (this.isHighlighted == textAppearance.isHighlighted) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Combines the fields in declaration order with the usual multiply-by-31 scheme. A null
         * text or color code counts as 0, and the highlight flag adds 1 or 0 at the end.
         */
        @Override
        public final int hashCode() {
            CharSequence charSequence = this.text;
            int hashCode = ((charSequence != null ? charSequence.hashCode() : 0) * 31) + (this.colorCodeFromGoal != null ? this.colorCodeFromGoal.hashCode() : 0);
            int i2 = ((((hashCode * 31) + this.stepIndex) * 31) + this.overrideTextStyleId) * 31;
            boolean z = this.isHighlighted;
            if (z) {
                z = true;
            }
            return (z ? 1 : 0) + i2;
        }

        @Override
        public final String toString() {
            return "TextAppearance(text=" + this.text + ", colorCodeFromGoal=" + this.colorCodeFromGoal + ", stepIndex=" + this.stepIndex + ", overrideTextStyleId=" + this.overrideTextStyleId + ", isHighlighted=" + this.isHighlighted + ")";
        }
    }

    /**
     * Result of SpendBasedStatusUpdater's analysis, passed to the header setup and to
     * showSpendBasedStatus. goals is the sorted copy of the campaign's goals. status is the raw
     * campaign representation, whose baseline goal the row rebuild reads.
     */
    public static final class SpendBasedStatusDetails {
        final List<SpendBasedGoal> goals;
        /**
         * indexOfCurrentGoal is -1 when no goal is accomplished. indexOfNextGoal is one past the
         * last accomplished goal, and 0 when none is accomplished.
         */
        final int indexOfCurrentGoal;
        final int indexOfNextGoal;
        /**
         * When true, nextGoal and remainingSpendInCurrentGoal are null. When false, nextGoal is
         * set, and the remaining spend is null only if that goal has no required amount.
         */
        final boolean isAtFinalStatus;
        /**
         * Falls back to the status's baseline goal when no goal is accomplished, and can then be
         * null.
         */
        final SpendBasedGoal currentGoal;
        final SpendBasedGoal nextGoal;
        final MonetaryValue remainingSpendInCurrentGoal;
        final CampaignRepresentationSpendBasedStatusV1 status;

        public SpendBasedStatusDetails(List<SpendBasedGoal> goals, int indexOfCurrentGoal, int indexOfNextGoal, boolean isAtFinalStatus, SpendBasedGoal currentGoal, SpendBasedGoal nextGoal, MonetaryValue remainingSpendInCurrentGoal, CampaignRepresentationSpendBasedStatusV1 status) {
            Intrinsics.checkParameterIsNotNull(goals, "goals");
            Intrinsics.checkParameterIsNotNull(status, "status");
            this.goals = goals;
            this.indexOfCurrentGoal = indexOfCurrentGoal;
            this.indexOfNextGoal = indexOfNextGoal;
            this.isAtFinalStatus = isAtFinalStatus;
            this.currentGoal = currentGoal;
            this.nextGoal = nextGoal;
            this.remainingSpendInCurrentGoal = remainingSpendInCurrentGoal;
            this.status = status;
        }
        /**
         * Equal only when all eight fields match. The list, goals, remaining amount and status are
         * compared with null-aware equality, and the indices and flag by value.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof SpendBasedStatusDetails) {
                    SpendBasedStatusDetails spendBasedStatusDetails = (SpendBasedStatusDetails) obj;
                    if (Intrinsics.areEqual(this.goals, spendBasedStatusDetails.goals)) {
                        if (this.indexOfCurrentGoal == spendBasedStatusDetails.indexOfCurrentGoal) {
                            if (this.indexOfNextGoal == spendBasedStatusDetails.indexOfNextGoal) {
                                if ((this.isAtFinalStatus == spendBasedStatusDetails.isAtFinalStatus) && Intrinsics.areEqual(this.currentGoal, spendBasedStatusDetails.currentGoal) && Intrinsics.areEqual(this.nextGoal, spendBasedStatusDetails.nextGoal) && Intrinsics.areEqual(this.remainingSpendInCurrentGoal, spendBasedStatusDetails.remainingSpendInCurrentGoal) && Intrinsics.areEqual(this.status, spendBasedStatusDetails.status)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }
        /**
         * Same multiply-by-31 combination as TextAppearance, over all eight fields in declaration
         * order, with nulls counting as 0.
         */
        @Override
        public final int hashCode() {
            List<SpendBasedGoal> list = this.goals;
            int i = 0;
            int hashCode = (((((list != null ? list.hashCode() : 0) * 31) + this.indexOfCurrentGoal) * 31) + this.indexOfNextGoal) * 31;
            boolean z = this.isAtFinalStatus;
            if (z) {
                z = true;
            }
            int i2 = (hashCode + (z ? 1 : 0)) * 31;
            SpendBasedGoal spendBasedGoal = this.currentGoal;
            int hashCode2 = (i2 + (spendBasedGoal != null ? spendBasedGoal.hashCode() : 0)) * 31;
            SpendBasedGoal spendBasedGoal2 = this.nextGoal;
            int hashCode3 = (hashCode2 + (spendBasedGoal2 != null ? spendBasedGoal2.hashCode() : 0)) * 31;
            MonetaryValue monetaryValue = this.remainingSpendInCurrentGoal;
            int hashCode4 = (hashCode3 + (monetaryValue != null ? monetaryValue.hashCode() : 0)) * 31;
            CampaignRepresentationSpendBasedStatusV1 campaignRepresentationSpendBasedStatusV1 = this.status;
            if (campaignRepresentationSpendBasedStatusV1 != null) {
                i = campaignRepresentationSpendBasedStatusV1.hashCode();
            }
            return hashCode4 + i;
        }
        @Override
        public final String toString() {
            return "SpendBasedStatusDetails(goals=" + this.goals + ", indexOfCurrentGoal=" + this.indexOfCurrentGoal + ", indexOfNextGoal=" + this.indexOfNextGoal + ", isAtFinalStatus=" + this.isAtFinalStatus + ", currentGoal=" + this.currentGoal + ", nextGoal=" + this.nextGoal + ", remainingSpendInCurrentGoal=" + this.remainingSpendInCurrentGoal + ", status=" + this.status + ")";
        }
    }

    /**
     * Visit-based counterpart of SpendBasedStatusDetails, filled by VisitBasedStatusUpdater, with
     * the remaining progress held as a visit count instead of a monetary value.
     */
    public static final class VisitBasedStatusDetails {
        final List<VisitBasedGoal> goals;
        final int indexOfCurrentGoal;
        final int indexOfNextGoal;
        final boolean isAtFinalStatus;
        final VisitBasedGoal currentGoal;
        final VisitBasedGoal nextGoal;
        /**
         * Null at the final status. Otherwise it is the next goal's required visit count minus the
         * current visit progress.
         */
        final Long remainingVisitInCurrentGoal;
        final CampaignRepresentationVisitBasedStatusV1 status;

        public VisitBasedStatusDetails(List<VisitBasedGoal> goals, int indexOfCurrentGoal, int indexOfNextGoal, boolean isAtFinalStatus, VisitBasedGoal currentGoal, VisitBasedGoal nextGoal, Long remainingVisitInCurrentGoal, CampaignRepresentationVisitBasedStatusV1 status) {
            Intrinsics.checkParameterIsNotNull(goals, "goals");
            Intrinsics.checkParameterIsNotNull(status, "status");
            this.goals = goals;
            this.indexOfCurrentGoal = indexOfCurrentGoal;
            this.indexOfNextGoal = indexOfNextGoal;
            this.isAtFinalStatus = isAtFinalStatus;
            this.currentGoal = currentGoal;
            this.nextGoal = nextGoal;
            this.remainingVisitInCurrentGoal = remainingVisitInCurrentGoal;
            this.status = status;
        }


        /**
         * Same all-fields, null-aware equality as SpendBasedStatusDetails.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof VisitBasedStatusDetails) {
                    VisitBasedStatusDetails visitBasedStatusDetails = (VisitBasedStatusDetails) obj;
                    if (Intrinsics.areEqual(this.goals, visitBasedStatusDetails.goals)) {
                        if (this.indexOfCurrentGoal == visitBasedStatusDetails.indexOfCurrentGoal) {
                            if (this.indexOfNextGoal == visitBasedStatusDetails.indexOfNextGoal) {
                                if ((this.isAtFinalStatus == visitBasedStatusDetails.isAtFinalStatus) && Intrinsics.areEqual(this.currentGoal, visitBasedStatusDetails.currentGoal) && Intrinsics.areEqual(this.nextGoal, visitBasedStatusDetails.nextGoal) && Intrinsics.areEqual(this.remainingVisitInCurrentGoal, visitBasedStatusDetails.remainingVisitInCurrentGoal) && Intrinsics.areEqual(this.status, visitBasedStatusDetails.status)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Same field order and multiply-by-31 scheme as the spend-based details, with a null
         * remaining count counting as 0.
         */
        @Override
        public final int hashCode() {
            List<VisitBasedGoal> list = this.goals;
            int i = 0;
            int hashCode = (((((list != null ? list.hashCode() : 0) * 31) + this.indexOfCurrentGoal) * 31) + this.indexOfNextGoal) * 31;
            boolean z = this.isAtFinalStatus;
            if (z) {
                z = true;
            }
            int i2 = (hashCode + (z ? 1 : 0)) * 31;
            VisitBasedGoal visitBasedGoal = this.currentGoal;
            int hashCode2 = (i2 + (visitBasedGoal != null ? visitBasedGoal.hashCode() : 0)) * 31;
            VisitBasedGoal visitBasedGoal2 = this.nextGoal;
            int hashCode3 = (hashCode2 + (visitBasedGoal2 != null ? visitBasedGoal2.hashCode() : 0)) * 31;
            Long l = this.remainingVisitInCurrentGoal;
            int hashCode4 = (hashCode3 + (l != null ? l.hashCode() : 0)) * 31;
            CampaignRepresentationVisitBasedStatusV1 campaignRepresentationVisitBasedStatusV1 = this.status;
            if (campaignRepresentationVisitBasedStatusV1 != null) {
                i = campaignRepresentationVisitBasedStatusV1.hashCode();
            }
            return hashCode4 + i;
        }

        @Override
        public final String toString() {
            return "VisitBasedStatusDetails(goals=" + this.goals + ", indexOfCurrentGoal=" + this.indexOfCurrentGoal + ", indexOfNextGoal=" + this.indexOfNextGoal + ", isAtFinalStatus=" + this.isAtFinalStatus + ", currentGoal=" + this.currentGoal + ", nextGoal=" + this.nextGoal + ", remainingVisitInCurrentGoal=" + this.remainingVisitInCurrentGoal + ", status=" + this.status + ")";
        }
    }

    /**
     * Holds no members. It exists only to back the static companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}

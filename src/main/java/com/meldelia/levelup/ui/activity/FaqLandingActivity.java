/*
 * Shows a help screen listing FAQ entries built from the app constants' custom attributes; when
 * there are none, it opens a support ticket screen and closes itself. In onStart an
 * AppConstantsLoaderCallback delivers the constants. sortSortingQuestions keeps the keys that
 * match the sorting-question pattern and orders them. parseSortingQuestions turns each question
 * and its optional "_destination" entry into a SupportFaq, and showFaqList binds the result to the
 * RecyclerView. A tapped entry is routed by its destination type, and a RESULT_OK from the support
 * ticket or missed-points screen finishes this activity.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.SupportFaq;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.IntentFactory;
import com.meldelia.levelup.ui.lists.FaqAdapter;
import com.meldelia.levelup.ui.loader.callback.AppConstantsLoaderCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Display options for help screen
 */
public class FaqLandingActivity extends BaseActivity implements FaqAdapter.OnFaqClickListener {

    /**
     * A regular expression pattern to match sorting questions.
     */
    private static final Pattern SORTING_QUESTION_PATTERN = Pattern.compile("sorting_question_.+");

    /**
     * The loader id and both request codes are drawn from IdGenerator once, when the class is
     * initialised, and stay fixed after that.
     */
    private static final int APP_CONSTANTS_LOADER_ID = IdGenerator.nextId();

    private static final int SUPPORT_REQUEST_CODE = IdGenerator.nextId();

    private static final int MISSED_POINTS_REQUEST_CODE = IdGenerator.nextId();

    /**
     * Single shared Companion instance. The byte argument only selects the public constructor,
     * which delegates to the private one.
     */
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Replaced each time showFaqList runs and handed to the RecyclerView there.
     */
    protected FaqAdapter mAdapter;

    /**
     * Cache of views looked up by id.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Closes this help screen once the missed-points screen or the support ticket screen returns
     * RESULT_OK. Any other request code or result leaves it open.
     */
    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /* Handle case where this screen has checked in to MissedPoints and returned with success */
        if (Companion.isMissedPointsResult(requestCode, resultCode)) {
            finish();
        } else if (requestCode == SUPPORT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.levelup_activity_faq_landing);

        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(ResourceIds.StringIds.levelup_title_faq_landing);
            // Elevation is set only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.setElevation(
                        getResources().getDimension(ResourceIds.dimen.levelup_support_actionbar_elevation));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start. With the same id, initLoader reuses the existing loader, so a
        // finished load can be delivered again and showFaqList may run more than once on the same
        // view.
        getSupportLoaderManager()
                .initLoader(APP_CONSTANTS_LOADER_ID, null,
                        new AppConstantsLoaderCallback(this) {

                            @Override
                            public final void onLoadFinished(final AppConstants appConstants) {
                                final List<SupportFaq> faqList;

                                // The raw map is cast to String keys and values. A null map
                                // becomes an empty list, which leads to the support ticket branch
                                // below.
                                final Map customAttributes = appConstants.getCustomAttributes();
                                if (customAttributes != null) {
                                    final SortedMap sorted = sortSortingQuestions((Map<String, String>) customAttributes);
                                    faqList = parseSortingQuestions((Map<String, String>) sorted);
                                } else {
                                    faqList = (List) kotlin.collections.EmptyList.INSTANCE;
                                }


                                // An empty list leaves nothing to show, so the support ticket
                                // screen is started and this activity finishes right after.
                                if (!faqList.isEmpty()) {
                                    showFaqList(faqList);
                                } else {
                                    /* Open a basic support ticket activity if no FAQ entries are present */
                                    showSupportTicket(FaqLandingActivity.this);
                                    FaqLandingActivity.this.finish();
                                }
                            }
                        });
    }

    /**
     * Builds a new adapter with this activity as the click listener and installs a vertical linear
     * layout. It adds the levelup_faq_list_divider drawable as the divider when that drawable
     * resolves, then attaches the adapter.
     */
    protected final void showFaqList(final List<SupportFaq> faqList) {
        mAdapter = new FaqAdapter(faqList, this);

        getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        final DividerItemDecoration verticalDecoration = new DividerItemDecoration(getRecyclerView().getContext(),
                DividerItemDecoration.VERTICAL);
        final Drawable verticalDivider = AppCompatResources.getDrawable(getBaseContext(),
                ResourceIds.drawable.levelup_faq_list_divider);
        if (null != verticalDivider) {
            verticalDecoration.setDrawable(verticalDivider);
        }
        // The count check stops a repeated call from adding a second divider decoration, which
        // would draw every separator twice.
        if (getRecyclerView().getItemDecorationCount() == 0) {
            getRecyclerView().addItemDecoration(verticalDecoration);
        }

        getRecyclerView().setAdapter(mAdapter);
    }


    /**
     * URL opens the web view with the FAQ's destination plus a prefix and a title string. EMAIL
     * passes the whole FAQ as a Parcelable to the contact screen. LEVELUP opens a support ticket
     * for this FAQ. MISSED_POINTS starts the missed-points screen for a result that
     * onActivityResult checks.
     */
    @Override
    public final void onFaqSelected(final SupportFaq faq) {
        final SupportFaq.DestinationType destinationType = faq.getDestinationType();
        switch (destinationType) {
            case URL:
                final Intent intent = IntentFactory.createIntentForResource(this, ResourceIds.StringIds.levelup_activity_webview);
                WebViewActivity.putUrlExtras(intent, faq.getDestination(), getString(ResourceIds.StringIds.levelup_faq_url_destination_prefix),
                        getString(ResourceIds.StringIds.levelup_faq_url_destination_title));
                startActivity(intent);
                return;
            case EMAIL:
                final Intent intent2 = IntentFactory.createIntentForResource(this, ResourceIds.StringIds.levelup_activity_contact_support);
                intent2.putExtra(ContactSupportFaqActivity.getExtraSupportFaq(), (Parcelable) faq);
                startActivity(intent2);
                return;
            case LEVELUP:
                startSupportTicket(faq);
                return;
            case MISSED_POINTS:
                final Intent intent3 = IntentFactory.createIntentForResource(this, ResourceIds.StringIds.levelup_activity_missed_points);
                startActivityForResult(intent3,
                        MISSED_POINTS_REQUEST_CODE);
                return;
            // Any other type goes through sneakyThrow, so a checked Exception leaves this method
            // without a throws clause.
            default:
                throw sneakyThrow(new Exception("Unknown Support Destination Type"));
        }
    }

    /**
     * Filter the custom attributes down to the sorting questions and sort them by key length,
     * then by key.
     *
     * @param customAttributes The custom attributes to search through.
     * @return the sorted sorting questions.
     */
    protected static SortedMap<String, String>
    sortSortingQuestions(final Map<String, String> customAttributes) {
        final Map<String, String> sortingQuestionsMap = new LinkedHashMap<>();
        for (final Map.Entry<String, String> entry : customAttributes.entrySet()) {
            // matches() must cover the whole key, so both "sorting_question_1" and
            // "sorting_question_1_destination" pass the filter.
            final Matcher matcher = SORTING_QUESTION_PATTERN.matcher(entry.getKey());
            if (matcher.matches()) {
                sortingQuestionsMap.put(entry.getKey(), entry.getValue());
            }
        }
        // Ordering by length first makes numbered keys sort numerically within each digit count.
        // For example, "sorting_question_2" (18 chars) comes before "sorting_question_10" (19
        // chars), while plain string order would put "10" first.
        final Comparator lengthComparator = new Comparator() {

            public final int compare(final Object o1, final Object o2) {
                return kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(((String) o1).length()),
                        Integer.valueOf(((String) o2).length()));
            }
        };
        // Keys of equal length fall back to natural string order. Two different keys therefore
        // never compare equal, and the TreeMap drops no entry.
        final Comparator comparator1 = new Comparator() {

            public final int compare(final Object o2, final Object o3) {
                final int value = lengthComparator.compare(o2, o3);
                return value != 0 ? value : kotlin.comparisons.ComparisonsKt.compareValues((String) o2, (String) o3);
            }
        };
        final TreeMap<String, String> sortedMap = new TreeMap<String, String>(comparator1);
        sortedMap.putAll(sortingQuestionsMap);
        return sortedMap;
    }

    /**
     * Parse the given question strings into SupportFaq objects.
     *
     * @param sortingQuestions the question strings to try to parse.
     * @return the parsed question objects, in the map's order.
     */
    protected static List<SupportFaq>
    parseSortingQuestions(final Map<String, String> sortingQuestions) {
        // Walks the map in its iteration order and pairs each question key with the value stored
        // under that key plus "_destination".
        final List<SupportFaq> parsed = new ArrayList<>();
        for (final Map.Entry<String, String> entry : sortingQuestions.entrySet()) {
            final String questionKey = entry.getKey();
            final String questionValue = entry.getValue();
            // Stop at the first destination key.
            if (kotlin.text.StringsKt.contains((CharSequence) questionKey, (CharSequence) "_destination", false)) {
                // Destination keys are 12 characters longer than their question key, so they sort
                // after shorter keys. The loop ends at the first one, and any key sorting after it
                // is not parsed. For example, sorting_question_1 (18 chars) is read before
                // sorting_question_1_destination (30 chars) ends the loop.
                break;
            }
            final String destinationAttrKey = questionKey + "_destination";
            String destinationAttrValue = sortingQuestions.get(destinationAttrKey);

            // With no matching destination entry, the FAQ defaults to LEVELUP. For example,
            // "sorting_question_1" alone yields one SupportFaq with destination "LEVELUP".
            if (null == destinationAttrValue) {
                destinationAttrValue = SupportFaq.DestinationType.LEVELUP.name();
            }

            final SupportFaq faq =
                    new SupportFaq(questionValue, destinationAttrValue);

            parsed.add(faq);

        }

        return parsed;
    }

    /**
     * @return the screen's RecyclerView
     */
    private RecyclerView getRecyclerView() {

        // The view is cached per id in a lazily created map. A null lookup result is stored too,
        // but it counts as a miss, so findViewById runs again on the next call.
        final int resId = ResourceIds.id.levelup_faq_recycler_view;
        if (null == viewCache) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(resId);
        if (null == view) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        final RecyclerView view1 = (RecyclerView) view;
        return view1;
    }

    /**
     * Open a support ticket to the LevelUp service.
     */
    private void startSupportTicket(final SupportFaq faq) {

        final Intent intent = IntentFactory.createIntentForResource(this, ResourceIds.StringIds.levelup_activity_levelup_support_ticket);
        // A null FAQ, as passed by showSupportTicket, starts the ticket screen without an attached
        // FAQ.
        if (null != faq) {
            LevelUpSupportActivity.Companion.putSupportFaq(intent, faq);
        }
        // Started with SUPPORT_REQUEST_CODE, so a RESULT_OK return finishes this screen in
        // onActivityResult.
        startActivityForResult(intent, SUPPORT_REQUEST_CODE);
    }

    /**
     * Open a support ticket without an FAQ.
     *
     * @param screen the activity to open the support ticket from.
     */
    public static void showSupportTicket(final FaqLandingActivity screen) {
        screen.startSupportTicket(null);
    }

    /**
     * Throws the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the given throwable is rethrown unchanged. The
        // method never returns; its RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(final byte DEFAULT_CONSTRUCTOR_MARKER) {
            this();
        }

        /**
         * True only for the missed-points request code together with RESULT_OK.
         */
        public static boolean isMissedPointsResult(final int requestCode, final int resultCode) {
            return requestCode == getMissedPointsRequestCode() && resultCode == Activity.RESULT_OK;
        }
    }

    public static final int getMissedPointsRequestCode() {
        return MISSED_POINTS_REQUEST_CODE;
    }
}

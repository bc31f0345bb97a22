package com.meldelia.levelup.ui.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of {@link PagerAdapter} that represents each
 * page as a {@link Fragment} that is persistent in the
 * {@link FragmentManager} through its tag name.
 * <p>
 * This version of the pager will _remove_ and _destroy_ fragments as they are no longer
 * necessary. It will also keep a small amount of state about each fragment, so they can
 * be re-instantiated in their same state when they are restored.
 * </p>
 */
public abstract class SavedFragmentPagerAdapter extends PagerAdapter {

    /**
     * The fragment whose menu and user-visible hint are switched on. There is at most one at a
     * time, and null means none.
     */
    private Fragment currentPrimaryItem;

    /**
     * One transaction batches every add and remove until finishUpdate commits it. Null means nothing is
     * pending.
     */
    private FragmentTransaction currentTransaction;

    private final FragmentManager fragmentManager;

    /**
     * Indexed by page position. A slot is null for any position with no live fragment, so the list
     * can have holes.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Keyed by fragment tag, not position, so a page keeps its saved state only while its tag
     * stays the same.
     */
    private final HashMap<String, Fragment.SavedState> savedStates =
            new HashMap<>();

    /**
     * @param fragmentManager {@link FragmentManager} that will be used to perform transactions within
     *         this pager.
     */
    public SavedFragmentPagerAdapter(final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Called when a page is instantiated for a given position. A fragment already cached for
     * the position is returned if it still reports that position, or reports it unchanged.
     * <p>
     * Subclasses implement {@link #getItemTag(int)} to give each fragment the tag under which
     * it is added to the {@link FragmentManager}.
     * </p>
     * <p>
     * Subclasses implement {@link #getItem(int)} to return an instance
     * of a {@link Fragment}.
     * </p>
     *
     * @param container {@link ViewPager} from which this is called.
     * @param position Position within the {@link ViewPager}.
     * @return The instantiated {@link Fragment}.
     */
    @SuppressLint("CommitTransaction")
    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        // A cached fragment is reused while getItemPosition reports it unchanged or still at this
        // position. Otherwise a fresh one comes from getItem, and the stale one is not removed
        // here.
        if (fragments.size() > position) {
            final Fragment fragment = fragments.get(position);
            if (fragment != null) {
                final int itemPosition = getItemPosition(fragment);
                if (itemPosition == POSITION_UNCHANGED || itemPosition == position) {
                    return fragment;
                }
            }
        }

        // Begun lazily and shared with destroyItem, so all page changes in one update land in a
        // single transaction.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        final Fragment fragment = getItem(position);
        final String tag = getItemTag(position);

        new StringBuilder().append("Adding item #")
                           .append(position)
                           .append(": f=")
                           .append(fragment)
                           .append("t=")
                           .append(tag);

        // State saved by destroyItem under the same tag is restored here. This requires getItemTag
        // to return a stable tag for a page. setInitialSavedState must run before the fragment is
        // added, which is why it comes ahead of the transaction add.
        final Fragment.SavedState savedState = savedStates.get(tag);
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }
        // New pages start hidden. Only setPrimaryItem turns the menu and hint on for the primary page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        setFragment(position, fragment);

        // This tag is what destroyItem later reads back with getTag() to key the saved state.
        currentTransaction.add(container.getId(), fragment, tag);

        return fragment;
    }

    /**
     * This method is called when the {@link ViewPager} needs to destroy a page.
     * The fragment's state is kept under its tag while it is added, and the fragment
     * is removed from the {@link FragmentManager}.
     *
     * @param container {@link ViewPager} from which this is called.
     * @param position Position within the {@link ViewPager}.
     * @param object The instantiated {@link Fragment}.
     */
    @Override
    @SuppressLint("CommitTransaction")
    public final void destroyItem(final ViewGroup container, final int position,
            final Object object) {
        final Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // The tag is read from the fragment rather than from getItemTag(position), so state is
        // stored under the tag it was added with, even if positions have shifted.
        final String tag = fragment.getTag();
        new StringBuilder().append("Removing item #")
                           .append(position)
                           .append(": f=")
                           .append(fragment)
                           .append(" v=")
                           .append(fragment.getView())
                           .append("t=")
                           .append(tag);

        // State can only be saved for an added fragment. For one that is not added, any older
        // entry is dropped so it is not applied to the next instance.
        if (fragment.isAdded()) {
            savedStates.put(fragment.getTag(),
                    fragmentManager.saveFragmentInstanceState(fragment));
        } else {
            savedStates.remove(fragment.getTag());
        }

        // Clearing the slot stops instantiateItem from returning this fragment again.
        setFragment(position, null);

        currentTransaction.remove(fragment);
    }

    /**
     * This method should be implemented by the consuming class. It
     * takes an int representing position and is responsible for
     * returning the {@link Fragment} representing {@code position}.
     *
     * This method is called by {@link #instantiateItem(ViewGroup, int)}.
     * @param position position of the current pager item.
     * @return a {@link Fragment} representing this position.
     */
    public abstract Fragment getItem(int position);

    /**
     * This method should be implemented by the consuming class. It
     * takes an int representing position and is responsible for
     * returning the tag of the {@link Fragment} representing {@code position}.
     *
     * This method is called by {@link #instantiateItem(ViewGroup, int)}.
     * @param position position of the current pager item.
     * @return the tag of the {@link Fragment} at this position.
     */
    public abstract String getItemTag(int position);

    /**
     * Makes the given fragment the primary item, showing its menu and marking it visible
     * to the user, and hides the previous one.
     *
     * @param object {@link Object} representing the content of the primary item.
     */
    @Override
    public final void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        final Fragment fragment = (Fragment) object;
        // Repeated calls with the same fragment do nothing. A null argument just hides the
        // previous primary.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    /**
     * Checks that the container has a view id.
     *
     * @param container The {@link ViewGroup} we're working within.
     */
    @Override
    public final void startUpdate(final ViewGroup container) {
        // Fragments are added into the container by its id, so a container without one cannot host
        // pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    /**
     * Immediately commits the pending transaction, if one exists.
     */
    @Override
    public final void finishUpdate(final ViewGroup container) {
        if (currentTransaction != null) {
            // The field is cleared before the commit so that any call made during the commit
            // begins a new transaction rather than reusing this one.
            final FragmentTransaction cached = currentTransaction;
            currentTransaction = null;
            cached.commitNowAllowingStateLoss();
        }
    }

    /**
     * Tests if the {@link View} belongs to the given fragment.
     *
     * @param view {@link View} that we are currently working against.
     * @param object {@link Object} (fragment) that we are currently working against.
     * @return true if they match, false otherwise.
     */
    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        final Fragment fragment = (Fragment) object;
        return fragment.getView() == view;
    }

    /**
     * Returns a {@link android.os.Parcelable} representation of this class so its instance
     * state can be saved.
     *
     * @return A Bundle containing the state for this adapter's pages.
     */
    @Override
    public final Parcelable saveState() {
        // Stays null when there are neither saved states nor added fragments, so nothing is
        // stashed.
        Bundle state = null;
        // Stash the saved page states.
        if (!savedStates.isEmpty()) {
            state = new Bundle();
            // Two parallel arrays: tags[i] belongs with states[i]. restoreState rejects them if
            // their lengths differ.
            final String[] tags = new String[savedStates.size()];
            final Fragment.SavedState[] states =
                    new Fragment.SavedState[tags.length];
            int i = 0;
            for (final Map.Entry<String, Fragment.SavedState> entry :
                    savedStates.entrySet()) {
                tags[i] = entry.getKey();
                states[i] = entry.getValue();
                i++;
            }
            state.putStringArray("tags", tags);
            state.putParcelableArray("states", states);
        }
        // Stash the fragment states.
        for (int i = 0; i < fragments.size(); i++) {
            final Fragment fragment = fragments.get(i);
            if (fragment == null) {
                continue;
            }
            if (fragment.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // The key is "f" plus the position, for example "f3" for position 3. restoreState
                // parses the number after the leading 'f'. Fragments that are not added are
                // skipped.
                final String key = 'f' + String.valueOf(i);
                fragmentManager.putFragment(state, key, fragment);
            }
        }

        return state;
    }

    /**
     * Restores a {@link android.os.Parcelable} representation of this class so its state
     * can restored.
     *
     * @param parcelable - the parcel containing previous state for the pages.
     * @param loader - the class loader we're to inflate the classes with.
     */
    @Override
    public final void restoreState(final Parcelable parcelable,
            final ClassLoader loader) {
        if (parcelable != null) {
            final Bundle bundle = (Bundle) parcelable;
            // The class loader must be set before any Parcelable is read, or the fragment states
            // cannot be unmarshalled.
            bundle.setClassLoader(loader);

            final String[] tags = bundle.getStringArray("tags");
            final Parcelable[] parcelableStates = bundle.getParcelableArray("states");
            final Fragment.SavedState[] states;
            if (parcelableStates != null) {
                // Copies Parcelable[] into a SavedState[]. An element of another type makes
                // Arrays.copyOf throw ArrayStoreException.
                states = Arrays.copyOf(parcelableStates,
                        parcelableStates.length,
                        Fragment.SavedState[].class);
            } else {
                states = null;
            }

            // Restoring replaces the cached state rather than merging into it. A null parcelable
            // leaves both caches untouched.
            savedStates.clear();
            fragments.clear();

            if (tags != null) {
                // Tags without states, or arrays of different lengths, fail fast instead of
                // pairing tags with the wrong states.
                if (states == null) {
                    throw new IllegalStateException("states must not be null.");
                }

                if (tags.length != states.length) {
                    throw new IllegalStateException(
                            "tags and states must be the same length.");
                }

                for (int i = 0; i < tags.length; i++) {
                    savedStates.put(tags[i], states[i]);
                }
            }

            final Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                final String key = keys.next();
                // Every key starting with "f" is treated as a page key ("tags" is not one). A key
                // like "foo" would make parseInt throw NumberFormatException.
                if (key.startsWith("f")) {
                    final int index = Integer.parseInt(key.substring(1));
                    // A fragment that cannot be found leaves its slot null, so instantiateItem
                    // creates it again.
                    final Fragment fragment = fragmentManager.getFragment(bundle, key);
                    if (fragment != null) {
                        // Restored fragments start with their menu hidden until setPrimaryItem picks
                        // the primary page.
                        fragment.setMenuVisibility(false);
                        setFragment(index, fragment);
                    }
                }
            }
        }
    }

    /**
     * Sets a {@link Fragment} at the specified position in our local
     * cache.
     *
     * @param position Position of the fragment we want to add.
     * @param f Fragment to add or replace.
     */
    private void setFragment(final int position, final Fragment f) {
        // Pads with nulls so any position can be set. For example, with size 1 and position 3,
        // nulls are added at 1, 2 and 3, then slot 3 is set.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, f);
    }
}

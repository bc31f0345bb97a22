package com.meldelia.levelup.ui.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menuitem.FormRow;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ListAdapter;

/**
 * Custom RecyclerView.h used to be applied for MenuItem screen. Having a selective divider based on cell type.
 *
 * @property resources Used to get Divider Drawables for drawing
 * @property orientation Orientation of Divider. {Hardcoded to VERTICAL}
 */
public final class SelectiveDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Companion object holding static properties.
     */
    public static final Companion Companion = new Companion();

    /**
     * Divider is used to draw the divider between cells.
     */
    private Drawable divider;

    /**
     * Bounds used for drawing view.
     */
    private final Rect bounds;

    /**
     * Adapter for RecyclerView containing MenuItemEvent.
     */
    private final ListAdapter<FormRow, MenuItemEvent> adapter;

    /**
     * Orientation for the Divider. It is fixed to VERTICAL (1).
     */
    private final int orientation;

    /**
     * Resources.
     */
    private final Resources resources;

    /**
     * Primary constructor instantiate resources, orientation and bounds.
     *
     * @param adapter RecyclerView Adapter for checking viewType. Using it as dependency for correct types
     * @param resources used to load the divider drawables
     */
    public SelectiveDividerItemDecoration(@NonNull final ListAdapter<FormRow, MenuItemEvent> adapter, @NonNull final Resources resources) {
        super();

        this.adapter = adapter;
        // Fixed to 1 (vertical), so the check below never throws and only the vertical branches in
        // the drawing code are reached.
        this.orientation = 1;
        this.resources = resources;
        this.bounds = new Rect();

        if (orientation != 1) {
            /**
             * Custom supports only vertical orientation rendering.
             */
            throw new IllegalArgumentException("Invalid orientation. It can only be VERTICAL");
        }
    }

    @Override
    public final void onDraw(final Canvas canvas, @NonNull final RecyclerView parent) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == 1) {
            // Saves the canvas before the padding clip so that restore at the end undoes the clip
            // for drawing done after this decoration.
            canvas.save();
            final int left;
            final int right;
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(
                        left,
                        parent.getPaddingTop(),
                        right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final int position = parent.getChildAdapterPosition(child);
                // -1 means the child has no adapter position
                if (position != -1 && shouldDrawDivider(parent, position)) {
                    parent.getDecoratedBoundsWithMargins(child, bounds);
                    // Adds the child's translation so the divider follows item animations instead
                    // of staying at the resting layout position.
                    final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                    // Uses the divider chosen by the most recent shouldDrawDivider call; the check
                    // must run just before this line for each child.
                    final int top = bottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
            canvas.restore();
        }
    }

    @Override
    public final void getItemOffsets(final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent,
            @NonNull final RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // The bottom inset must equal the height of the divider drawn below, or the divider would
        // overlap the next cell.
        if (position != -1 && shouldDrawDivider(parent, position)) {
            if (orientation == 1) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Checks the next cell type and returns accordingly.
     *
     * @param parent the RecyclerView holding the cells
     * @param position the position is used to fetch the next cell.
     * @return Boolean whether the divider should be drawn or not
     */
    private boolean shouldDrawDivider(@NonNull final RecyclerView parent, final int position) {
        final RecyclerView.Adapter adapter = parent.getAdapter();
        // The last position never gets a divider, so position + 1 in the type checks always stays
        // in range.
        return position < (adapter.getItemCount() - 1) && isDividerType(position);
    }

    /**
     * Checks whether the cell needs divider or not.
     *
     * @param position the position to fetch the next and current cell.
     * @return Boolean whether the divider should be drawn or not
     */
    private boolean isDividerType(final int position) {
        // The header check runs first; when it matches, the item check is skipped and the header
        // drawable stays selected.
        return checkHeaderDivider(position) || checkItemDivider(position);
    }

    /**
     * Checks whether both the current and the next cell are of view type 2.
     *
     * @param position used to pick up the adapter item
     * @return true if the current and the next cell are both of view type 2. Else false
     */
    private boolean checkHeaderDivider(final int position) {
        final int currentItemViewType = adapter.getItemViewType(position);
        final int nextItemViewType = adapter.getItemViewType(position + 1);
        // View type 2 is treated as a header, so a divider appears only between two headers in a
        // row.
        final boolean isDividerRequired = currentItemViewType == 2 && nextItemViewType == 2;

        if (isDividerRequired) {
            final Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.levelup_menu_item_header_divider, null);
            if (drawable == null) {
                throw sneakyThrow(new Exception("SelectiveDivider: Missing header divider drawable Resource"));
            }
            divider = drawable;
        }

        return isDividerRequired;
    }

    /**
     * This the logic to check whether the options item or should be there between the items.
     *
     * @param position used to pick up the adapter item
     * @return true if current cell is option and if next cell is option or of view type 6. Else false
     */
    private boolean checkItemDivider(final int position) {
        final int currentItemViewType = adapter.getItemViewType(position);
        final int nextItemViewType = adapter.getItemViewType(position + 1);
        // An option cell (types 3 to 5) gets a divider before another option cell or before a cell
        // of type 6.
        final boolean isDividerRequired = isOptionType(currentItemViewType) && (isOptionType(nextItemViewType) || (nextItemViewType == 6));
        if (isDividerRequired) {
            final Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.levelup_menu_item_options_divider, null);
            if (drawable == null) {
                throw sneakyThrow(new Exception("SelectiveDivider: Missing item divider drawable Resource"));
            }
            divider = drawable;
        }
        return isDividerRequired;
    }

    /**
     * Checks if current item is an Option type.
     *
     * @param type the view type to check
     * @return true if the view type is 3, 4 or 5
     */
    private static boolean isOptionType(int type) {

        return (type == 3) || (type == 4) || type == 5;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Java erases T, so the cast is unchecked and the checked exception escapes without being
        // declared. The return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * This defines the static properties for usage for this class.
     */
    public static final class Companion {

        /**
         * Private Constructor
         */
        private Companion() {
            // There are no properties or constants here right now
        }

    }
}

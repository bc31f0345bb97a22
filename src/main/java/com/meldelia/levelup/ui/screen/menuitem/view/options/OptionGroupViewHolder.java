package com.meldelia.levelup.ui.screen.menuitem.view.options;

import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menuitem.FormRow.OptionGroupItem;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.menuitem.OptionAppearance;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * A {@link ItemViewHolder} that displays an {@link OptionGroupItem}.
 */
public final class OptionGroupViewHolder extends ItemViewHolder {

    /**
     * The header data of the option group.
     */
    private OptionGroupItem mGroupHeader;

    /**
     * The appearance of this row.
     */
    private OptionAppearance mAppearance;

    /**
     * The caret that shows whether the option group is expanded or collapsed.
     */
    private ImageView mDropDownCaret;

    /**
     * The view that renders the option group's subtitle.
     */
    private TextView mSubtitle;

    /**
     * The view that renders the option group's title.
     */
    private TextView mTitle;

    /**
     * Creates a new {@link OptionGroupViewHolder} that knows how to render an {@link
     * OptionGroupItem}.
     *
     * @param viewGroup the ViewGroup that will contain this view.
     * @param eventSender the event sender that will receive {@link MenuItemEvent} events.
     */
    public OptionGroupViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_option_group, eventSender);
    }

    /**
     * Views are looked up again on every bind, so each field always refers to this holder's
     * current item view. The header is stored so the click listener reads the latest bound state.
     */
    @Override
    public final void bind(@NonNull final Object item) {
        final OptionGroupItem groupHeader = (OptionGroupItem) item;
        mGroupHeader = groupHeader;
        mAppearance = groupHeader.appearance;
        mDropDownCaret =
                itemView.findViewById(R.id.levelup_order_ahead_option_group_dropdown);
        mSubtitle = itemView.findViewById(R.id.levelup_order_ahead_option_group_subtitle);
        mTitle = itemView.findViewById(R.id.levelup_order_ahead_option_group_name);

        // A fresh listener is attached on every bind. It reads mGroupHeader when clicked, not when
        // attached, so a recycled holder toggles whichever group it shows at that moment.
        itemView.setOnClickListener(new OptionGroupClickListener(this));

        itemView.setBackgroundResource(mAppearance.backgroundResource);

        mDropDownCaret.setImageResource(mGroupHeader.expanded ?
                R.drawable.levelup_option_group_dropdown_expanded :
                R.drawable.levelup_option_group_dropdown_collapsed);
        // A dropDownColor of 0 means no color resource was given, and the caret keeps its
        // drawable's own color. A filter set by an earlier bind is not cleared here.
        if (mAppearance.dropDownColor != 0) {
            mDropDownCaret.setColorFilter(
                    ContextCompat.getColor(itemView.getContext(), mAppearance.dropDownColor)
            );
        }

        mSubtitle.setText(mGroupHeader.subtitle);
        TextViewCompat.setTextAppearance(mSubtitle, mAppearance.subtitleAppearance);
        // The subtitle font is applied here and again by applyFont just below. Both calls take the
        // same path string, so the result is the same either way.
        final String subtitleFontPath = itemView.getContext().getString(mAppearance.subtitleFont);
        // An empty font path means no custom font, and the view keeps the font from its text
        // appearance.
        if (!subtitleFontPath.isEmpty()) {
            CalligraphyUtils.applyFontToTextView(itemView.getContext(), mSubtitle,
                    subtitleFontPath);
        }
        applyFont(mSubtitle, mAppearance.subtitleFont);
        setTextColor(mSubtitle, mAppearance.subtitleColor);

        mTitle.setText(mGroupHeader.title);
        // The text appearance is set before the font and color, because setting an appearance
        // replaces the typeface and color; calling it later would undo both.
        TextViewCompat.setTextAppearance(mTitle, mAppearance.titleAppearance);
        applyFont(mTitle, mAppearance.titleFont);
        setTextColor(mTitle, mAppearance.titleColor);
    }

    /**
     * Applies the provided font.
     *
     * @param view the text view to apply the font to.
     * @param textStyle the resource ID of the font path to apply.
     */
    private void applyFont(@NonNull final TextView view, @StringRes final int textStyle) {
        // The font is given as a string resource holding a font path. An empty string skips the
        // call instead of asking Calligraphy to load a blank path.
        final String fontPath = itemView.getContext().getString(textStyle);
        if (!fontPath.isEmpty()) {
            CalligraphyUtils.applyFontToTextView(itemView.getContext(), view, fontPath);
        }
    }

    /**
     * When toggled, sends a {@link MenuItemEvent.OptionGroupToggled}.
     */
    final class OptionGroupClickListener implements View.OnClickListener {
        @NonNull
        final OptionGroupViewHolder holder;

        public final void onClick(final View view) {
            // The event asks for the opposite of the current expanded state. The caret image only
            // changes when the group is bound again with new data.
            holder.sendEvent(new MenuItemEvent.ExpandGroupClicked(mGroupHeader.id));
        }

        OptionGroupClickListener(@NonNull final OptionGroupViewHolder holder) {
            this.holder = holder;
        }
    }

    /**
     * Sets the text color of the provided {@link TextView} to the provided {@link ColorRes}.
     *
     * @param view the view to set the color of (if applicable).
     * @param resId the resource ID of the color to set.  If 0, no action is taken.
     */
    private static void setTextColor(@NonNull final TextView view,
            @ColorRes final int resId) {

        // A resId of 0 is skipped, so the view keeps whatever color its text appearance gave it.
        if (resId != 0) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), resId));
        }
    }
}

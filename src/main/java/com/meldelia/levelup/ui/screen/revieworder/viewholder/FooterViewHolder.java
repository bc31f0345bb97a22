/*
 * Shows a section header row. Its bind casts the item to HeaderItem and passes the title and the
 * subtitle, each with its text and resource id, to show. The class is not final, so another holder
 * can extend it and reuse this bind.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.HeaderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} for view type 6, a section's {@link HeaderItem}: its title and subtitle,
 * each from its text or else its string resource; a subtitle with neither is hidden.
 */
public class FooterViewHolder extends ItemViewHolder {

    public FooterViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_row_header, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        final HeaderItem header = (HeaderItem) item;
        show(R.id.levelup_review_order_header_title, header.title, header.titleResId);
        show(R.id.levelup_review_order_header_subtitle, header.subtitle, header.subtitleResId);
    }

    private void show(final int viewId, @Nullable final String text, @Nullable final Integer resId) {
        final TextView view = itemView.findViewById(viewId);
        // Text wins over the resource id. Example: with text null and resId set, that string
        // resource is loaded; with both null, the result is null.
        final CharSequence shown = text != null ? text
                : resId != null ? itemView.getContext().getText(resId) : null;
        view.setText(shown);
        // A null or empty result hides the view with GONE so it takes no space; this applies to
        // the title as well as the subtitle.
        view.setVisibility(shown == null || shown.length() == 0 ? View.GONE : View.VISIBLE);
    }
}

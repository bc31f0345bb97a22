/*
 * Shows one MenuListPage as a vertical list. The constructor finds a RecyclerView and a TextView
 * under the given root view by resource id, with casts that throw ClassCastException if a found
 * view has another type. render joins the page's resolved time-scope messages into the TextView,
 * attaches the adapter and a fresh LinearLayoutManager to the RecyclerView, makes it visible, and
 * only then hands the page's items to the adapter. The adapter is shared across renders, while the
 * layout manager is replaced on every call.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ListAdapter;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuListPage;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MenuListView {
    /**
     * Companion has no members beyond its constructors.
     */
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Null until the first render call, which assigns a new manager every time.
     */
    private RecyclerView.LayoutManager layoutManager;
    private final View view;
    private final ListAdapter<OrderAheadMenuItem, MenuEvent> adapter;
    private final RecyclerView.ItemDecoration itemDecoration;
    private final RecyclerView recyclerView;
    private final TextView timescopeMessage;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public MenuListView(View view2, ListAdapter<OrderAheadMenuItem, MenuEvent> listAdapter) {
        Intrinsics.checkParameterIsNotNull(view2, "view");
        Intrinsics.checkParameterIsNotNull(listAdapter, "adapter");
        this.view = view2;
        this.adapter = listAdapter;
        // Fixed to null in this constructor, so render skips its decoration step.
        this.itemDecoration = null;
        View requiredChildView = ViewFinder.requireChildView(this.view,
                ResourceIds.id.levelup_menu_item_list);
        Intrinsics.checkExpressionValueIsNotNull(requiredChildView, "LayoutUtil.getRequiredVi…d.levelup_menu_item_list)");
        this.recyclerView = (RecyclerView) requiredChildView;
        View requiredChildView2 = ViewFinder.requireChildView(this.view,
                ResourceIds.id.levelup_timescope_message);
        Intrinsics.checkExpressionValueIsNotNull(requiredChildView2, "LayoutUtil.getRequiredVi…evelup_timescope_message)");
        this.timescopeMessage = (TextView) requiredChildView2;
    }

    /**
     * Delegates to the two-argument constructor; the byte is ignored.
     */
    public MenuListView(View view2, ListAdapter listAdapter, byte b) {
        this(view2, listAdapter);
    }

    public final void render(MenuListPage menuListPage) {
        Intrinsics.checkParameterIsNotNull(menuListPage, "page");
        TextView textView = this.timescopeMessage;
        Iterable<FlexText> iterable = menuListPage.timescopeMessages;
        // Capacity is the iterable's size when it is a Collection, otherwise 10.
        Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (FlexText resolve : iterable) {
            // Each FlexText is resolved against the root view's context, in list order.
            Context context = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
            arrayList.add(resolve.resolve(context));
        }
        // Messages are joined with newlines, with no prefix or suffix; limit -1 means no
        // truncation, so "..." is never added. For example, "A" and "B" give "A\nB", and an empty
        // list gives "".
        textView.setText(kotlin.collections.CollectionsKt.joinToString((Iterable) (List) arrayList, (CharSequence) "\n", "", "", -1, "...",
                null));
        this.recyclerView.setAdapter(this.adapter);
        // Tells the RecyclerView that adapter content changes do not alter its own size.
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this.view.getContext());
        RecyclerView recyclerView2 = this.recyclerView;
        RecyclerView.LayoutManager layoutManager2 = this.layoutManager;
        // The field was assigned just above, so this check cannot fire here.
        if (layoutManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }
        recyclerView2.setLayoutManager(layoutManager2);
        this.recyclerView.setVisibility(View.VISIBLE);
        RecyclerView.ItemDecoration decoration = this.itemDecoration;
        if (decoration != null) {
            this.recyclerView.addItemDecoration(decoration);
        }
        // Items are pushed last, after the adapter and layout manager are attached to the
        // RecyclerView.
        ListAdapter.updateItemsWithoutListener(this.adapter, menuListPage.listItems);
    }
}

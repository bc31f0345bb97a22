package com.meldelia.levelup.ui.screen.orderaheadmenu.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.viewstate.observer.ViewStateObserver;
import com.meldelia.levelup.ui.screen.common.dialog.DialogData;
import com.meldelia.levelup.ui.screen.common.dialog.DialogPresenter;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Renders the state of the menu onto its top level views, shows its dialogs and forwards menu events.
 */
public final class OrderAheadMenuViewBinder implements ViewStateObserver<MenuViewState, MenuEvent> {

    /**
     * The top level views whose visibility this binder changes.
     */
    private final MenuChildViews view;

    @NonNull
    private final Function1<MenuEvent, Unit> eventSender;

    /**
     * @param eventSender invoked with an [MenuEvent] when a specific event needs to fire.
     * @param view the top level views that are changed based on the UI state being rendered.
     */
    public OrderAheadMenuViewBinder(@NonNull Function1<? super MenuEvent, Unit> eventSender, @NonNull MenuChildViews view) {
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.eventSender = (Function1<MenuEvent, Unit>) eventSender;
        this.view = view;
    }

    @Override
    public final void onViewAction(@NonNull MenuEvent menuEvent) {
        Intrinsics.checkParameterIsNotNull(menuEvent, "event");
        this.eventSender.invoke(menuEvent);
    }

    @Override
    public final void renderViewEffect(@NonNull MenuViewState menuViewState) {
        Intrinsics.checkParameterIsNotNull(menuViewState, "state");
        // Exactly one of spinner and container is visible: 0 is View.VISIBLE and 8 is View.GONE.
        if (menuViewState.loading) {
            this.view.loadingSpinner.setVisibility(0);
            this.view.container.setVisibility(8);
        } else {
            this.view.loadingSpinner.setVisibility(8);
            this.view.container.setVisibility(0);
        }
        DialogData dialogData = menuViewState.dialogData;
        // With no dialog data nothing is shown; the same data in a later state is shown again on
        // each render.
        if (dialogData != null) {
            DialogPresenter dialogPresenter = DialogPresenter.INSTANCE;
            Context context = this.view.container.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "view.container.context");
            // Dialog buttons send their events through the same sender as onViewAction.
            DialogPresenter.show(context, dialogData, this.eventSender);
        }
    }
}

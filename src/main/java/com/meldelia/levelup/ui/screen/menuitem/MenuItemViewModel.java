package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.screen.menuitem.options.CustomerNameUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.ExpandGroupUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.FormReducer;
import com.meldelia.levelup.ui.screen.menuitem.options.InstructionsUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.ItemQuantityUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.MenuItemFormUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.QuantityChangeUpdate;
import com.meldelia.levelup.ui.screen.menuitem.options.SaveUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.ShowMoreUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.ZeroQuantityOptionUpdate;
import com.meldelia.levelup.ui.screen.menuitem.usecase.MenuItemUseCase;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartCommand;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartUseCase;
import com.meldelia.levelup.ui.screen.mvvm.ReactiveViewModel;

import g.d.a.ar;

import java.util.concurrent.TimeUnit;

/**
 * ViewModel for the menu item screen.
 */

public class MenuItemViewModel extends ReactiveViewModel<MenuItemEvent> {

    public static final Companion Companion = new Companion();

    private final MenuItemUseCase menuItemUseCase;
    final MenuItemFormatter formatter;
    private final UpdateCartUseCase updateCartUseCase;
    private final SchedulerProvider schedulers;

    private final g.i.b_2<MenuItemEffect> errorStatePublisher = g.i.b_2.b();
    private final g.i.b_2<NavigationEvent> navigationStatePublisher =
            g.i.b_2.b();
    private final g.i.b_2<ScrollState> scrollStatePublisher = g.i.b_2.b();
    private final g.i.b_2<AddButtonState> addButtonStatePublisher = g.i.b_2.b();
    private final g.i.b_2<UpdateButtonState> updateButtonStatePublisher =
            g.i.b_2.b();

    public final g.f_2<FormState> viewState;
    public final g.f_2<MenuItemEffect> errorState;
    public final g.f_2<NavigationEvent> navigationState;
    public final g.f_2<ScrollState> scrollState;
    public final g.f_2<AddButtonState> addButtonState;
    public final g.f_2<UpdateButtonState> updateButtonState;

    public MenuItemViewModel(MenuItemUseCase menuItemUseCase,
            UpdateCartUseCase updateCartUseCase,
            MenuItemFormatter formatter,
            SchedulerProvider schedulers) {
        this.menuItemUseCase = menuItemUseCase;
        this.updateCartUseCase = updateCartUseCase;
        this.formatter = formatter;
        this.schedulers = schedulers;

        // Each event is held back by its own timer before it reaches the reducer chain, and the
        // first stream is seeded with a Load event so the menu item is fetched before any user
        // input.
        viewState = ar.e(viewEvents
                .a((g.c.f_2) event -> timerFor((MenuItemEvent) event))
                .d(new MenuItemEvent.Load())
                .a((g.f_2.c_2) events -> ((g.f_2) events)
                        .b((g.c.b_2) event -> {
                            // Scroll requests are sent out here as a side effect and then filtered
                            // out, so they never reach a reducer or change the form state.
                            if (event instanceof MenuItemEvent.ScrollToGroup) {
                                publishScroll(((MenuItemEvent.ScrollToGroup) event).index);
                            }
                        })
                        .b((g.c.f_2) NonNavigationFilter.INSTANCE))
                .c((g.c.f_2) event -> updaterFor((MenuItemEvent) event))
                .a(new FormState(), (g.c.g_2) FormCombiner.INSTANCE)
                .a((g.c.g_2) FormEquality.INSTANCE)
                .j()
                .b((g.c.b_2) formState -> publishButtonStates(((FormState) formState).totals.total))
                .b((g.c.b_2) formState -> handleEvent(((FormState) formState).formChange))
                .g((g.c.f_2) EmptyFormFactory.INSTANCE)
                .b(schedulers.getComputationScheduler())
                .a(schedulers.mainThread()))
                .e(g.c.c_2.a());

        errorState = ar.e(errorStatePublisher.j())
                .e(g.c.c_2.a());
        // Navigation events are exposed directly, with no scheduler switch, unlike the scroll and
        // button streams.
        navigationState = navigationStatePublisher;
        scrollState = asMainThreadObservable(scrollStatePublisher);
        addButtonState = asMainThreadObservable(addButtonStatePublisher);
        updateButtonState = asMainThreadObservable(updateButtonStatePublisher);
    }

    private void closeScreen() {
        navigationStatePublisher.c_(NavigationEvent.Close.INSTANCE);
    }

    /**
     * Work is moved to the computation scheduler and delivered on the main thread, so the view
     * sees these values only on the main thread.
     */
    private <T> g.f_2<T> asMainThreadObservable(g.i.b_2<T> subject) {
        return subject.g()
                .b(schedulers.getComputationScheduler())
                .a(schedulers.mainThread());
    }

    private g.f_2<FormReducer> createSaveUpdater() {
        return g.f_2.b(new SaveUpdater(updateCartUseCase));
    }

    /**
     * Instruction edits wait 450 ms while every other event waits 0 ms; with a switch-style
     * operator a newer keystroke within 450 ms replaces the pending one.
     */
    private g.f_2 timerFor(MenuItemEvent event) {
        long timerMs = event instanceof MenuItemEvent.InstructionsChanged ? 450L : 0L;
        return g.f_2.a(timerMs, TimeUnit.MILLISECONDS,
                schedulers.timer());
    }

    /**
     * Maps each event to a stream of FormReducer; any event type not listed here falls through and
     * submits the cart.
     */
    private g.f_2 updaterFor(MenuItemEvent event) {
        if (event instanceof MenuItemEvent.Load) {
            return menuItemUseCase.get()
                    .e((g.c.f_2) it -> new MenuItemFormUpdater(
                            ((MenuItemUseCase.Loaded) it).menuItemData, formatter));
        } else if (event instanceof MenuItemEvent.InstructionsChanged) {
            return g.f_2.b(new InstructionsUpdater(
                    ((MenuItemEvent.InstructionsChanged) event).text));
        } else if (event instanceof MenuItemEvent.CustomerNameChanged) {
            return g.f_2.b(new CustomerNameUpdater(
                    ((MenuItemEvent.CustomerNameChanged) event).name));
        } else if (event instanceof MenuItemEvent.QuantityChanged) {
            int delta = ((MenuItemEvent.QuantityChanged) event).delta;
            return g.f_2.b(new ItemQuantityUpdater(delta, formatter));
        } else if (event instanceof MenuItemEvent.OptionSelected) {
            MenuItemEvent.OptionSelected e = (MenuItemEvent.OptionSelected) event;
            long optionId = e.optionId;
            boolean isAdd = e.isAdd;
            // The option groups are selected but not used; the updater depends only on the option
            // id and the add flag.
            return menuItemUseCase.get()
                    .e((g.c.f_2) ItemGroupsSelector.INSTANCE)
                    .e((g.c.f_2) optionGroups -> createOptionUpdater(optionId, isAdd));
        } else if (event instanceof MenuItemEvent.OptionClicked) {
            long optionId = ((MenuItemEvent.OptionClicked) event).optionId;
            return g.f_2.b(new ZeroQuantityOptionUpdate(optionId, formatter));
        } else if (event instanceof MenuItemEvent.ShowMoreClicked) {
            long groupId = ((MenuItemEvent.ShowMoreClicked) event).groupId;
            return g.f_2.b(new ShowMoreUpdater(groupId, formatter));
        } else if (event instanceof MenuItemEvent.ExpandGroupClicked) {
            long groupId = ((MenuItemEvent.ExpandGroupClicked) event).groupId;
            return g.f_2.b(new ExpandGroupUpdater(groupId, formatter));
        } else if (event instanceof MenuItemEvent.SaveClicked) {
            // Save and Add produce the same reducer, so they behave the same in the form.
            return createSaveUpdater();
        } else if (event instanceof MenuItemEvent.AddClicked) {
            return createSaveUpdater();
        } else {
            return updateCartUseCase.execute(new UpdateCartCommand.Submit())
                    .e((g.c.f_2) CartUpdaterMapper.INSTANCE);
        }
    }

    private void publishButtonStates(long total) {
        addButtonStatePublisher.c_(new AddButtonState(formatter.formatAddButtonLabel(total)));
        updateButtonStatePublisher.c_(
                new UpdateButtonState(formatter.formatUpdateButtonLabel(total)));
    }

    /**
     * Close and Back both close the screen; ScrollTo becomes an error effect carrying the group
     * index to reveal.
     */
    private void handleEvent(FormChange event) {
        if (FormChange.Close.INSTANCE.equals(event)) {
            closeScreen();
        } else if (FormChange.Back.INSTANCE.equals(event)) {
            closeScreen();
        } else if (FormChange.Dismiss.INSTANCE.equals(event)) {
            errorStatePublisher.c_(new MenuItemEffect.Dismiss());
        } else if (event instanceof FormChange.ScrollTo) {
            int scrollIndex = ((FormChange.ScrollTo) event).index;
            errorStatePublisher.c_(new MenuItemEffect.Show(scrollIndex));
        } else if (FormChange.Navigate.INSTANCE.equals(event)) {
            navigationStatePublisher.c_(NavigationEvent.Navigate.INSTANCE);
        }
    }

    private void publishScroll(int index) {
        scrollStatePublisher.c_(new ScrollState(index));
    }

    private QuantityChangeUpdate createOptionUpdater(long optionId, boolean isAdd) {
        return new QuantityChangeUpdate(optionId, isAdd, formatter);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

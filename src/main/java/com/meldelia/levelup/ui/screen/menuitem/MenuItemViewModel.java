/*
 * Turns the screen's user events into a stream of form states, plus side streams for the error
 * snackbar, navigation, scrolling and the two button labels. Events are held back briefly in
 * arrival order and scroll requests are diverted to the scroll stream. Every other event becomes
 * reducers that are folded over an empty FormState. Each new distinct state republishes both
 * button labels from its price and turns its change field into an effect or a navigation result.
 * All five subjects are fed only from callbacks inside that chain.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.screen.menuitem.options.CustomerNameUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.ExpandGroupUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.FormReducer;
import com.meldelia.levelup.ui.screen.menuitem.options.InstructionsUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.CounterFormReducer;
import com.meldelia.levelup.ui.screen.menuitem.options.MenuItemFormUpdate;
import com.meldelia.levelup.ui.screen.menuitem.options.QuantityChangeUpdate;
import com.meldelia.levelup.ui.screen.menuitem.options.SaveUpdater;
import com.meldelia.levelup.ui.screen.menuitem.options.ReplaceNestedOptionsUpdate;
import com.meldelia.levelup.ui.screen.menuitem.options.ZeroQuantityOptionUpdate;
import com.meldelia.levelup.ui.screen.menuitem.usecase.MenuItemUseCase;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartCommand;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartUseCase;
import com.meldelia.levelup.ui.screen.mvvm.ReactiveViewModel;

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

    /**
     * PublishSubjects keep no history, so values published while nothing is subscribed are lost.
     * errorState's replay(1) only keeps effects that arrive after its first subscriber connects
     * it.
     */
    private final rx.subjects.PublishSubject<MenuItemEffect> errorStatePublisher = rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<ScreenResult> navigationStatePublisher =
            rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<ScrollState> scrollStatePublisher = rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<AddButtonState> addButtonStatePublisher = rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<UpdateButtonState> updateButtonStatePublisher =
            rx.subjects.PublishSubject.create();

    public final rx.Observable<FormState> viewState;
    public final rx.Observable<MenuItemEffect> errorState;
    public final rx.Observable<ScreenResult> navigationState;
    public final rx.Observable<ScrollState> scrollState;
    public final rx.Observable<AddButtonState> addButtonState;
    public final rx.Observable<UpdateButtonState> updateButtonState;

    public MenuItemViewModel(MenuItemUseCase menuItemUseCase,
            UpdateCartUseCase updateCartUseCase,
            MenuItemFormatter formatter,
            SchedulerProvider schedulers) {
        this.menuItemUseCase = menuItemUseCase;
        this.updateCartUseCase = updateCartUseCase;
        this.formatter = formatter;
        // schedulers is read immediately while the streams below are assembled, so it has to be
        // assigned before them.
        this.schedulers = schedulers;

        // Order matters here. publish shares viewEvents with holdBack's lookahead, and concatMap
        // releases held events in arrival order. startWith puts Load ahead of every user event,
        // and scroll events are published and then filtered out. flatMap turns each event into
        // reducers, whose emissions may interleave when use cases answer asynchronously. scan
        // folds them from an empty FormState, and distinctUntilChanged drops repeats so the side
        // effects fire once per real change. onErrorReturn swaps an error for an empty form and
        // ends the stream. replay(1).autoConnect starts on the first subscriber and hands later
        // ones the latest state.
        viewState = viewEvents
                .publish((rx.functions.Func1) shared -> ((rx.Observable) shared).concatMap(
                        (rx.functions.Func1) event -> holdBack((MenuItemEvent) event, (rx.Observable) shared)))
                .startWith(new MenuItemEvent.Load())
                .compose((rx.Observable.Transformer) events -> ((rx.Observable) events)
                        .doOnNext((rx.functions.Action1) event -> {
                            // Scroll requests go straight to the scroll stream here and, since the
                            // next step filters them out, never reach the form.
                            if (event instanceof MenuItemEvent.ScrollToGroup) {
                                publishScroll(((MenuItemEvent.ScrollToGroup) event).index);
                            }
                        })
                        .filter((rx.functions.Func1) NonNavigationFilter.INSTANCE))
                .flatMap((rx.functions.Func1) event -> updaterFor((MenuItemEvent) event))
                .scan(new FormState(), (rx.functions.Func2) FormCombiner.INSTANCE)
                .distinctUntilChanged((rx.functions.Func2) FormEquality.INSTANCE)
                .onBackpressureLatest()
                .doOnNext((rx.functions.Action1) formState -> publishButtonStates(((FormState) formState).price.value))
                .doOnNext((rx.functions.Action1) formState -> handleEvent(((FormState) formState).change))
                .onErrorReturn((rx.functions.Func1) EmptyFormFactory.INSTANCE)
                .subscribeOn(schedulers.getComputationScheduler())
                .observeOn(schedulers.getMainScheduler())
                .replay(1)
                .autoConnect();

        // There is no scheduler switch here, so effects arrive on the thread running the viewState
        // chain before its observeOn. replay(1) hands the latest Show or Dismiss to each new
        // subscriber.
        errorState = errorStatePublisher.onBackpressureLatest()
                .replay(1)
                .autoConnect();
        // Navigation events, like the scroll and button streams, are delivered on the main thread.
        navigationState = asMainThreadObservable(navigationStatePublisher);
        scrollState = asMainThreadObservable(scrollStatePublisher);
        addButtonState = asMainThreadObservable(addButtonStatePublisher);
        updateButtonState = asMainThreadObservable(updateButtonStatePublisher);
    }

    private void closeScreen() {
        navigationStatePublisher.onNext(ScreenResult.Cancelled.INSTANCE);
    }

    /**
     * subscribeOn moves only the subscription onto the computation scheduler; observeOn makes
     * observers receive values on the main scheduler.
     */
    private <T> rx.Observable<T> asMainThreadObservable(rx.subjects.PublishSubject<T> subject) {
        return subject.asObservable()
                .subscribeOn(schedulers.getComputationScheduler())
                .observeOn(schedulers.getMainScheduler());
    }

    /**
     * Both save and add clicks come through here and emit a single SaveUpdater holding the cart
     * use case.
     */
    private rx.Observable<FormReducer> createSaveUpdater() {
        return rx.Observable.just(new SaveUpdater(updateCartUseCase));
    }

    /**
     * Instruction edits wait 450 ms and every other event waits 0 ms, so even immediate events hop
     * onto the computation scheduler.
     */
    private rx.Observable timerFor(MenuItemEvent event) {
        long timerMs = event instanceof MenuItemEvent.InstructionsChanged ? 450L : 0L;
        return rx.Observable.timer(timerMs, TimeUnit.MILLISECONDS,
                schedulers.getComputationScheduler());
    }

    /**
     * Example: typing "a" and then "ab" within 450 ms drops "a". "ab" is then emitted 450 ms after
     * concatMap reaches it, unless an event of another kind arrives first and releases it at once.
     * take(1) below ends the inner stream so concatMap can start the next event.
     */
    private rx.Observable holdBack(MenuItemEvent event, rx.Observable events) {
        rx.Observable timer = timerFor(event);
        if (event instanceof MenuItemEvent.InstructionsChanged) {
            // A newer instruction edit drops this one; any other event releases it at once.
            timer = rx.Observable.amb(timer, events.take(1).filter(
                    (rx.functions.Func1) next -> !(next instanceof MenuItemEvent.InstructionsChanged)));
        }
        return timer.take(1).map((rx.functions.Func1) ignored -> event);
    }

    /**
     * Each branch builds the reducers for one event type. Any event not matched here runs the cart
     * submit command and maps its result to a saved or reset reducer.
     */
    private rx.Observable updaterFor(MenuItemEvent event) {
        if (event instanceof MenuItemEvent.Load) {
            // Emits one MenuItemFormUpdate per emission of the menu item use case.
            return menuItemUseCase.get()
                    .map((rx.functions.Func1) it -> new MenuItemFormUpdate(
                            ((MenuItemUseCase.Loaded) it).menuItemData, formatter));
        } else if (event instanceof MenuItemEvent.InstructionsChanged) {
            return rx.Observable.just(new InstructionsUpdater(
                    ((MenuItemEvent.InstructionsChanged) event).text));
        } else if (event instanceof MenuItemEvent.CustomerNameChanged) {
            return rx.Observable.just(new CustomerNameUpdater(
                    ((MenuItemEvent.CustomerNameChanged) event).name));
        } else if (event instanceof MenuItemEvent.QuantityChanged) {
            int delta = ((MenuItemEvent.QuantityChanged) event).delta;
            return rx.Observable.just(new CounterFormReducer(delta, formatter));
        } else if (event instanceof MenuItemEvent.OptionSelected) {
            MenuItemEvent.OptionSelected e = (MenuItemEvent.OptionSelected) event;
            long optionId = e.optionId;
            boolean isAdd = e.isAdd;
            // The quantity reducer is created only when the menu item use case emits, and once for
            // each emission.
            return menuItemUseCase.get()
                    .map((rx.functions.Func1) ItemGroupsSelector.INSTANCE)
                    .map((rx.functions.Func1) optionGroups -> createOptionUpdater(optionId, isAdd));
        } else if (event instanceof MenuItemEvent.OptionClicked) {
            long optionId = ((MenuItemEvent.OptionClicked) event).optionId;
            return rx.Observable.just(new ZeroQuantityOptionUpdate(optionId, formatter));
        } else if (event instanceof MenuItemEvent.ShowMoreClicked) {
            long groupId = ((MenuItemEvent.ShowMoreClicked) event).groupId;
            return rx.Observable.just(new ReplaceNestedOptionsUpdate(groupId, formatter));
        } else if (event instanceof MenuItemEvent.ExpandGroupClicked) {
            long groupId = ((MenuItemEvent.ExpandGroupClicked) event).groupId;
            return rx.Observable.just(new ExpandGroupUpdater(groupId, formatter));
        } else if (event instanceof MenuItemEvent.SaveClicked) {
            return createSaveUpdater();
        } else if (event instanceof MenuItemEvent.AddClicked) {
            return createSaveUpdater();
        } else {
            return updateCartUseCase.execute(new UpdateCartCommand.Submit())
                    .map((rx.functions.Func1) CartUpdaterMapper.INSTANCE);
        }
    }

    /**
     * Both labels are rebuilt from the same total on every distinct form state, even when the
     * total itself is unchanged.
     */
    private void publishButtonStates(long total) {
        addButtonStatePublisher.onNext(new AddButtonState(formatter.formatAddButtonLabel(total)));
        updateButtonStatePublisher.onNext(
                new UpdateButtonState(formatter.formatUpdateButtonLabel(total)));
    }

    /**
     * Close and Back both publish Cancelled, Dismiss hides the snackbar, ScrollTo shows the error
     * snackbar for its group index, and Navigate publishes Saved. Any other change publishes
     * nothing.
     */
    private void handleEvent(FormChange event) {
        if (FormChange.Close.INSTANCE.equals(event)) {
            closeScreen();
        } else if (FormChange.Back.INSTANCE.equals(event)) {
            closeScreen();
        } else if (FormChange.Dismiss.INSTANCE.equals(event)) {
            errorStatePublisher.onNext(new MenuItemEffect.Dismiss());
        } else if (event instanceof FormChange.ScrollTo) {
            int scrollIndex = ((FormChange.ScrollTo) event).index;
            errorStatePublisher.onNext(new MenuItemEffect.Show(scrollIndex));
        } else if (FormChange.Navigate.INSTANCE.equals(event)) {
            navigationStatePublisher.onNext(ScreenResult.Saved.INSTANCE);
        }
    }

    private void publishScroll(int index) {
        scrollStatePublisher.onNext(new ScrollState(index));
    }

    private QuantityChangeUpdate createOptionUpdater(long optionId, boolean isAdd) {
        return new QuantityChangeUpdate(optionId, isAdd, formatter);
    }

    /**
     * Empty holder with a private constructor, so the static Companion field is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}

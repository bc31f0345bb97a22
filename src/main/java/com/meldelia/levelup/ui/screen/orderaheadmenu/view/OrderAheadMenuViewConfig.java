package com.meldelia.levelup.ui.screen.orderaheadmenu.view;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.i.Marker;
import com.meldelia.levelup.ui.binding.core.Router;
import com.meldelia.levelup.ui.viewstate.observer.ViewStateObserver;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuLaunchAction;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuViewState;
import com.meldelia.levelup.ui.screen.orderaheadmenu.OrderAheadMenuViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Container class for the dependencies that are required to initialize state & render menu ui elements.
 *
 * @property containerViewBinding renders the state of the ui onto the menu's containers.
 * @property router handles launching other activities or fragments which have been initiated by interaction in the menu.
 * @property rx1Schedulers schedulers used by rx1
 * @property rx2Schedulers schedulers used by rx2
 * @property viewModel ViewModel providing state for the view
 */
public final class OrderAheadMenuViewConfig {

    @NonNull
    public final ViewStateObserver<MenuViewState, MenuEvent> containerViewBinding;
    @NonNull
    final Router<MenuLaunchAction> router;
    @NonNull
    public final SchedulerProvider rx1Schedulers;
    @NonNull
    private final Marker rx2Schedulers;
    private final OrderAheadMenuViewModel viewModel;

    /**
     * @param containerViewBinding renders the state of the ui onto the menu's containers.
     * @param router handles launching other activities or fragments which have been initiated by interaction in the menu.
     * @param rx1Schedulers schedulers used by rx1
     * @param rx2Schedulers schedulers used by rx2
     * @param viewModel ViewModel providing state for the view
     */
    public OrderAheadMenuViewConfig(@NonNull ViewStateObserver<MenuViewState, MenuEvent> containerViewBinding,
                                    @NonNull Router<MenuLaunchAction> router,
                                    @NonNull SchedulerProvider rx1Schedulers,
                                    @NonNull Marker rx2Schedulers,
                                    @NonNull OrderAheadMenuViewModel viewModel) {
        Intrinsics.checkParameterIsNotNull(containerViewBinding, "containerViewBinding");
        Intrinsics.checkParameterIsNotNull(router, "router");
        Intrinsics.checkParameterIsNotNull(rx1Schedulers, "rx1Schedulers");
        Intrinsics.checkParameterIsNotNull(rx2Schedulers, "rx2Schedulers");
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        this.containerViewBinding = containerViewBinding;
        this.router = router;
        this.rx1Schedulers = rx1Schedulers;
        this.rx2Schedulers = rx2Schedulers;
        this.viewModel = viewModel;
    }

    public final void bind(@NonNull LifecycleOwner lifecycleOwner,
                           @NonNull final ViewStateObserver<MenuViewState, MenuEvent> childViewBinding) {
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkParameterIsNotNull(childViewBinding, "childViewBinding");
        // Observers are tied to the lifecycle owner, so they stop when it is destroyed; call bind
        // once per owner to avoid duplicate renders.
        this.viewModel.getViewState().observe(lifecycleOwner, new Observer<MenuViewState>() {
            @Override
            public final void onChanged(MenuViewState menuViewState) {
                // LiveData may deliver null; null states are dropped rather than rendered.
                if (menuViewState != null) {
                    // The container binding renders before the child binding on each state.
                    containerViewBinding.renderViewEffect(menuViewState);
                    childViewBinding.renderViewEffect(menuViewState);
                }
            }
        });
        this.viewModel.getNavigationEvents().observe(lifecycleOwner, new Observer<MenuLaunchAction>() {
            @Override
            public final void onChanged(MenuLaunchAction menuLaunchAction) {
                // Null navigation values are ignored, so clearing the action does not navigate.
                if (menuLaunchAction != null) {
                    router.navigate(menuLaunchAction);
                }
            }
        });
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Equality is field by field over all five dependencies.
            return (obj instanceof OrderAheadMenuViewConfig) && Intrinsics.areEqual(this.containerViewBinding, ((OrderAheadMenuViewConfig) obj).containerViewBinding) && Intrinsics.areEqual(this.router, ((OrderAheadMenuViewConfig) obj).router) && Intrinsics.areEqual(this.rx1Schedulers, ((OrderAheadMenuViewConfig) obj).rx1Schedulers) && Intrinsics.areEqual(this.rx2Schedulers, ((OrderAheadMenuViewConfig) obj).rx2Schedulers) && Intrinsics.areEqual(this.viewModel, ((OrderAheadMenuViewConfig) obj).viewModel);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        ViewStateObserver<MenuViewState, MenuEvent> viewStateObserver = this.containerViewBinding;
        int i = 0;
        int hashCode = (viewStateObserver != null ? viewStateObserver.hashCode() : 0) * 31;
        Router<MenuLaunchAction> router = this.router;
        hashCode = (hashCode + (router != null ? router.hashCode() : 0)) * 31;
        SchedulerProvider schedulerProvider = this.rx1Schedulers;
        hashCode = (hashCode + (schedulerProvider != null ? schedulerProvider.hashCode() : 0)) * 31;
        Marker marker = this.rx2Schedulers;
        hashCode = (hashCode + (marker != null ? marker.hashCode() : 0)) * 31;
        OrderAheadMenuViewModel orderAheadMenuViewModel = this.viewModel;
        if (orderAheadMenuViewModel != null) {
            i = orderAheadMenuViewModel.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        // The label reads "ViewConfig", not the class name.
        return "ViewConfig(containerViewBinding=" + this.containerViewBinding + ", router=" + this.router + ", rx1Schedulers=" + this.rx1Schedulers + ", rx2Schedulers=" + this.rx2Schedulers + ", viewModel=" + this.viewModel + ")";
    }
}

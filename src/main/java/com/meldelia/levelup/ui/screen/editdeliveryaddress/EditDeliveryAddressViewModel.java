/*
 * Runs the add/edit delivery-address screen as a reactive pipeline. Each action from viewEvents
 * goes through processViewEvent, which either returns one edited copy of the view state or runs a
 * Command through actionToState. actionToState calls the address API through the presenter's
 * repository and emits InProgress first. It then maps every Result through reduceResult into a new
 * view state built from the snapshot the action carried. initialAddress chooses between edit mode
 * (prefilled form, edit title) and add mode, and the merged state stream is exposed as viewStates.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.net.api.ResultHelper;
import com.meldelia.levelup.core.net.api.UserAddressPostBody;
import com.meldelia.levelup.i.RxInterop;
import com.meldelia.levelup.ui.ResourceIds.StringIds;
import com.meldelia.levelup.ui.lifecycle.ViewStateLiveData;
import com.meldelia.levelup.ui.screen.common.EditTextValue;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter.AddressFormPresenter;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter.AddressFormPresenter.Command;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter.AddressFormPresenter.Result;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter.AddressFormPresenter.State;
import com.meldelia.levelup.ui.screen.mvvm.ReactiveViewModel;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;

public class EditDeliveryAddressViewModel extends ReactiveViewModel<EditDeliveryAddressAction> {
    /**
     * Built once in the constructor from the whole action stream; the screen observes it.
     */
    final ViewStateLiveData<EditDeliveryAddressViewState> viewStates;

    /**
     * Null puts the screen in add mode. Non-null prefills the form, is the target of delete and
     * update, and is the address handed back in Finish after a delete.
     */
    private final UserAddress initialAddress;

    /**
     * Its repository performs every network call, and its static mappers turn responses into
     * Result values.
     */
    private final AddressFormPresenter useCase;

    /**
     * Static bridge so the mapper classes in this package can reach the private actionToState.
     */
    public static final Observable handleAction(EditDeliveryAddressViewModel model,
                                                EditDeliveryAddressViewState viewState,
                                                Command action) {
        return model.actionToState(viewState, action);
    }

    public EditDeliveryAddressViewModel(final UserAddress mAddress,
                                        AddressFormPresenter useCase) {
        this.initialAddress = mAddress;
        this.useCase = useCase;
        // startWith injects NoDataAction, so the first state (prefilled or empty form plus a title
        // effect) is emitted on subscription before any input. flatMap merges inner streams, so a
        // slow network result can arrive after states produced by later edits.
        final Observable mStates = this.viewEvents
            .startWith(EditDeliveryAddressAction.NoDataAction.INSTANCE)
            .flatMap(new Func1() {
                @Override
                public final Object call(Object obj) {
                    final EditDeliveryAddressAction it = (EditDeliveryAddressAction) obj;
                    return EditDeliveryAddressViewModel.processViewEvent(EditDeliveryAddressViewModel.this, it);
                }
            });
        // ViewStateLiveData takes an RxJava 2 stream while this pipeline is RxJava 1, hence the
        // interop conversion.
        io.reactivex.Observable mObservable = RxJavaInterop.toV2Observable(mStates);
        this.viewStates = new ViewStateLiveData<>(mObservable);
    }

    /**
     * Returns a copy of the state whose effect is Finish carrying the address. Mask 3 sets bits 0
     * and 1, the two positions where false and null are passed.
     */
    private static EditDeliveryAddressViewState withUserAddress(EditDeliveryAddressViewState viewState,
                                                                UserAddress mAddress) {
        return EditDeliveryAddressViewState.copy$default(viewState, false, null,
            new ViewEffect.Finish(mAddress), 3);
    }

    /**
     * One-item stream of initialAddress used by the delete and update flows. The mappers
     * downstream dereference it, so those flows assume the screen was opened in edit mode.
     */
    private final Observable<UserAddress> getUserAddress() {
        Observable<UserAddress> mAs = Observable.just(initialAddress).cast(UserAddress.class);
        return mAs;
    }

    /**
     * Runs one Command and returns its states. Every Result is reduced against the viewState given
     * here rather than the latest state, so each resulting state derives from the snapshot the
     * action carried.
     */
    private final Observable<EditDeliveryAddressViewState> actionToState(
        final EditDeliveryAddressViewState viewState,
        final Command action) {
        AddressFormPresenter presenter = this.useCase;
        Observable get;
        // Cancel reloads the user's addresses. areEqual compares against the singleton without
        // failing on a null action, which then falls through to the final throw.
        if (Intrinsics.areEqual(action, Command.Cancel.INSTANCE)) {
            get = presenter.repository.loadUserAddresses()
                .map(AddressFormPresenter.loadedMapper)
                .startWith(Result.InProgress.INSTANCE);
        } else if (action instanceof Command.Create) {
            // resolveState checks the form. Ready carries the form to send, Invalid supplies its
            // own result stream, and any other State throws.
            final State mResolveState = AddressFormPresenter
                .resolveState(((Command.Create) action).form);
            Observable<Result> mCreated;
            if (mResolveState instanceof State.Ready) {
                // The type is always DELIVERY. The constructor takes suite, city, nickname,
                // business information, zip, state, street, which is not the form's own field
                // order.
                final UserAddressPostBody mUserAddressPostBody = new UserAddressPostBody(
                    UserAddress.AddressType.DELIVERY,
                    ((State.Ready) mResolveState).form.suite.text,
                    ((State.Ready) mResolveState).form.city.text,
                    ((State.Ready) mResolveState).form.nickname.text,
                    ((State.Ready) mResolveState).form.businessInformation.text,
                    ((State.Ready) mResolveState).form.zipCode.text,
                    ((State.Ready) mResolveState).form.state.text,
                    ((State.Ready) mResolveState).form.street.text);

                final Observable<UserAddress> created = RxInterop.toV1Observable(
                    presenter.repository.userAddressApi.create(mUserAddressPostBody));
                mCreated = created.map(AddressFormPresenter.createdMapper);
                // onErrorReturn with errorCreatedMapper is applied before startWith, so InProgress
                // is always emitted ahead of the request's result or its mapped error.
                final Observable<Result> mDismissWith = ResultHelper
                    .onErrorReturn(mCreated, AddressFormPresenter.errorCreatedMapper)
                    .startWith(Result.InProgress.INSTANCE);
                mCreated = mDismissWith;
            } else {
                if (!(mResolveState instanceof State.Invalid)) {
                    throw new NoWhenBranchMatchedException();
                }
                mCreated = ((State.Invalid) mResolveState).toResultStream();
            }
            get = mCreated;
        } else if (action instanceof Command.Delete) {
            // delete is a Completable, so Cleared is emitted only after it completes. Here
            // startWith is applied before the error mapping, so unlike create and update the
            // InProgress item is inside the wrapped stream.
            final long id = ((Command.Delete) action).addressId;

            final Observable<Result> mResultStream = RxInterop
                .toV1Completable(presenter.repository.userAddressApi.delete(id))
                .andThen(Observable.<Result>just(Result.Cleared.INSTANCE))
                .startWith(Result.InProgress.INSTANCE);
            get = ResultHelper.onErrorReturn(mResultStream, AddressFormPresenter.errorDeleteMapper);
        } else if (action instanceof Command.Update) {
            final UserAddress address = ((Command.Update) action).userAddress;
            final State mResolveState = AddressFormPresenter
                .resolveState(((Command.Update) action).form);
            Observable<Result> mUpdated;
            if (mResolveState instanceof State.Ready) {
                // Id, latitude and longitude come from the stored address; every text field comes
                // from the validated form. The constructor order is type, suite, id, latitude,
                // city, longitude, nickname, business information, zip, state, street.
                final UserAddress userAddress2 = new UserAddress(UserAddress.AddressType.DELIVERY,
                    ((State.Ready) mResolveState).form.suite.text,
                    address.getId(),
                    address.getLatitude(),
                    ((State.Ready) mResolveState).form.city.text,
                    address.getLongitude(),
                    ((State.Ready) mResolveState).form.nickname.text,
                    ((State.Ready) mResolveState).form.businessInformation.text,
                    ((State.Ready) mResolveState).form.zipCode.text,
                    ((State.Ready) mResolveState).form.state.text,
                    ((State.Ready) mResolveState).form.street.text);

                // The id passed to update is read from the rebuilt object, which holds
                // address.getId().
                final Observable<UserAddress> updated = RxInterop.toV1Observable(
                    presenter.repository.userAddressApi.update(userAddress2.getId(), userAddress2));
                mUpdated = updated.map(AddressFormPresenter.updatedMapper);

                final Observable<Result> mDismissWith = ResultHelper
                    .onErrorReturn(mUpdated, AddressFormPresenter.errorUpdatedMapper)
                    .startWith(Result.InProgress.INSTANCE);
                mUpdated = mDismissWith;
            } else {
                if (!(mResolveState instanceof State.Invalid)) {
                    throw new NoWhenBranchMatchedException();
                }
                mUpdated = ((State.Invalid) mResolveState).toResultStream();
            }
            get = mUpdated;
        } else {
            // Reached for an action that is none of the four Command types, including null.
            throw new NoWhenBranchMatchedException();
        }

        final Observable<Result> mGet = get;
        // InProgress, success and error results each become a new view state through reduceResult.
        final Observable<EditDeliveryAddressViewState> states =
            mGet.map(
                new Func1() {
                    @Override
                    public final Object call(Object obj) {
                        final Result it = (Result) obj;
                        return EditDeliveryAddressViewModel.reduceResult(
                            EditDeliveryAddressViewModel.this, viewState, it);
                    }
                });
        return states;
    }

    /**
     * Maps one screen action to its state stream. Field edits, the state picker and the delete
     * prompt each return one copied state. CreateAddress runs Create directly, while
     * DeleteConfirmed and UpdateClicked first read the stored address to build their Command. Any
     * other action type throws.
     */
    public static final Observable processViewEvent(final EditDeliveryAddressViewModel model, final EditDeliveryAddressAction action) {
        if (action instanceof EditDeliveryAddressAction.NoDataAction) {
            final UserAddress address = model.initialAddress;
            if (address != null) {
                /**
                 * Create a new AddressForm from the given [UserAddress].
                 */
                final AddressForm.Companion companion = AddressForm.Companion;
                String locality = address.getLocality();
                final EditTextValue textAndErrorCity = new EditTextValue(locality, null, 2);
                String nickname = address.getNickname();
                // Nickname, business information and extended address may be null and become empty
                // text; locality, region, street and postal code are passed as they are.
                if (nickname == null) {
                    nickname = "";
                }
                final EditTextValue textAndErrorNickname = new EditTextValue(nickname, null, 2);
                String businessInformation = address.getBusinessInformation();
                if (businessInformation == null) {
                    businessInformation = "";
                }
                final EditTextValue textAndErrorBusinessInfo = new EditTextValue(businessInformation, null, 2);
                final String region = address.getRegion();
                final EditTextValue textAndErrorState = new EditTextValue(region, null, 2);
                final String streetAddress = address.getStreetAddress();
                final EditTextValue textAndErrorStreet = new EditTextValue(streetAddress, null, 2);
                String extendedAddress = address.getExtendedAddress();
                if (extendedAddress == null) {
                    extendedAddress = "";
                }
                final EditTextValue textAndErrorSuite = new EditTextValue(extendedAddress, null, 2);
                final String postalCode = address.getPostalCode();
                // Argument order is city, nickname, business information, state, street, suite,
                // zip, the same positions the copy masks below refer to.
                final AddressForm form = new AddressForm(textAndErrorCity, textAndErrorNickname, textAndErrorBusinessInfo, textAndErrorState, textAndErrorStreet, textAndErrorSuite, new EditTextValue(postalCode, null, 2));

                final ViewEffect editTitle = new ViewEffect.Started(
                    StringIds.levelup_title_delivery_address_edit);
                final Observable<EditDeliveryAddressViewState> states = new EditDeliveryAddressViewState(false, form, editTitle)
                        .toObservable();
                // Add mode is used here only if toObservable returned null.
                if (states != null) {
                    return states;
                }
            }
            // Add mode: with no stored address, the state is built from the add title effect
            // alone.
            final ViewEffect addTitle = new ViewEffect.Started(
                StringIds.levelup_title_delivery_address_add);
            return new EditDeliveryAddressViewState(addTitle).toObservable();
        } else {
            if (action instanceof EditDeliveryAddressAction.DeleteClicked) {
                final EditDeliveryAddressViewState viewState = ((EditDeliveryAddressAction.DeleteClicked) action).viewState;
                // Tapping delete only sets the Loading effect; the request itself starts on
                // DeleteConfirmed.
                final Observable mToObservable = EditDeliveryAddressViewState.copy$default(viewState, false, null,
                        ViewEffect.Loading.instance, 3).toObservable();
                return mToObservable;
            } else if (action instanceof EditDeliveryAddressAction.DeleteConfirmed) {
                final EditDeliveryAddressViewState viewState = ((EditDeliveryAddressAction.DeleteConfirmed) action).viewState;
                // Stored address, then a Delete command with its id, then actionToState.
                // AddressIdMapper reads the id, so this path needs the screen to have been opened
                // with an address.
                final Observable address = model.getUserAddress()
                    .map(AddressIdMapper.INSTANCE)
                    .flatMap(new ActionResultMapper(model, viewState));
                return address;
            } else if (action instanceof EditDeliveryAddressAction.ShowStatePicker) {
                final EditDeliveryAddressViewState viewState = ((EditDeliveryAddressAction.ShowStatePicker) action).viewState;
                // The picker effect is seeded with the state currently in the form.
                final String state = viewState.form.state.text;
                final Observable show = EditDeliveryAddressViewState.copy$default(viewState, false, null,
                        new ViewEffect.ShowStatePicker(state), 3).toObservable();
                return show;
            } else if (action instanceof EditDeliveryAddressAction.CreateAddress) {
                final EditDeliveryAddressViewState viewState = ((EditDeliveryAddressAction.CreateAddress) action).viewState;
                final AddressForm mForm = viewState.form;
                // Uses the form from the action's view state; validation happens in actionToState.
                final Command.Create address2 = new Command.Create(mForm);
                final Observable it = model.actionToState(viewState, address2);
                return it;
            } else if (action instanceof EditDeliveryAddressAction.UpdateClicked) {
                final EditDeliveryAddressViewState viewState = ((EditDeliveryAddressAction.UpdateClicked) action).viewState;
                // Same shape as delete: stored address plus this state's form, then an Update
                // command, then actionToState.
                Observable address2 = model.getUserAddress()
                    .map(new EditAddressMapper(viewState))
                    .flatMap(new EditResultMapper(model, viewState));
                return address2;
            } else if (action instanceof EditDeliveryAddressAction.UpdateCity) {
                final EditDeliveryAddressAction.UpdateCity event = (EditDeliveryAddressAction.UpdateCity) action;
                final String text = event.text;
                final EditDeliveryAddressViewState viewState = event.viewState;
                final AddressForm mForm = viewState.form;
                // Each field edit wraps the new text in an EditTextValue with null second value,
                // swaps it into one form slot and sets the Dismiss effect. Mask 126 is binary
                // 1111110, every bit but bit 0, matching city, the only non-null argument.
                final EditTextValue textAndError = new EditTextValue(text, null, 2);
                // The state copy uses mask 1 with the new form in the second position, where other
                // branches pass null with mask 3.
                final Observable ok = EditDeliveryAddressViewState.copy$default(viewState, false,
                        AddressForm.copy(mForm,
                        textAndError, null, null, null, null, null, null, 126), ViewEffect.Dismiss.instance, 1).toObservable();
                return ok;
            } else if (action instanceof EditDeliveryAddressAction.UpdateNickname) {
                final EditDeliveryAddressAction.UpdateNickname event = (EditDeliveryAddressAction.UpdateNickname) action;
                final String text = event.text;
                final EditDeliveryAddressViewState viewState = event.viewState;
                final AddressForm mForm = viewState.form;
                final EditTextValue textAndError = new EditTextValue(text, null, 2);
                // Mask 125 is binary 1111101, clearing bit 1 for nickname.
                final Observable copy = EditDeliveryAddressViewState.copy$default(viewState, false,
                        AddressForm.copy(mForm,
                        null, textAndError, null, null, null, null, null, 125), ViewEffect.Dismiss.instance, 1).toObservable();
                return copy;
            } else if (action instanceof EditDeliveryAddressAction.UpdateState) {
                final EditDeliveryAddressAction.UpdateState event = (EditDeliveryAddressAction.UpdateState) action;
                final String text = event.text;
                final EditDeliveryAddressViewState viewState = event.viewState;
                final AddressForm mForm = viewState.form;
                final EditTextValue textAndError = new EditTextValue(text, null, 2);
                // Mask 119 is binary 1110111, clearing bit 3 for state.
                final Observable handleResult = EditDeliveryAddressViewState.copy$default(viewState, false,
                        AddressForm.copy(mForm,
                        null, null, null, textAndError, null, null, null, 119), ViewEffect.Dismiss.instance, 1).toObservable();
                return handleResult;
            } else if (action instanceof EditDeliveryAddressAction.UpdateStreet) {
                final EditDeliveryAddressAction.UpdateStreet event = (EditDeliveryAddressAction.UpdateStreet) action;
                final String text = event.text;
                final EditDeliveryAddressViewState viewState = event.viewState;
                final AddressForm mForm = viewState.form;
                final EditTextValue textAndError = new EditTextValue(text, null, 2);
                // Mask 111 is binary 1101111, clearing bit 4 for street.
                final Observable handleResult = EditDeliveryAddressViewState.copy$default(viewState, false,
                        AddressForm.copy(mForm,
                        null, null, null, null, textAndError, null, null, 111), ViewEffect.Dismiss.instance, 1).toObservable();
                return handleResult;
            } else if (action instanceof EditDeliveryAddressAction.UpdateSuite) {
                final EditDeliveryAddressAction.UpdateSuite event = (EditDeliveryAddressAction.UpdateSuite) action;
                final String text = event.text;
                final EditDeliveryAddressViewState viewState = event.viewState;
                final AddressForm mForm = viewState.form;
                final EditTextValue textAndError = new EditTextValue(text, null, 2);
                // Mask 95 is binary 1011111, clearing bit 5 for suite.
                final Observable handleResult = EditDeliveryAddressViewState.copy$default(viewState, false,
                        AddressForm.copy(mForm,
                        null, null, null, null, null, textAndError, null, 95), ViewEffect.Dismiss.instance, 1).toObservable();
                return handleResult;
            } else if (action instanceof EditDeliveryAddressAction.UpdateZipCode) {
                final EditDeliveryAddressAction.UpdateZipCode event = (EditDeliveryAddressAction.UpdateZipCode) action;
                final String text = event.text;
                final EditDeliveryAddressViewState viewState = event.viewState;
                final AddressForm mForm = viewState.form;
                final EditTextValue textAndError = new EditTextValue(text, null, 2);
                // Mask 63 is binary 0111111, clearing bit 6 for zip code.
                final Observable handleResult = EditDeliveryAddressViewState.copy$default(viewState, false,
                        AddressForm.copy(mForm,
                        null, null, null, null, null, null, textAndError, 63), ViewEffect.Dismiss.instance, 1).toObservable();
                return handleResult;
            } else if (action instanceof EditDeliveryAddressAction.UpdateBusinessInformation) {
                final EditDeliveryAddressAction.UpdateBusinessInformation event = (EditDeliveryAddressAction.UpdateBusinessInformation) action;
                final String text = event.text;
                final EditDeliveryAddressViewState viewState = event.viewState;
                final AddressForm mForm = viewState.form;
                final EditTextValue textAndError = new EditTextValue(text, null, 2);
                // Mask 123 is binary 1111011, clearing bit 2, because business information is the
                // form's third slot.
                final Observable handleResult = EditDeliveryAddressViewState.copy$default(viewState, false,
                        AddressForm.copy(mForm,
                        null, null, textAndError, null, null, null, null, 123), ViewEffect.Dismiss.instance, 1).toObservable();
                return handleResult;
            } else {
                // Reached for any action type not matched above.
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Turns one Result into the next view state. Created and Updated finish with the address from
     * the response, and Cleared finishes with the stored address. InProgress sets the Cancel
     * effect, InvalidFields replaces the whole state, and any other Result shows the general error
     * dialog.
     */
    public static final EditDeliveryAddressViewState reduceResult(EditDeliveryAddressViewModel model,
                                                                  final EditDeliveryAddressViewState viewState,
                                                                  final Result result) {
        if (result instanceof Result.Created) {
            return withUserAddress(viewState, ((Result.Created) result).address);
        } else if (result instanceof Result.Cleared) {
            // After a delete, the Finish effect carries the address that was deleted, taken from
            // initialAddress.
            return withUserAddress(viewState, model.initialAddress);
        } else if (result instanceof Result.Updated) {
            return withUserAddress(viewState, ((Result.Updated) result).address);
        } else if (result instanceof Result.InProgress) {
            final EditDeliveryAddressViewState copy = EditDeliveryAddressViewState.copy$default(viewState, false, null,
                    ViewEffect.Cancel.instance, 3);
            return copy;
        } else if (result instanceof Result.InvalidFields) {
            // Builds a fresh state rather than a copy. The first field is true in add mode and
            // false in edit mode, the form is the one from InvalidFields, and the effect is
            // Dismiss.
            boolean noInitialAddress = model.initialAddress == null;
            final EditDeliveryAddressViewState editDeliveryAddressViewState2 = new EditDeliveryAddressViewState(noInitialAddress,
                    ((Result.InvalidFields) result).form, ViewEffect.Dismiss.instance);
            return editDeliveryAddressViewState2;
        } else {
            // Fallback for any Result not matched above.
            final EditDeliveryAddressViewState copy = EditDeliveryAddressViewState.copy$default(viewState, false, null, new ViewEffect.Error(
                StringIds.levelup_error_dialog_title_default, StringIds.levelup_delivery_address_general_error), 3);
            return copy;
        }
    }

}

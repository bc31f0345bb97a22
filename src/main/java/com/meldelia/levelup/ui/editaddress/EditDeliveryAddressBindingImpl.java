/*
 * Binds an EditDeliveryAddressViewState to the address form and turns user edits and taps into
 * actions sent to a ViewStateObserver. Pending work is tracked in a bitmask: 1 marks the listener,
 * 2 marks the view model, and 4 marks the first pass or invalidateAll. Each setter, and
 * invalidateAll, sets its bit and requests a rebind. executeBindings then writes texts, errors and
 * visibilities when bit 2 or 4 is set, and installs watchers and click listeners only when bit 4
 * is set. Each installed callback carries a numeric id, which onTextChanged or onClick maps to one
 * action factory using the view model and listener current at event time.
 */
package com.meldelia.levelup.ui.editaddress;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.meldelia.levelup.ui.UiBindingConstants;
import com.meldelia.levelup.ui.binding.callback.ClickListener;
import com.meldelia.levelup.ui.binding.callback.TextChangeListener;
import com.meldelia.levelup.ui.viewstate.observer.ViewStateObserver;
import com.meldelia.levelup.ui.screen.common.EditTextValue;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.AddressForm;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressAction;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressViewState;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.ViewEffect;
import com.meldelia.levelup.ui.screen.mvvm.binding.EditTextBindingsKt;

public final class EditDeliveryAddressBindingImpl extends DeliveryAddressBinding
        implements TextChangeListener.TextChangeHandler, ClickListener.ClickHandler {

    /**
     * Both stay null because the layout has no included layouts and no views found only by id.
     * mapBindings therefore collects every view from its binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final ScrollView mboundView0;
    /**
     * Shown only while the view model's status is a Cancel effect. The content container below is
     * gone at the same time.
     */
    private final ProgressBar mboundView1;
    private final LinearLayout mboundView2;
    /**
     * Click callbacks whose ids 6, 8, 9 and 10 are passed back to onClick.
     */
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback9;
    /**
     * After-text-changed callbacks whose ids 1 to 5 and 7 are passed back to onTextChanged.
     */
    private final TextViewBindingAdapter.AfterTextChanged mCallback1;
    private final TextViewBindingAdapter.AfterTextChanged mCallback2;
    private final TextViewBindingAdapter.AfterTextChanged mCallback3;
    private final TextViewBindingAdapter.AfterTextChanged mCallback4;
    private final TextViewBindingAdapter.AfterTextChanged mCallback5;
    private final TextViewBindingAdapter.AfterTextChanged mCallback7;
    /**
     * Starts with every bit set, and the constructor narrows it to 4 before the first rebind.
     * Every read and write of it happens under this object's lock.
     */
    private long mDirtyFlags = -1L;

    public EditDeliveryAddressBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        // The 13 matches the bound views: mapBindings fills slots 0 to 12, which the private
        // constructor casts to each view type.
        this(bindingComponent,
                root,
                mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private EditDeliveryAddressBindingImpl(final DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings) {
        // Slots are passed in the superclass parameter order, not in slot order. For example, slot
        // 4 becomes line1Input and slot 3 becomes stateInput, so any renumbering of layout tags
        // must be mirrored here.
        super(bindingComponent, root, (EditText) (bindings[4]),
                (Button) (bindings[10]),
                (Button) (bindings[12]),
                (EditText) (bindings[6]),
                (EditText) (bindings[7]),
                (EditText) (bindings[3]),
                (EditText) (bindings[9]),
                (EditText) (bindings[8]),
                (EditText) (bindings[5]),
                (Button) (bindings[11]));
        // Clears the binding tags that mapBindings used to locate each view, which leaves those
        // tags free for other uses.
        this.line1Input.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.line2Input.setTag(null);
        this.cityInput.setTag(null);
        this.stateInput.setTag(null);
        this.zipInput.setTag(null);
        this.countryInput.setTag(null);
        this.phoneInput.setTag(null);
        this.deleteButton.setTag(null);
        this.mboundView0 = (ScrollView) (bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressBar) (bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) (bindings[2]);
        this.mboundView2.setTag(null);
        // Tags the root with this binding so the data binding library can find the binding again
        // from the root view.
        root.setTag(com.android.databinding.library.R.id.dataBinding, this);
        // Each callback gets this object and a fixed id. That id is the only thing that tells the
        // shared handlers which view fired, and the order in which the callbacks are created does
        // not matter.
        this.mCallback2 = new TextChangeListener(this, 2);
        this.mCallback9 = new ClickListener(this, 9);
        this.mCallback1 = new TextChangeListener(this, 1);
        this.mCallback8 = new ClickListener(this, 8);
        this.mCallback7 = new TextChangeListener(this, 7);
        this.mCallback6 = new ClickListener(this, 6);
        this.mCallback5 = new TextChangeListener(this, 5);
        this.mCallback4 = new TextChangeListener(this, 4);
        this.mCallback10 = new ClickListener(this, 10);
        this.mCallback3 = new TextChangeListener(this, 3);
        // Flag 4 alone makes the first executeBindings both write all values and install the
        // callbacks.
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        if (UiBindingConstants.listener == variableId) {
            setListener((ViewStateObserver) variable);
        } else if (UiBindingConstants.viewModel == variableId) {
            setViewModel((EditDeliveryAddressViewState) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object,
            final int fieldId) {
        // No observable fields are bound.
        return false;
    }

    @Override
    public final void setListener(final ViewStateObserver listener) {
        this.mListener = listener;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(UiBindingConstants.listener);
        super.requestRebind();
    }

    @Override
    public final void setViewModel(final EditDeliveryAddressViewState viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(UiBindingConstants.viewModel);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reads and clears the flags in one locked step. A setter that runs during the writes
        // below therefore marks a new pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        final EditDeliveryAddressViewState viewModel = this.mViewModel;
        // Keeps bits 2 and 4. Right after construction the flags are 4, which gives 4. After only
        // setListener the flags are 1, which gives 0 and skips all writes.
        final long viewModelDirty = dirtyFlags & 6L;
        int contentVisibility = 0;
        String stateValue;
        Integer streetError;
        String businessInformationValue;
        String suiteValue;
        Integer stateError;
        String nicknameValue;
        String zipCodeValue;
        Integer zipCodeError;
        // Visible only when editing an existing address.
        int editModeVisibility;
        // Visible only when creating a new address.
        int createModeVisibility;
        String streetValue;
        Integer cityError;
        String cityValue;
        int progressVisibility;
        if (viewModelDirty != 0L) {
            AddressForm form;
            boolean isCreateMode;
            boolean isCancel;
            // A null view model is treated as edit mode with no Cancel status and no form. That
            // shows the edit buttons, hides the progress bar and passes null to every field.
            if (viewModel != null) {
                isCreateMode = viewModel.isCreateMode;
                isCancel = viewModel.status instanceof ViewEffect.Cancel;
                form = viewModel.form;
            } else {
                form = null;
                isCreateMode = false;
                isCancel = false;
            }
            if (viewModelDirty != 0L) {
                if (isCreateMode) {
                    dirtyFlags = dirtyFlags | 0x10L | 0x100L;
                } else {
                    dirtyFlags = dirtyFlags | 8L | 0x80L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (isCancel) {
                    dirtyFlags = dirtyFlags | 0x40L | 0x400L;
                } else {
                    dirtyFlags = dirtyFlags | 0x20L | 0x200L;
                }
            }
            // The values 0 and 8 are View.VISIBLE and View.GONE. In create mode the edit value is
            // 8, hiding secondaryButton and deleteButton, and the create value is 0, showing
            // primaryButton.
            editModeVisibility = isCreateMode ? 8 : 0;
            createModeVisibility = isCreateMode ? 0 : 8;
            // A Cancel status makes the progress bar visible and changes the content container's
            // visibility from 0 to 8.
            progressVisibility = isCancel ? 0 : 8;
            if (isCancel) {
                contentVisibility = 8;
            }

            EditTextValue businessInformation;
            EditTextValue suite;
            EditTextValue state;
            EditTextValue nickname;
            EditTextValue zipCode;
            EditTextValue city;
            EditTextValue street;
            if (form != null) {
                zipCode = form.zipCode;
                street = form.street;
                city = form.city;
                businessInformation = form.businessInformation;
                suite = form.suite;
                nickname = form.nickname;
                state = form.state;
            } else {
                businessInformation = null;
                suite = null;
                state = null;
                nickname = null;
                zipCode = null;
                city = null;
                street = null;
            }
            // A field missing from the form yields null text and a null error for its view.
            if (zipCode != null) {
                zipCodeValue = zipCode.text;
                zipCodeError = zipCode.errorResId;
            } else {
                zipCodeValue = null;
                zipCodeError = null;
            }
            if (street != null) {
                streetValue = street.text;
                streetError = street.errorResId;
            } else {
                streetValue = null;
                streetError = null;
            }
            if (city != null) {
                cityError = city.errorResId;
                cityValue = city.text;
            } else {
                cityError = null;
                cityValue = null;
            }
            // These three fields carry only text, so their views receive no error message.
            businessInformationValue = businessInformation != null ? businessInformation.text : null;
            suiteValue = suite != null ? suite.text : null;
            nicknameValue = nickname != null ? nickname.text : null;
            if (state != null) {
                stateValue = state.text;
                stateError = state.errorResId;
            } else {
                stateValue = null;
                stateError = null;
            }
        } else {
            // Reached only when mask 6 is clear, and the write block tests the same mask, so these
            // values are never applied. They exist to satisfy Java's definite-assignment rule.
            stateValue = null;
            streetError = null;
            businessInformationValue = null;
            suiteValue = null;
            stateError = null;
            nicknameValue = null;
            zipCodeValue = null;
            zipCodeError = null;
            editModeVisibility = 0;
            createModeVisibility = 0;
            streetValue = null;
            cityError = null;
            cityValue = null;
            progressVisibility = 0;
            contentVisibility = 0;
        }

        // Values go to views by the pairing below, not by view name: business information to
        // line1Input, nickname to stateInput, state to countryInput and street to phoneInput. For
        // each field that has an error, the error is applied before the text.
        if ((dirtyFlags & 6L) != 0L) {
            // TextViewBindingAdapter.setText skips a view whose text already matches. This keeps a
            // rebind after each keystroke from rewriting the field being typed in.
            TextViewBindingAdapter.setText(this.line1Input, businessInformationValue);
            this.primaryButton.setVisibility(createModeVisibility);
            this.secondaryButton.setVisibility(editModeVisibility);
            TextViewBindingAdapter.setText(this.line2Input, suiteValue);
            EditTextBindingsKt.setErrorMessage(this.cityInput, cityError);
            TextViewBindingAdapter.setText(this.cityInput, cityValue);
            TextViewBindingAdapter.setText(this.stateInput, nicknameValue);
            EditTextBindingsKt.setErrorMessage(this.zipInput, zipCodeError);
            TextViewBindingAdapter.setText(this.zipInput, zipCodeValue);
            EditTextBindingsKt.setErrorMessage(this.countryInput, stateError);
            TextViewBindingAdapter.setText(this.countryInput, stateValue);
            EditTextBindingsKt.setErrorMessage(this.phoneInput, streetError);
            TextViewBindingAdapter.setText(this.phoneInput, streetValue);
            this.deleteButton.setVisibility(editModeVisibility);
            this.mboundView1.setVisibility(progressVisibility);
            this.mboundView2.setVisibility(contentVisibility);
        }
        // Runs only for flag 4, so callbacks are installed at construction and after
        // invalidateAll, never on setViewModel. Each text watcher uses only the after-text-changed
        // slot. countryInput gets a click listener instead, so taps on it, not typing, reach the
        // handlers.
        if ((dirtyFlags & 4L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.line1Input, null, null, this.mCallback2, null);
            this.primaryButton.setOnClickListener(this.mCallback8);
            this.secondaryButton.setOnClickListener(this.mCallback10);
            TextViewBindingAdapter.setTextWatcher(this.line2Input, null, null, this.mCallback4, null);
            TextViewBindingAdapter.setTextWatcher(this.cityInput, null, null, this.mCallback5, null);
            TextViewBindingAdapter.setTextWatcher(this.stateInput, null, null, this.mCallback1, null);
            TextViewBindingAdapter.setTextWatcher(this.zipInput, null, null, this.mCallback7, null);
            this.countryInput.setOnClickListener(this.mCallback6);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, this.mCallback3, null);
            this.deleteButton.setOnClickListener(this.mCallback9);
        }
    }

    @Override
    public final void onTextChanged(final int sourceId, final Editable editable) {
        switch (sourceId) {
        // Fired by stateInput, whose watcher carries id 1.
        case 1:
        {
            final EditDeliveryAddressViewState viewModel = this.mViewModel;
            final ViewStateObserver listener = this.mListener;
            if (listener != null) {
                listener.onViewAction(EditDeliveryAddressAction.updateNickname(editable, viewModel));
            }
        }
        break;
        // Fired by line1Input.
        case 2:
        {
            final EditDeliveryAddressViewState viewModel = this.mViewModel;
            final ViewStateObserver listener = this.mListener;
            if (listener != null) {
                listener.onViewAction(EditDeliveryAddressAction.updateBusinessInformation(editable,
                        viewModel));
            }
        }
        break;
        // Fired by phoneInput.
        case 3:
        {
            final EditDeliveryAddressViewState viewModel = this.mViewModel;
            final ViewStateObserver listener = this.mListener;
            if (listener != null) {
                listener.onViewAction(EditDeliveryAddressAction.updateStreet(editable, viewModel));
            }
        }
        break;
        // Fired by line2Input.
        case 4:
        {
            final EditDeliveryAddressViewState viewModel = this.mViewModel;
            final ViewStateObserver listener = this.mListener;
            if (listener != null) {
                listener.onViewAction(EditDeliveryAddressAction.updateSuite(editable, viewModel));
            }
        }
        break;
        // Fired by cityInput.
        case 5:
        {
            final EditDeliveryAddressViewState viewModel = this.mViewModel;
            final ViewStateObserver listener = this.mListener;
            if (listener != null) {
                listener.onViewAction(EditDeliveryAddressAction.updateCity(editable, viewModel));
            }
        }
        break;
        // Fired by zipInput. Id 6 is absent from this switch because it belongs to the
        // countryInput click listener.
        case 7:
        {
            final EditDeliveryAddressViewState viewModel = this.mViewModel;
            final ViewStateObserver listener = this.mListener;
            if (listener != null) {
                listener.onViewAction(EditDeliveryAddressAction.updateZipCode(editable, viewModel));
            }
        }
        break;
        }
    }

    @Override
    public final void onClick(final int sourceId) {
        switch (sourceId) {
        // Fired by taps on countryInput, which has no text watcher.
        case 6:
        {
            final EditDeliveryAddressViewState viewModel = this.mViewModel;
            final ViewStateObserver listener = this.mListener;
            if (listener != null) {
                listener.onViewAction(EditDeliveryAddressAction.showStatePicker(viewModel));
            }
        }
        break;
        // Fired by primaryButton, which is visible only in create mode.
        case 8:
        {
            final EditDeliveryAddressViewState viewModel = this.mViewModel;
            final ViewStateObserver listener = this.mListener;
            if (listener != null) {
                listener.onViewAction(EditDeliveryAddressAction.createAddress(viewModel));
            }
        }
        break;
        // Fired by deleteButton, which is visible only outside create mode; it sends
        // updateClicked.
        case 9:
        {
            final EditDeliveryAddressViewState viewModel = this.mViewModel;
            final ViewStateObserver listener = this.mListener;
            if (listener != null) {
                listener.onViewAction(EditDeliveryAddressAction.updateClicked(viewModel));
            }
        }
        break;
        // Fired by secondaryButton, which is visible only outside create mode; it sends
        // deleteClicked.
        case 10:
        {
            final EditDeliveryAddressViewState viewModel = this.mViewModel;
            final ViewStateObserver listener = this.mListener;
            if (listener != null) {
                listener.onViewAction(EditDeliveryAddressAction.deleteClicked(viewModel));
            }
        }
        break;
        }
    }
}

/*
 * Holds the address form's view handles and its two bound variables for the edit-delivery-address
 * screen's data binding: the address view state and the observer that receives view actions. A
 * subclass passes the inflated views to the constructor. It also implements both setters, which
 * store the variable and schedule a rebind.
 */
package com.meldelia.levelup.ui.editaddress;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meldelia.levelup.ui.viewstate.observer.ViewStateObserver;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressViewState;

public abstract class DeliveryAddressBinding extends ViewDataBinding {
    public final EditText line1Input;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final EditText line2Input;
    public final EditText cityInput;
    public final EditText stateInput;
    public final EditText zipInput;
    public final EditText countryInput;
    public final EditText phoneInput;
    public final Button deleteButton;
    /**
     * The subclass reads both of these when it writes view values and when it builds actions from
     * text and click events. Either may be null until its setter runs.
     */
    protected EditDeliveryAddressViewState mViewModel;
    protected ViewStateObserver mListener;

    protected DeliveryAddressBinding(final DataBindingComponent bindingComponent,
            final View root,
            final EditText line1Input,
            final Button primaryButton,
            final Button secondaryButton,
            final EditText line2Input,
            final EditText cityInput,
            final EditText stateInput,
            final EditText zipInput,
            final EditText countryInput,
            final EditText phoneInput, final Button deleteButton) {
        // Registers zero observed local fields, so no observable field change triggers a rebind.
        // Only the two setters and invalidation do.
        super(bindingComponent, root, 0);
        this.line1Input = line1Input;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.line2Input = line2Input;
        this.cityInput = cityInput;
        this.stateInput = stateInput;
        this.zipInput = zipInput;
        this.countryInput = countryInput;
        this.phoneInput = phoneInput;
        this.deleteButton = deleteButton;
    }

    public abstract void setListener(ViewStateObserver listener);

    public abstract void setViewModel(EditDeliveryAddressViewState viewModel);
}

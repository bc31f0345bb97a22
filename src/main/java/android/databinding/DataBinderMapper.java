/*
 * Maps layout ids and layout tags to generated bindings for this app's one bound layout, the
 * delivery address screen. getDataBinder builds the binding for a view when its layout id matches,
 * getLayoutId turns a root view's tag into that id, and convertBrIdToString names the bindable
 * variables. Any input that is not known gives null or 0.
 */
package android.databinding;

import android.view.View;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.UiBindingConstants;
import com.meldelia.levelup.ui.editaddress.EditDeliveryAddressBindingImpl;

/**
 * The app's bound layouts and their bindings, which {@link DataBindingUtil} looks up.
 */
public class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    /**
     * Only this exact tag maps to the delivery address layout; any other tag, null included, gives
     * 0.
     */
    private static final String DELIVERY_ADDRESS_TAG = "layout/levelup_activity_delivery_address_0";

    ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent,
            final View view, final int layoutId) {
        if (R.layout.levelup_activity_delivery_address == layoutId) {
            return new EditDeliveryAddressBindingImpl(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent,
            final View[] views, final int layoutId) {
        return null;
    }

    int getLayoutId(final String tag) {
        if (DELIVERY_ADDRESS_TAG.equals(tag)) {
            return R.layout.levelup_activity_delivery_address;
        }
        return 0;
    }

    String convertBrIdToString(final int id) {
        switch (id) {
            case UiBindingConstants.listener:
                return "listener";
            case UiBindingConstants.viewModel:
                return "viewModel";
            default:
                return null;
        }
    }
}

/*
 * Checks AddressFormPresenter.resolveState, which maps an AddressForm to a state. An empty form
 * becomes Invalid, with errors only on the required fields. A form whose required fields are
 * filled becomes Ready.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldelia.levelup.ui.screen.common.EditTextValue;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.AddressForm;

import org.junit.Test;

public class AddressFormPresenterTest {

    /**
     * Wraps text as a field value with no error resource, so any error on it comes from
     * resolveState.
     */
    private static EditTextValue value(String text) {
        return new EditTextValue(text, null, 2);
    }

    /**
     * City, state, street and zip code are required; nickname, business information and suite
     * are not.
     */
    @Test
    public void requiredFieldsDecideTheFormState() {
        // Unwraps the blank form's Invalid state into the single InvalidFields result it emits and
        // takes the form that carries the errors.
        final AddressForm blank = ((AddressFormPresenter.Result.InvalidFields) ((AddressFormPresenter.State.Invalid)
                AddressFormPresenter.resolveState(new AddressForm())).toResultStream().toBlocking().single()).form;
        assertNotNull(blank.city.errorResId);
        assertNotNull(blank.state.errorResId);
        assertNotNull(blank.street.errorResId);
        assertNotNull(blank.zipCode.errorResId);
        assertNull(blank.nickname.errorResId);
        assertNull(blank.suite.errorResId);

        // The optional fields are empty strings here, so reaching Ready shows that blank optional
        // fields do not block the form.
        final AddressForm filled = new AddressForm(value("Boston"), value(""), value(""), value("MA"),
                value("1 Main St"), value(""), value("02108"));
        assertTrue(AddressFormPresenter.resolveState(filled) instanceof AddressFormPresenter.State.Ready);
    }
}

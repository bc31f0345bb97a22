package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.ui.screen.menuitem.FormChange;
import com.meldelia.levelup.ui.screen.menuitem.FormState;

import kotlin.jvm.internal.Intrinsics;

public final class ResetFormUpdate extends FormReducer {

  @Override
  public final FormState update(FormState formState) {
    Intrinsics.checkParameterIsNotNull(formState, "formState");
    // Keeps rows and the other fields as they are and only sets the change to Reset.
    return formState.copy(formState.rows, formState.optionSelections, formState.name, formState.price, FormChange.Reset.INSTANCE);
  }
}

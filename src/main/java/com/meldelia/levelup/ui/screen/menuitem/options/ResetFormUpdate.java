package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.ui.screen.menuitem.FormEvent;
import com.meldelia.levelup.ui.screen.menuitem.FormState;

import kotlin.jvm.internal.Intrinsics;

public final class ResetFormUpdate extends FormReducer {

  @Override
  public final FormState update(FormState formState) {
    Intrinsics.checkParameterIsNotNull(formState, "formState");
    // Keeps rows and the other fields as they are and only sets the event to Reset; mask 15 leaves
    // the first four fields at their defaults.
    return FormState.copy$default(formState, null, null, null, null, FormEvent.Reset.INSTANCE, 15);
  }
}

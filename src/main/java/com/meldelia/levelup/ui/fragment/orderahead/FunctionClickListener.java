package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

import kotlin.jvm.functions.Function1;

/***
 * Constructs a proxy OnClickListener that will be used to
 * call the function we want on click
 */
/* package */final class FunctionClickListener implements View.OnClickListener {

  /**
   * The function we want to call whenever onClick is fired
   */
  private final Function1 function;

  /**
   * Raw Function1 type; the clicked View is passed as its only argument.
   */
  FunctionClickListener(final Function1 function) {
    this.function = function;
  }

  @Override
  public final void onClick(final View view) {
    // The function's return value is ignored; only its side effect matters.
    function.invoke(view);
  }
}

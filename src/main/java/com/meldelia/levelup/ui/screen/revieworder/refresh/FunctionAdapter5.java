/*
 * Adapts a Kotlin five-argument function to RxJava's Func5, forwarding the five arguments
 * unchanged and returning its result.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import kotlin.jvm.functions.Function5;
import rx.functions.Func5;

final class FunctionAdapter5 implements Func5 {
  private final Function5 delegate;

  FunctionAdapter5(final Function5 delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object call(final Object p1, final Object p2, final Object p3, final Object p4, final Object p5) {
    return delegate.invoke(p1, p2, p3, p4, p5);
  }
}

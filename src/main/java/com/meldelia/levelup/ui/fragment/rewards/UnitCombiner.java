package com.meldelia.levelup.ui.fragment.rewards;

import kotlin.Unit;

/** Combines two emissions into {@link Unit}, ignoring their values. */
final class UnitCombiner<T1, T2, R> implements rx.functions.Func2<T1, T2, R> {
   /**
    * A single shared instance is enough because the combiner holds no state.
    */
   public static final UnitCombiner INSTANCE = new UnitCombiner<>();

   @Override
   public final Object call(Object first, Object second) {
      // Only the fact that both sources emitted matters.
      return Unit.INSTANCE;
   }
}

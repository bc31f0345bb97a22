package com.meldelia.levelup.ui.activity;

import kotlin.Unit;

import rx.functions.Func2;

/**
 * Combines two results into {@link Unit}, ignoring both values.
 */
final class UnitCombiner<T1, T2, R> implements Func2 {
	public static final UnitCombiner INSTANCE = new UnitCombiner();

	@Override
	public final Unit call(Object t1, Object t2) {
		return Unit.INSTANCE;
	}
}

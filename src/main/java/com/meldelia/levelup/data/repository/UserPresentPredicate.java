/*
 * RxJava function that maps any non-null value to true and null to false, returned boxed as a
 * Boolean.
 */
package com.meldelia.levelup.data.repository;

import rx.functions.Func1;

final class UserPresentPredicate implements Func1 {

    static final Func1 instance = new UserPresentPredicate();

    private UserPresentPredicate(){}

    @Override
    public final Object call(Object obj) {
        return obj != null;
    }
}

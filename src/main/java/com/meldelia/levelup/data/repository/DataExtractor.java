/*
 * RxJava function that unwraps an ApiResult to its data field. A non-ApiResult input throws
 * ClassCastException, and a result without data maps to null.
 */
package com.meldelia.levelup.data.repository;

import com.meldelia.levelup.data.request.ApiResult;

import rx.functions.Func1;

/* package */ final class DataExtractor implements Func1 {

    static final Func1 instance = new DataExtractor();

    private DataExtractor(){}

    @Override
    public final Object call(Object o) {
        return ((ApiResult)o).data;
    }
}

/*
 * Contract for use cases that deliver results to a Subscriber and can later stop delivery.
 */
package com.meldelia.levelup.loaders;

import rx.Subscriber;

public interface UseCase<T> {

    void subscribe(Subscriber<T> observer);


    void unsubscribe();

}

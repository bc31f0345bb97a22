package com.meldelia.levelup.core.annotation.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model read from JSON; its {@link Required} fields are checked when it is read.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModelMarker {

    /**
     * @return the key the model is wrapped under in JSON, or empty for the snake case of the
     * class name
     */
    String value() default "";
}

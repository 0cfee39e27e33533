/*
 * Replacement for the SimpleEventBus library (org.simple.eventbus), written from the app's calls;
 * not the real library.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method that receives the events posted with this tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

    /**
     * No default tag here, unlike the library's annotation.
     */
    String tag();
}

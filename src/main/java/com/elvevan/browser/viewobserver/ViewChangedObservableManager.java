/*
 * Lazily creates one instance per requested class through its no-argument constructor and caches
 * it, so repeated calls with the same class return the same object. Access is synchronized. A
 * class that cannot be instantiated raises IllegalArgumentException wrapping the cause.
 */
package com.elvevan.browser.viewobserver;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared observable of each class.
 */
public class ViewChangedObservableManager {
    private static final Map<Class<?>, Object> sObservables = new HashMap<Class<?>, Object>();

    public static synchronized <T> T getInstance(Class<T> cls) {
        Object observable = sObservables.get(cls);
        if (observable == null) {
            try {
                observable = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(cls + " cannot be created", e);
            }
            sObservables.put(cls, observable);
        }
        return cls.cast(observable);
    }
}

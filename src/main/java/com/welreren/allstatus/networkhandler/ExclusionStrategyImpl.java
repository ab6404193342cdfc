/*
 * Gson exclusion strategy that skips one given class, plus every field annotated with @Deprecated.
 */
package com.welreren.allstatus.networkhandler;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

class ExclusionStrategyImpl implements ExclusionStrategy {

    private final Class<?> classTypeToSkip;

    public ExclusionStrategyImpl(Class<?> clazz) {
        this.classTypeToSkip = clazz;
    }

    public boolean shouldSkipClass(Class<?> claz) {
        // Compares by identity, so subclasses of the given class are not skipped.
        return classTypeToSkip == claz;
    }

    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(Deprecated.class) != null;
    }
}

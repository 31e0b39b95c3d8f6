/*
 * Stand-in for Google Play services: a pending result, as the connection code calls it (resultOf: the result it holds,
 * releaseResult: release a result). The real play-services-base class of this name offers neither, and is replaced by it.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Releasable;

public abstract class BasePendingResult<R> {
    protected R result;

    public static <R> R resultOf(BasePendingResult<R> pending) {
        return pending.result;
    }

    public static void releaseResult(Object result) {
        if (result instanceof Releasable) {
            ((Releasable) result).release();
        }
    }
}

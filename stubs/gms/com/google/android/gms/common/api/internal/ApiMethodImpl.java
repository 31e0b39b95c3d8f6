/*
 * Stand-in for Google Play services's ApiMethodImpl (not served as called): an API call for a client, failed with a status
 * or run on the client.
 */
package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import api.Api;

public abstract class ApiMethodImpl<R extends Result, A extends Api.AnyClient> {
    private final Api.ClientKey<A> clientKey;
    private Status failure;

    protected ApiMethodImpl(Api.ClientKey<A> clientKey) {
        this.clientKey = clientKey;
    }

    /** The call's work on its client. */
    protected abstract void doExecute(A client) throws RemoteException;

    /** Marks a call made on a transform thread; this stand-in runs every call alike. */
    public final void markIfOnTransformThread() {
    }

    public final Api.ClientKey<A> getClientKey() {
        return clientKey;
    }

    /**
     * Any status is kept; the real class rejects a success status.
     */
    public final void setFailedResult(Status status) {
        failure = status;
    }

    public final Status getFailure() {
        return failure;
    }

    /** A dead client fails the call with INTERNAL_ERROR and is reported; other remote failures only fail it. */
    @SuppressWarnings("unchecked")
    public final void run(Api.AnyClient client) throws DeadObjectException {
        try {
            doExecute((A) client);
        } catch (DeadObjectException e) {
            setFailedResult(new Status(CommonStatusCodes.INTERNAL_ERROR));
            throw e;
        } catch (RemoteException e) {
            setFailedResult(new Status(CommonStatusCodes.INTERNAL_ERROR));
        }
    }
}

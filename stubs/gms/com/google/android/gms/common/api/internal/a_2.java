/*
 * Stand-in for Google Play services: an API call for a client (not served as called). m marks it made on a transform thread,
 * s gives its client's key, w fails it with a status, u runs it on the client.
 */
package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import api.Api;
import api.Result;

public abstract class a_2<R extends Result, A extends Api.AnyClient> {
    private final Api.ClientKey<A> clientKey;
    private Status failure;

    protected a_2(Api.ClientKey<A> clientKey) {
        this.clientKey = clientKey;
    }

    /** The call's work on its client. */
    protected abstract void doExecute(A client) throws RemoteException;

    /** Marks a call made on a transform thread; this stand-in runs every call alike. */
    public final void m() {
    }

    public final Api.ClientKey<A> s() {
        return clientKey;
    }

    public final void w(Status status) {
        failure = status;
    }

    public final Status getFailure() {
        return failure;
    }

    /** A dead client fails the call with 8 and is reported; other remote failures only fail it. */
    @SuppressWarnings("unchecked")
    public final void u(Api.AnyClient client) throws DeadObjectException {
        try {
            doExecute((A) client);
        } catch (DeadObjectException e) {
            w(new Status(8));
            throw e;
        } catch (RemoteException e) {
            w(new Status(8));
        }
    }
}

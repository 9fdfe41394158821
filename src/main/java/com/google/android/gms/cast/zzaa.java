/*
 * Completion listener for stopping a cast remote display: whether or not the task succeeded, it
 * passes a status message to the service's zzdn method and then calls access$5100 on the same
 * service with null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzekf;

    zzaa(CastRemoteDisplayLocalService reference) {
        this.zzekf = reference;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        String message;
        // Only the message depends on success, so a failed stop still reaches both calls below.
        if (task.isSuccessful()) {
            message = "remote display stopped";
        } else {
            message = "Unable to stop the remote display, result unsuccessful";
        }
        this.zzekf.zzdn(message);
        CastRemoteDisplayLocalService.access$5100(this.zzekf, null);
    }
}

package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stands in for Google Fit's ConfigClient (play-services-fitness is not served). Without the Fit
 * service there is nothing to turn off, so disabling succeeds at once.
 */
public class ConfigClient {
    private final GoogleSignInAccount account;

    ConfigClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> disableFit() {
        return Tasks.forResult(null);
    }
}

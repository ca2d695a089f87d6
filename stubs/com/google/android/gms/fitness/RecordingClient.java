package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for Google Fit's RecordingClient (play-services-fitness is not served). Without the
 * Fit service there are no recording subscriptions: the list is empty and unsubscribing succeeds
 * at once.
 */
public class RecordingClient {
    private final GoogleSignInAccount account;

    RecordingClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> unsubscribe(DataType dataType) {
        return Tasks.forResult(null);
    }

    public Task<List<Subscription>> listSubscriptions(DataType dataType) {
        return Tasks.forResult(Collections.<Subscription>emptyList());
    }
}

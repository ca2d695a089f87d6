package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for Google Fit's SessionsClient (play-services-fitness is not served). It receives
 * each inserted session in {@link #inserted} (in place of the Fit store) and reports it written.
 */
public class SessionsClient {
    /** Every session inserted, in order. */
    public static final List<SessionInsertRequest> inserted = new CopyOnWriteArrayList<>();
    private final GoogleSignInAccount account;

    SessionsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        inserted.add(request);
        return Tasks.forResult(null);
    }
}

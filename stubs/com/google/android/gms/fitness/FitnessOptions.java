package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Google Fit's FitnessOptions (play-services-fitness is not served): the data types
 * and access the app asks for, handed to GoogleSignIn as a sign-in extension whose scopes are the
 * ones those types need.
 */
public class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final List<Scope> scopes;

    private FitnessOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(scopes);
    }

    public static class Builder {
        private final List<Scope> scopes = new ArrayList<>();

        public Builder addDataType(DataType dataType, int access) {
            add(dataType.getScope(access));
            return this;
        }

        public Builder accessSleepSessions(int access) {
            add(DataType.TYPE_SLEEP_SEGMENT.getScope(access));
            return this;
        }

        private void add(String scope) {
            Scope s = new Scope(scope);
            if (!scopes.contains(s)) {
                scopes.add(s);
            }
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}

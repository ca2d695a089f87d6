/*
 * build accepts an unset start time, left at 0, while Google Fit's builder throws unless a start
 * time is set.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * Stands in for Google Fit's Session (play-services-fitness is not served): a named time span the
 * app's data sets are written under.
 */
public class Session {
    public final String name;
    public final String description;
    public final String identifier;
    public final long startTimeMillis;
    public final long endTimeMillis;

    private Session(Builder b) {
        name = b.name;
        description = b.description;
        identifier = b.identifier;
        startTimeMillis = b.start;
        endTimeMillis = b.end;
    }

    public static class Builder {
        private String name;
        private String description;
        private String identifier;
        private long start;
        private long end;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit timeUnit) {
            start = timeUnit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit timeUnit) {
            end = timeUnit.toMillis(time);
            return this;
        }

        public Session build() {
            return new Session(this);
        }
    }
}

/*
 * Unlike Google Fit, whose builder rejects a field that is not among the data type's fields,
 * setField here stores any field and value unchecked.
 */
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for Google Fit's DataPoint (play-services-fitness is not served): one value of a data
 * source over a time interval.
 */
public class DataPoint {
    public final DataSource dataSource;
    public final long startTimeNanos;
    public final long endTimeNanos;
    public final Map<Field, Object> values;

    private DataPoint(Builder b) {
        dataSource = b.dataSource;
        startTimeNanos = b.start;
        endTimeNanos = b.end;
        values = b.values;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public static class Builder {
        private final DataSource dataSource;
        private long start;
        private long end;
        private final Map<Field, Object> values = new LinkedHashMap<>();

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            start = timeUnit.toNanos(startTime);
            end = timeUnit.toNanos(endTime);
            return this;
        }

        public Builder setField(Field field, int value) {
            values.put(field, value);
            return this;
        }

        public Builder setField(Field field, float value) {
            values.put(field, value);
            return this;
        }

        public DataPoint build() {
            return new DataPoint(this);
        }
    }
}

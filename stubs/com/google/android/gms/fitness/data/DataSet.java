/*
 * add and addAll take points from any source; Google Fit rejects one whose data source differs
 * from the set's.
 */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stands in for Google Fit's DataSet (play-services-fitness is not served): the data points of one
 * data source.
 */
public class DataSet {
    public final DataSource dataSource;
    public final List<DataPoint> dataPoints;

    private DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        this.dataSource = dataSource;
        this.dataPoints = dataPoints;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public static class Builder {
        private final DataSource dataSource;
        private final List<DataPoint> points = new ArrayList<>();

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder add(DataPoint dataPoint) {
            points.add(dataPoint);
            return this;
        }

        public Builder addAll(Collection<DataPoint> dataPoints) {
            points.addAll(dataPoints);
            return this;
        }

        public DataSet build() {
            return new DataSet(dataSource, points);
        }
    }
}

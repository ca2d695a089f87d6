/*
 * build here accepts an unset data type or source type, while Google Fit's builder throws when
 * either is missing.
 */
package com.google.android.gms.fitness.data;

/**
 * Stands in for Google Fit's DataSource (play-services-fitness is not served): where the app's
 * data points come from (package, data type, stream name, raw or derived).
 */
public class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    public final String appPackageName;
    public final DataType dataType;
    public final String streamName;
    public final int type;

    private DataSource(Builder b) {
        appPackageName = b.appPackageName;
        dataType = b.dataType;
        streamName = b.streamName;
        type = b.type;
    }

    public DataType getDataType() {
        return dataType;
    }

    public static class Builder {
        private String appPackageName;
        private DataType dataType;
        private String streamName;
        private int type;

        public Builder setAppPackageName(String packageName) {
            appPackageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public DataSource build() {
            return new DataSource(this);
        }
    }
}

/*
 * Immutable value of a key plus start and end times in milliseconds, whose implementation
 * AutoValue generates; instances are made through the nested builder.
 */
package app.download;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class DownloadRecord {
    public abstract String getKey();

    public abstract long getStartMillis();

    public abstract long getEndMillis();

    public static Builder newBuilder() {
        return new AutoValue_DownloadRecord.Builder();
    }

    @AutoValue.Builder
    public static abstract class Builder {
        /**
         * AutoValue's build throws IllegalStateException if any property was never set.
         */
        public abstract DownloadRecord build();

        public abstract Builder setKey(String key);

        public abstract Builder setStartMillis(long startMillis);

        public abstract Builder setEndMillis(long endMillis);
    }
}

/*
 * ExoPlayer data source factory that hands back the one RawResourceDataSource given at
 * construction on every createDataSource call, rather than building a new source each time.
 */
package app.sport.picker.viewer.video.source;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

public class RawResourceDataSourceFactory implements DataSource.Factory {

    public final RawResourceDataSource source;

    public RawResourceDataSourceFactory(SyncCoordinator syncCoordinator, RawResourceDataSource source) {
        this.source = source;
    }

    @Override
    public DataSource createDataSource() {
        return source;
    }
}

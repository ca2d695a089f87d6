/*
 * View contract for the track setting, which is shown from a SettingNotification and two flags or
 * hidden, and has a loading state.
 */
package app.device.view

import app.context.ContextProvider
import app.sport.db.SettingNotification

interface TrackView : ContextProvider {
    fun showTrack(
        notification: SettingNotification,
        enableTrack: Boolean,
        track: Boolean
    )

    fun hideTrack()

    fun showTrackLoading()
}

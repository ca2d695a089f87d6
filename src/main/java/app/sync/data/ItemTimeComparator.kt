/*
 * Orders DownloadTask elements by ascending timestamp; any other element type fails the cast.
 */
package app.sync.data

import app.sport.db.DownloadTask

class ItemTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        o1 as DownloadTask
        o2 as DownloadTask
        return compareValues(o1.timestamp, o2.timestamp)
    }
}

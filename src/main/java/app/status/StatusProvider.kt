package app.status

//like Lifecycle
interface StatusProvider {
    /**
     * Lifecycle-like state as an Int. Implementations here use 2, 4 and 8.
     */
    val status: Int
}

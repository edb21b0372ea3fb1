package preferences

/**
 * What the lists are filtered and laid out by, as stored in the DataStore.
 */
data class SortPreferences(
    val sortOrder: SortOrder,
    val hideCompleted: Boolean,
    val isGrid: Boolean
)

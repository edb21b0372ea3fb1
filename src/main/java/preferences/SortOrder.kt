package preferences

/**
 * The two orders the task and sub-task lists can be sorted by.
 */
enum class SortOrder { BY_NAME, BY_DATE }

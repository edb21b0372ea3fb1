/*
 * Invokes block once, synchronously, and discards its return value.
 */
package app.helpers

/**
 * Runs a one-shot action (the toast actions are Function0s) on the calling thread.
 */
fun runTask(block: () -> Any?) {
    block()
}

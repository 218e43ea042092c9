package app.metrics

/** Why events were dropped; the ordinal is the code stored in log_event_dropped. */
enum class DropReason {
    REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
}

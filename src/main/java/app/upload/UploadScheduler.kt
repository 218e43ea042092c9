package app.upload

import app.persistence.SQLiteEventStore
import app.scheduling.WorkScheduler

/** Stores events in [eventStore] and asks [workScheduler] to upload their context. */
class UploadScheduler(@JvmField val eventStore: SQLiteEventStore, @JvmField val workScheduler: WorkScheduler = WorkScheduler())

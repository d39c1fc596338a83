package app.scheduler

/**
 * Base of the task loops; a loop decides itself when to run what it queued.
 */
abstract class Scheduler

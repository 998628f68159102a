package app.handlers

import pl.alvenex.activities.MainActivity
import pl.alvenex.manager.SyncManager

/**
 * Runs a full sync for the activity through a new SyncManager, suspending until it finishes.
 */
suspend fun syncCoroutine(activity: MainActivity){
    SyncManager(activity).sync()
}

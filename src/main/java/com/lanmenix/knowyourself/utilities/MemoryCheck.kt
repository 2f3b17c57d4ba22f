/*
 * Compares heap use against a limit and, when it is exceeded, logs an analytics event and restarts
 * the process into MainActivity with the current fragment id. All memory figures are read once,
 * when the object is built, so checkMemory judges that snapshot and not the moment it is called.
 */
package com.lanmenix.knowyourself.utilities

import android.content.Context
import android.content.Intent
import com.lanmenix.knowyourself.Analytics
import com.lanmenix.knowyourself.AppConstants
import com.lanmenix.knowyourself.MainActivity
import com.lanmenix.knowyourself.navigation.NavigationCommand
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.processphoenix.ProcessPhoenix
import java.io.Serializable

class MemoryCheck {
    private val analytics = Analytics()
    val runtime: Runtime = Runtime.getRuntime()
    /**
     * Heap in use, in MiB (1048576 bytes), truncated by integer division.
     */
    val usedMemoryInMB: Long = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L
    val maxMemoryInMB = runtime.maxMemory() / 1048576L
    /**
     * Example: 192 MiB used of a 256 MiB maximum gives 75.0.
     */
    val percentUsed = usedMemoryInMB.toFloat()/ maxMemoryInMB.toFloat() * 100f



    fun checkMemory(firebaseAnalytics: FirebaseAnalytics, fragmentId: NavigationCommand.FragmentId, context: Context){
        if (percentUsed > AppConstants.MAX_MEMORY_PERCENT){
            analytics.logEvent(firebaseAnalytics, fragmentId.name, "ky_low_memory_error")
            onExit(fragmentId, context)
        }
    }
    private fun onExit(fragmentId: NavigationCommand.FragmentId, context: Context) {
        // The fragment id is stored as a Serializable extra under EXTRA_TEXT, so the restarted
        // activity can read it back.
        val restartIntent = Intent(context, MainActivity::class.java).also { intent ->
            intent.putExtra(Intent.EXTRA_TEXT, fragmentId as Serializable)
        }
        ProcessPhoenix.triggerRebirth(context, restartIntent)
    }
}

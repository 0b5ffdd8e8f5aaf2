/*
 * Static helpers that each do one platform step or nothing. m_2 returns Unit, and the overloads of
 * m, told apart only by their parameters, read a dialog's back-invocation dispatcher, cast to a
 * back callback, set a configuration's color mode, or build a media session, shortcut builder, job
 * work item, notification channel or inspection exception. They share no state, so they can be
 * called in any order.
 */
package androidx.activity

import android.app.NotificationChannel
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.media.session.MediaSession
import android.os.Bundle
import android.view.inspector.InspectionCompanion
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

object `ComponentDialog$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m_2() = Unit

    @JvmStatic
    fun m(o: ComponentDialog): OnBackInvokedDispatcher = o.onBackInvokedDispatcher

    @JvmStatic
    fun m(o: Any?): OnBackInvokedCallback? = o as OnBackInvokedCallback?

    @JvmStatic
    fun m(o: Configuration, value: Int) {
        o.colorMode = value
    }

    @JvmStatic
    fun m(context: Context?, s: String?, bundle: Bundle?): MediaSession = MediaSession(context, s, bundle)

    @JvmStatic
    fun m(context: Context?, s: String?): ShortcutInfo.Builder = ShortcutInfo.Builder(context, s)

    @JvmStatic
    fun m(intent: Intent?): JobWorkItem = JobWorkItem(intent)

    @JvmStatic
    fun m(s: String?, sequence: CharSequence?, i: Int): NotificationChannel =
        NotificationChannel(s, sequence, i)

    @JvmStatic
    fun m(): InspectionCompanion.UninitializedPropertyMapException =
        InspectionCompanion.UninitializedPropertyMapException()
}

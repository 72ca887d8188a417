package com.wellelin.innstatracker

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The README's start command, not a test (surefire runs it only with -Dtest=AppStart): starts the
 * stand-in server, points the app at it, runs the manifest's launcher activity under Robolectric,
 * lets the splash finish and prints the screen. Optional -Dsteps="click id; type id text; item id n;
 * back; wait s" are carried out in order, each followed by a print of the screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Screens in launch order; the last is the one on top. Current reads it, so the list must not
     * be left empty between steps.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()
    private val current get() = screens.last().get()
    /**
     * Intents with no component, which go to other apps. Settle collects them, and the next show
     * prints them and clears the list.
     */
    private val opened = ArrayList<String>()

    @Test
    fun start() {
        StandIn.pointApp()
        // The user grants the runtime permissions the app asks for.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        // Whatever activity the manifest marks as launcher is the one started. Changing the
        // manifest changes what runs here.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        // Setup() runs create, start, post-create, resume and visible; focus is then given as on a
        // device window.
        screens.add(Robolectric.buildActivity(launcher, launch).setup().windowFocusChanged(true))
        // Four seconds is more than the splash's 3 s delay, so settle has already moved on to the
        // screen it starts.
        settle(4)
        show("start")
        // Steps are split on ';' and trimmed, and blanks are dropped. With no "steps" property,
        // none run.
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            // A limit of 3 keeps the spaces in typed text: "type name hello world" gives ["type",
            // "name", "hello world"].
            val words = step.split(' ', limit = 3)
            when (words[0]) {
                "click" -> tap(view(words[1]))
                "type" -> view<EditText>(words[1]).setText(words.getOrElse(2) { "" })
                "item" -> {
                    // Only rows already laid out have a view holder. A position off screen fails
                    // here with a NullPointerException.
                    val row = view<RecyclerView>(words[1]).findViewHolderForAdapterPosition(words[2].toInt())!!.itemView
                    // The row itself may have no listener, so the first view with one, searched
                    // depth first, takes the click.
                    firstClickable(row)!!.performClick()
                }
                "back" -> current.onBackPressed()
                "wait" -> settle(words[1].toInt())
                else -> throw IllegalArgumentException("unknown step: $step")
            }
            // One second after each step lets posted work and screen changes land before the
            // print.
            settle(1)
            show(step)
        }
    }

    /** A view of the screen, or of the dialog showing over it ("android:button1" is a dialog's positive button). */
    private fun <T : View> view(idName: String): T {
        // "android:" is 8 characters, so "android:button1" looks up "button1" among the
        // framework's ids.
        val id = if (idName.startsWith("android:")) app.resources.getIdentifier(idName.substring(8), "id", "android")
        else app.resources.getIdentifier(idName, "id", app.packageName)
        // A showing dialog is searched first, so the same id on the screen below it is not
        // reached.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return dialog?.findViewById(id) ?: current.findViewById(id)
            ?: throw IllegalArgumentException("no view $idName on ${current.javaClass.simpleName}")
    }

    /** A finger's tap in the middle of the view (RippleView, for one, acts on touches, not on clicks). */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        // The down and up events share one down time, with the up 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Robolectric draws no frames; a ripple reports its tap only once its animation was drawn.
        if (view.width > 0 && view.height > 0) {
            val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
            repeat(60) { view.draw(canvas) }
        }
    }

    private fun firstClickable(view: View): View? {
        if (view.hasOnClickListeners()) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstClickable(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Runs the main looper (and lets background work answer) for about [seconds], following the screens opened. */
    private fun settle(seconds: Int) {
        // Each second has ten slices. Each slice moves the looper clock 100 ms and lets real
        // threads run 30 ms, so replies posted back from background work run in a later slice.
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
            // NextStartedActivity removes one intent from the queue. Several started at once are
            // taken one per slice.
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component == null) opened.add("  (opens another app: ${next.action} ${next.data ?: ""})")
            else if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                // As on a device: the screen below is paused and stopped (and destroyed if it finished).
                val below = screens.last().pause().stop()
                // A finishing screen below, such as a splash that started the next screen, is
                // destroyed and dropped rather than kept.
                if (below.get().isFinishing) screens.remove(below.destroy())
                screens.add(Robolectric.buildActivity(cls, next).setup().windowFocusChanged(true))
            }
            // When the top screen finishes, it is popped and the one below is restarted and
            // resumed. The last remaining entry is always kept, so current stays valid.
            if (screens.size > 1 && current.isFinishing) {
                while (screens.size > 1 && current.isFinishing) screens.removeAt(screens.size - 1).pause().stop().destroy()
                screens.last().restart().resume().windowFocusChanged(true)
            }
        }
    }

    private fun show(step: String) {
        println("== after '$step': ${current.javaClass.simpleName} ==")
        texts(current.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("  (dialog)"); texts(it.window!!.decorView) }
        ShadowToast.getTextOfLatestToast()?.let { println("  (toast) $it") }
        opened.forEach(::println)
        opened.clear()
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        // A view slid down by at least its own height is off screen even though isShown is true.
        if (view.translationY > 0 && view.translationY >= view.height) return
        if (view is TextView) {
            // Ids without a resource entry make getResourceEntryName throw; the name is then left
            // empty.
            val name = if (view.id > 0) try { app.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
            // An empty field prints its hint in parentheses.
            val text = if (view is EditText && view.text.isEmpty()) "(${view.hint ?: ""})" else view.text.toString()
            if (text.isNotBlank()) println("  [$name] $text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
        // The row count prints after the rows' own texts.
        if (view is RecyclerView && view.id > 0) println("  [${app.resources.getResourceEntryName(view.id)}] ${view.adapter?.itemCount ?: 0} rows")
    }
}

package app.session

import com.cynomex.fuhy.MainActivity
import java.lang.ref.WeakReference

/** The game's activity, held weakly for jobs that outlive a screen. */
class ActivityReference(activity: MainActivity) : WeakReference<MainActivity>(activity)

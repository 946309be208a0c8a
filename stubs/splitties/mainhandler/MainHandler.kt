// Stand-in for splitties-mainhandler (module not served here): the main thread's Handler.
package splitties.mainhandler

import android.os.Handler
import android.os.Looper

val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

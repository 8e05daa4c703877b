/*
 * Opens the server store at process start, before screens read it.
 */
package com.belvetec.ang

import android.app.Application
import com.belvetec.ang.util.MmkvManager

class AngApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MmkvManager.init(this)
    }
}

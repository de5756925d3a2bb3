/*
 * Sets up process-wide services when the app starts. It copies the bundled CA certificate file
 * into internal storage, loads the panelapi native library, hands the injected theme config and
 * view interceptor to the shared themed context and ViewPump, then starts Bugsnag and WorkManager.
 * The four injected fields are read only in onCreate, after super.onCreate(), so they must be set
 * by then or lateinit access throws.
 */
package com.welbera.androidiptv.app

import android.content.Context
import androidx.multidex.MultiDex
import androidx.work.Configuration
import androidx.work.WorkManager
import app.coroutines.ApiKeys
import app.di.BaseApplication
import app.state2.ThemeConfig
import app.theme.ThemedContext
import app.theme.ViewStyleInterceptor
import app.time.BsOkHttpPlugin
import io.github.inflationx.viewpump.ViewPump
import app.work.MapWorkerFactory
import com.bugsnag.android.Bugsnag
import java.io.File
import javax.inject.Inject

class IPTVApplication : BaseApplication() {

    @Inject
    lateinit var configSelector: ThemeConfig

    @Inject
    lateinit var themeInterceptor: ViewStyleInterceptor

    @Inject
    lateinit var factory: MapWorkerFactory

    @Inject
    lateinit var bsOkHttpPlugin: BsOkHttpPlugin

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext because MultiDex needs the attached base context.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Copy the bundled CA certificates to roots.pem in the files directory
        assets.open("cacert.pem").use { inputStream ->
            val cacertBuffer = ByteArray(inputStream.available())
            inputStream.read(cacertBuffer)
            val file = File(filesDir, "roots.pem")
            // Deleting first means every launch replaces roots.pem with the bundled copy.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            file.outputStream().use {
                it.write(cacertBuffer)
            }
        }

        // Load native library
        System.loadLibrary("panelapi")

        // Initialize Theming
        if (ThemedContext.instance == null) {
            ThemedContext.instance = ThemedContext(this)
        }
        // The singleton is created only when absent, so a later onCreate reuses it and only swaps
        // in the current theme config.
        ThemedContext.instance!!.themedResources.value.themeHolder = configSelector

        // Register the theme interceptor
        ViewPump.init(ViewPump.builder().addInterceptor(themeInterceptor).build())

        // Read Bugsnag configuration from the manifest
        val config = com.bugsnag.android.Configuration.load(this)
        val apiKey = ApiKeys.BUGSNAG_API_KEY
        config.apiKey = apiKey
        // The key and plugin must be set before Bugsnag.start, which reads the finished config.
        config.addPlugin(bsOkHttpPlugin)
        Bugsnag.start(this, config)

        val config2 = Configuration.Builder()
            .setWorkerFactory(factory)
            .build()
        WorkManager.initialize(this, config2)
    }

}

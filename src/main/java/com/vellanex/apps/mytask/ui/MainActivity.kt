/*
 * A single activity that hosts the app's navigation graph and applies the user's theme and
 * language. Before onCreate, attachBaseContext wraps the base context in a locale taken from
 * MyTaskApp.language. onCreate then sets the night mode from preferences, stores any shared plain
 * text in a companion field and links the toolbar to the NavHostFragment's controller.
 * onConfigurationChanged reapplies the stored language as the default locale.
 */
package com.vellanex.apps.mytask.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.preference.PreferenceManager
import app.clipboard.BaseActivity
import app.clipboard.CopyTitleLongClickListener
import com.vellanex.apps.mytask.MyTaskApp
import com.vellanex.apps.mytask.R
import app.databinding.ToolbarBinding as ActivityMainBinding
import app.task.actions.ReminderHelper
import java.util.Locale

class MainActivity : BaseActivity() {
    lateinit var binding: ActivityMainBinding
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_MyTask)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The preference holds a number as a string; the default "-1" equals
        // AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, and a stored value that is not an integer
        // makes toInt throw.
        AppCompatDelegate.setDefaultNightMode(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getString("theme_key", "-1")!!.toInt()
        )
        // Get intent action and MIME type
        val action: String? = intent?.action
        val type = intent?.type

        // Only plain-text SEND intents set sharedText; any other launch leaves the earlier value
        // in place.
        if (Intent.ACTION_SEND == action && "text/plain" == type) {
            sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
        }
        val window = this.window
        val decorView = window.decorView

        // A light status bar appearance makes the system icons draw dark.
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = true

        val window1 = this.window
        val decorView1 = window1.decorView

        WindowInsetsControllerCompat(window1, decorView1).isAppearanceLightNavigationBars = true
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setOnLongClickListener(CopyTitleLongClickListener(this))

        // Setup navigation
        navController = supportFragmentManager
            .findFragmentById(R.id.my_container)
            .let<Fragment?, NavHostFragment> { it as NavHostFragment }
            .navController

        // The graph's start destination is the top-level destination
        val graph = navController.graph
        // Destinations in this configuration count as top-level, so the toolbar shows no Up arrow
        // on them.
        val appBarConfiguration = AppBarConfiguration(graph)

        // Link ActionBar with NavController
        setupActionBarWithNavController(navController, appBarConfiguration)
    }

    /**
     * Runs before onCreate, so every resource the activity loads already uses MyTaskApp.language.
     */
    override fun attachBaseContext(base: Context) {
        val locale = Locale(MyTaskApp.language)

        Locale.setDefault(locale)

        val config = Configuration()

        config.setLocale(locale)

        val context = base.createConfigurationContext(config)

        super.attachBaseContext(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The language comes from the "LANGUAGE" preferences file, with ReminderHelper's default
        // when none is stored.
        val settings = getSharedPreferences("LANGUAGE", MODE_PRIVATE)
        val language = settings.getString("Language", ReminderHelper.getDefaultLanguage())!!
        val locale = Locale(language)

        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        createConfigurationContext(configuration)
        if (this != applicationContext) {
            applicationContext.createConfigurationContext(configuration)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // navigateUp returns false when the back stack has nothing to pop, and super then decides.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    companion object {
        /**
         * Lives for the whole process, so other screens can read the last shared text.
         */
        var sharedText: String? = null
    }
}

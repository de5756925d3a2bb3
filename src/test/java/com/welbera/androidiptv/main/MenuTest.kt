package com.welbera.androidiptv.main

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation.categories.CategoryNavigationFragment
import com.welbera.androidiptv.main.guide.GuideFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Device

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    // A start after another test's sign-in logs in by itself.
    private fun signedIn() = Device().launch().signIn()

    private fun Device.shown(): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        return all((activities.last() as FragmentActivity).supportFragmentManager.fragments).filter { it.isResumed }
    }

    @Test
    fun theMenuOpensLiveTvWithItsCategories() {
        val device = signedIn()

        device.click("Live TV")
        device.idle(2)
        val live = device.shown()
        assertTrue(live.toString(), live.any { it is CategoryNavigationFragment } && live.any { it is GuideFragment })
    }

    @Test
    fun backOnTheMainScreenAsksBeforeExit() {
        val device = signedIn()

        device.key(KeyEvent.KEYCODE_BACK)

        assertTrue(device.texts().toString(), "Are you sure, do you want to exit?" in device.texts().flatten())
    }
}

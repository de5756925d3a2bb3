/*
 * Inflates the item binding with no parent and checks that its fields are the very views found in
 * the inflated tree.
 */
package app.binding

import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.welbera.androidiptv.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConstraintImageTitleItemBindingTest {

    @Test
    fun inflateFindsTheViewsAtTheNumericIds() {
        val inflater = LayoutInflater.from(ApplicationProvider.getApplicationContext())
        val binding = ConstraintImageTitleItemBinding.inflate(inflater, null)

        assertSame(binding.rootView, binding.root)
        assertSame(binding.titleView, binding.root.findViewById(R.id.description_text))
        // The image view is looked up by a raw numeric id, so this holds only while the layout's
        // image view keeps that exact id.
        assertSame(binding.imageView, binding.root.findViewById(2131362341))
    }
}

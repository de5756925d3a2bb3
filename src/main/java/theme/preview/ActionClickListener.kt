/*
 * Routes a click to one of three actions, picked by the integer given at construction and run on
 * the fragment given with it.
 */
package theme.preview

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.player2.PlayerFragment
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment

// One listener class shared by several screens; `field` selects which fragment's action runs.
class ActionClickListener(bundle: Int, obj: Fragment) : View.OnClickListener {
    
    private var field : Int = -1
    private var field2 : Fragment?=null


       init { field=bundle; field2=obj }

override fun onClick(view: View)
    {

        // Each branch casts the stored fragment to its own type; a mismatched code and fragment
        // throws ClassCastException on click.
        when (field) {

            0 -> { val dialog = field2 as ThemePreviewDialog
                dialog.callback?.onThemeSelected(dialog.manifest)
            }
            1 -> { val fragment = field2 as PlayerFragment
                // The child back stack is popped first; navigateUp runs only when it is empty.
                if (fragment.childFragmentManager.backStackEntryCount > 0)
                    fragment.childFragmentManager.popBackStack()
                else
                    fragment.findNavController().navigateUp()
            }
            else ->  {  val fragment = field2 as LiveControllerFragment
                fragment.controller().stop()
            }



        }


    }






    
}

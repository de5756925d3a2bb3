/*
 * A one-argument Kotlin callback whose behaviour is picked by the integer given at construction.
 * Ids 0 and 1 take a Boolean, id 2 takes an Integer, and any other id takes a String, which it
 * prints to standard output as a selected subtitle track. Every branch returns Unit.
 */
package app.callbacks2;

import androidx.leanback.widget.HorizontalRecyclerView;

import kotlin.jvm.functions.Function1;

import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;
import com.welbera.androidiptv.main.settings.SettingsFragment;

import kotlin.reflect.KProperty;

import kotlin.Unit;

public final class CallbackHandler implements Function1 {
    public final int switchId;

    public CallbackHandler(int tmp) {
        this.switchId = tmp;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts the argument to the type its id expects, so an argument of the wrong
        // type throws ClassCastException.
        switch (this.switchId) {
            case 0:
                ((Boolean) obj).booleanValue();
                int defaultIndex = SettingsFragment.DEFAULT_INDEX;
                return Unit.INSTANCE;
            case 1:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj).intValue();
                int x1 = HorizontalRecyclerView.DefaultStyle;
                return Unit.INSTANCE;
            default:
                String str = (String) obj;
                KProperty<Object>[] kPropertyArr = LiveControllerFragment.delegatedProperties;
                System.out.println((Object) "Subtitle track selected: " + str);
                return Unit.INSTANCE;
        }
    }
}

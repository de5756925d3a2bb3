/*
 * A no-argument factory whose switchId, fixed at construction, picks what invoke produces. Ids 0,
 * 1, 5 and 8 give Unit, id 2 a marked-enum serializer for the gender enum, id 3 a new
 * MessageAdapter and id 4 a new MenuAdapter. Id 6 gives Boolean.FALSE, id 7 the empty
 * kotlinx.serialization module, and any other id a new ChannelsAdapter. The adapter branches build
 * a fresh instance on every call, so each caller owns what it gets.
 */
package app.callbacks2;

import prirarex.TmdbGender;

import app.chat.ChatFragment;
import app.chat.MessageAdapter;
import app.main2.MainFragmentSMode;
import app.update.ContentFragment;

import kotlin.jvm.functions.Function0;

import com.welbera.androidiptv.main.radio.RadioFragment;
import com.welbera.androidiptv.views.MovieController;
import com.welbera.androidiptv.views.SearchView;
import com.welbera.epg.EPGViewer;

import kotlin.reflect.KProperty;

import java.lang.annotation.Annotation;

import kotlin.Unit;

import app.menu.MenuAdapter;

import adapters.ChannelsAdapter;

public final class DefaultProvider implements Function0 {
    public final int switchId;

    public DefaultProvider(int tmp) {
        this.switchId = tmp;
    }

    @Override
    public final Object invoke() {
        switch (this.switchId) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                KProperty<Object>[] kPropertyArr4 = MainFragmentSMode.propertyRefs;
                return Unit.INSTANCE;
            case 2:
                // Pairs the TmdbGender constants in declaration order with the serial names "0" to
                // "3" and no per-entry annotations. The name and annotation arrays must stay the
                // same length as values() for the pairing to hold.
                return kotlinx.serialization.internal.EnumsKt.createMarkedEnumSerializer("app.moviebase.tmdb.model.TmdbGender", TmdbGender.values(), new String[]{"0", "1", "2", "3"}, new Annotation[][]{null, null, null, null});
            case 3:
                KProperty<Object>[] kPropertyArr3 = ChatFragment.bindingProperties;
                return new MessageAdapter();
            case 4:
                KProperty<Object>[] kPropertyArr2 = ContentFragment.delegatedProperties;
                return new MenuAdapter();
            case 5:
                int defaultValue = MovieController.defaultValue;
                return Unit.INSTANCE;
            case 6:
                int defaultState = SearchView.defaultState;
                return Boolean.FALSE;
            case 7:
                return kotlinx.serialization.modules.SerializersModuleKt.getEmptySerializersModule();
            case 8:
                KProperty<Object>[] kPropertyArr = EPGViewer.delegatedProperties;
                return Unit.INSTANCE;
            default:
                int i = RadioFragment.initialIndex;
                return new ChannelsAdapter();
        }
    }
}

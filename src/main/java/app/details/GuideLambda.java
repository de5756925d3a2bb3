/*
 * Function0 that dispatches on lambdaId to one of three bodies, casting target to the type each
 * body needs.
 */
package app.details;

import com.welbera.androidiptv.main.guide.GuideFragment;

import data.Entries;
import data.Entry;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final class GuideLambda implements Function0 {
    public final int lambdaId;
    public final Object target;

    public GuideLambda(int i, Object obj) {
        this.lambdaId = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.lambdaId) {
            // Cases 0 and 1 return the grandparent fragment; requireParentFragment throws if
            // either parent is missing.
            case 0:
                return ((DetailsFragmentBase) this.target).requireParentFragment().requireParentFragment();
            case 1:
                KProperty<Object>[] properties = GuideFragment.delegatedProperties;
                return ((GuideFragment) this.target).requireParentFragment().requireParentFragment();
            // Any other id passes Entries.create an empty list when the entry's value is non-null,
            // and null otherwise.
            default:
                return Entries.create(((Entry) this.target).value != null ? new ArrayList<>(0) : null);
        }
    }
}

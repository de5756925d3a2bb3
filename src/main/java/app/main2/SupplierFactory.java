/*
 * Zero-argument Kotlin function whose kind, fixed at construction, picks what each invoke builds:
 * kind 0 a channel list adapter, 1 a category adapter, 2 a menu adapter, and any other kind just
 * Unit.
 */
package app.main2;

import app.navigation.categories.CategoryNavigationFragment;
import app.main3.SectionFragment;

import app.menu.CategoryAdapter;
import app.menu.MenuAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

/**
 * Zero-argument producers selected by kind.
 */
public final class SupplierFactory implements Function0 {
    public final int kind;

    public SupplierFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each call creates a fresh adapter, so callers never share an instance across calls.
        return switch (this.kind) {
            case 0 -> {
                KProperty<Object>[] m = MainFragmentSMode.propertyRefs;
                yield new ChannelListAdapter();
            }
            case 1 -> {
                int n = CategoryNavigationFragment.DEFAULT_CATEGORY_TYPE;
                yield new CategoryAdapter();
            }
            case 2 -> {
                // The left menu's list adapter, read from SectionFragment.
                int n = SectionFragment.DEFAULT_CATEGORY_TYPE;
                yield new MenuAdapter();
            }
            // Unknown kinds return Unit instead of throwing, so a wrong kind only shows when the
            // caller casts the result.
            default -> Unit.INSTANCE;
        };
    }
}

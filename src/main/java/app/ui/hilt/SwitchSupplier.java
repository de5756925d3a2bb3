package app.ui.hilt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import de.blinkt.openvpn.core.h_2;

import java.io.File;

import app.coroutines.CoroutineSession;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import theme.preview.ThemePreviewDialog;

// Shared supplier; kind selects which body runs.
public final class SwitchSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public SwitchSupplier(int kind, Object target) {
        this.kind = kind;  this.target = target;
    }

    @Override
    public final Object invoke() {
        Object target = this.target;
        // Each kind expects its own target type, and a mismatch fails with a ClassCastException: 0
        // PasswordDialog, 1 ThemePreviewDialog, 2 CoroutineSession, any other
        // PluginGeneratedSerialDescriptor.
        switch (kind) {
            case 0:
                KProperty<Object>[] properties = PasswordDialog.delegatedProperties;
                return ((PasswordDialog) target).requireParentFragment();
            case 1:
                ThemePreviewDialog dialog = (ThemePreviewDialog) target;
                // Builds a child directory of the adapter's base File, named after the theme; the
                // trailing slash is part of that name.
                return new File((File) dialog.adapterLazy.getValue(), dialog.getAppTheme().getName() + "/");
            case 2:
                h_2.s((CoroutineSession) target);
                return Unit.INSTANCE;
            default:
                GeneratedSerializer provider = generatedSerializerOf((PluginGeneratedSerialDescriptor) target);
                // If no provider is set, the fixed EMPTY_SERIALIZER_ARRAY value is returned in place
                // of a provided one.
                return provider != null ? provider.childSerializers() : PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    /** The descriptor's serializer: a private field in kotlinx-serialization, read reflectively. */
    static GeneratedSerializer generatedSerializerOf(PluginGeneratedSerialDescriptor descriptor) {
        try {
            java.lang.reflect.Field field = PluginGeneratedSerialDescriptor.class.getDeclaredField("generatedSerializer");
            field.setAccessible(true);
            return (GeneratedSerializer) field.get(descriptor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

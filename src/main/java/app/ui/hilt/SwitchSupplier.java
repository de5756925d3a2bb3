package app.ui.hilt;

import I6.j_2;

import de.blinkt.openvpn.core.h_2;

import java.io.File;

import app.coroutines.CoroutineSession;

import n6.D_2;

import q8.C_2;
import q8.Z_2;
import q8.a0_2;

import B6.a_2;

import theme.preview.ThemePreviewDialog;

// Shared supplier; kind selects which body runs.
public final class SwitchSupplier implements a_2 {
    public final int kind;
    public final Object target;

    public SwitchSupplier(int kind, Object target) {
        this.kind = kind;  this.target = target;
    }

    @Override
    public final Object c() {
        Object target = this.target;
        // Each kind expects its own target type, and a mismatch fails with a ClassCastException: 0
        // PasswordDialog, 1 ThemePreviewDialog, 2 CoroutineSession, any other Z_2.
        switch (kind) {
            case 0:
                j_2<Object>[] properties = PasswordDialog.delegatedProperties;
                return ((PasswordDialog) target).X();
            case 1:
                ThemePreviewDialog dialog = (ThemePreviewDialog) target;
                // Builds a child directory of the adapter's base File, named after the theme; the
                // trailing slash is part of that name.
                return new File((File) dialog.adapterLazy.getValue(), dialog.appTheme.b() + "/");
            case 2:
                h_2.s((CoroutineSession) target);
                return D_2.a;
            default:
                C_2 provider = ((Z_2) target).b;
                // If no provider is set, the fixed a0_2.a value is returned in place of a provided
                // one.
                return provider != null ? provider.c() : a0_2.a;
        }
    }
}

// Stand-in for an ics-openvpn internal (minified `h`; the library is not served) that the R8-merged
// supplier app.ui.hilt.SwitchSupplier (kind 2, the library's own lambda) runs with a session.
// The stand-in library keeps no native openvpn process or management session, so there is
// nothing for s() to act on.
package de.blinkt.openvpn.core;

import app.coroutines.CoroutineSession;

public final class h_2 {
    private h_2() {
    }

    public static void s(CoroutineSession session) {
    }
}

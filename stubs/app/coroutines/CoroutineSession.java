// Stand-in for the ics-openvpn session object (minified; the library is not served) that the
// R8-merged supplier app.ui.hilt.SwitchSupplier (kind 2) hands to de.blinkt.openvpn.core.h_2.s.
// Nothing in the app builds one; no members are called on it.
package app.coroutines;

public final class CoroutineSession {
}

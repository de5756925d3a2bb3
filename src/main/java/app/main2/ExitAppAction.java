/*
 * Two-argument dialog callback that ends the app from the captured fragment. It runs the main
 * activity's exit preparation, calls the VPN service held in VpnRuntime and destroys the process
 * stored there, then finishes the task's activities and exits the process.
 */
package app.main2;

import com.welbera.androidiptv.app.main.MainActivity;

import de.blinkt.openvpn.core.OpenVPNService;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import vpn.VpnRuntime;

public final class ExitAppAction implements Function2 {
    public final MainFragment fragment;

    public ExitAppAction(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object dialog, Object which) {
        ((Integer) which).intValue();
        KProperty<Object>[] m = MainFragment.propertyRefs;
        Fragment frag = this.fragment;
        FragmentActivity host = frag.requireActivity();
        // Any other host type skips the preparation and the VPN calls but still finishes and
        // exits.
        MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;
        if (activity != null) {
            activity.prepareExit();
            OpenVPNService vpnService = VpnRuntime.service;
            if (vpnService != null) {
                vpnService.h();
            }
            Process process = VpnRuntime.process;
            if (process != null) {
                process.destroy();
            }
        }
        frag.requireActivity().finishAffinity();
        System.exit(0);
        // System.exit never returns; the throw only gives the method a path that compiles without
        // a return value.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}

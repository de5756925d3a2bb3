package app.di;

import com.welbera.androidiptv.app.main.MainActivity;
import com.welbera.androidiptv.start.StartActivity;

import w3.K_2;
import w3.t_2;

/**
 * Fills activity fields from the application component's providers.
 */
public final class ActivityModule extends ActivityComponent {
  public final AppComponent2 appComponent;
  public final AppComponent component;
  /**
   * Passed on to created objects so they share this instance.
   */
  public final ActivityModule self = this;

  public ActivityModule(AppComponent2 appComponent, AppComponent component) {
    this.appComponent = appComponent;
    this.component = component;
  }

  @Override
  public void injectStartActivity(StartActivity startActivity) {
    startActivity.preferences = appComponent.preferences.get();
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    mainActivity.preferences = appComponent.preferences.get();
    mainActivity.pushNotificationService = appComponent.localStorage.get();
    mainActivity.vpnConnector = appComponent.playerController.get();
  }

  @Override
  public K.f_2 d() {
    return new K.f_2(appComponent, component, self);
  }

  /**
   * Builds a fixed key set of 46 class names all marked true; expectedSize must match the number
   * of entries added.
   */
  @Override
  public K5.a_2.c_2 a() {
    G5.a_2.b(46, "expectedSize");
    t_2.a_2 builder = new t_2.a_2<>(46);
    builder.b("K4.e", true);
    builder.b("M3.b", true);
    builder.b("X3.c", true);
    builder.b("N3.e", true);
    builder.b("T4.e", true);
    builder.b("p4.c", true);
    builder.b("com.welbera.androidiptv.player.catchup.a", true);
    builder.b("P3.f", true);
    builder.b("q4.b", true);
    builder.b("Z3.d", true);
    builder.b("d4.g", true);
    builder.b("J4.a", true);
    builder.b("F4.a", true);
    builder.b("r4.a", true);
    builder.b("g4.h", true);
    builder.b("L4.h", true);
    builder.b("i4.w", true);
    builder.b("com.welbera.androidiptv.main.home.a", true);
    builder.b("w4.h", true);
    builder.b("v4.j", true);
    builder.b("e5.d", true);
    builder.b("U3.k", true);
    builder.b("s4.d", true);
    builder.b("V3.A", true);
    builder.b("Y4.c", true);
    builder.b("f5.f", true);
    builder.b("l4.d", true);
    builder.b("a5.i", true);
    builder.b("M4.k", true);
    builder.b("b4.d", true);
    builder.b("x4.c", true);
    builder.b("z4.e", true);
    builder.b("N4.e", true);
    builder.b("B4.q", true);
    builder.b("t4.e", true);
    builder.b("com.welbera.androidiptv.player.series.b", true);
    builder.b("D4.h", true);
    builder.b("O4.f", true);
    builder.b("com.welbera.androidiptv.main.settings.a", true);
    builder.b("Q4.e", true);
    builder.b("i5.e", true);
    builder.b("u4.a", true);
    builder.b("R4.l", true);
    builder.b("j5.e", true);
    builder.b("U4.d", true);
    builder.b("P4.d", true);
    K_2 keys = builder.a();

    // The factory and the component holder are created anew on every call.
    P5.b_2 factory = new P5.b_2<>(keys);
    return new K5.a_2.c_2(factory, new ComponentHolder(appComponent, component));
  }

  /**
   * Holds the constant defaultValue 0.
   */
  public static final class Flags {
    public static final int defaultValue = 0;
  }
}

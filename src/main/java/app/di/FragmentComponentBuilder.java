package app.di;

/**
 * Builds a fragment component: the singleton component (a), the activity's retained component (b)
 * and the activity component (c) the fragment's injector reads from.
 */
public final class FragmentComponentBuilder {
    public final AppComponent2 a;
    public final AppComponent b;
    public final ActivityModule c;

    public FragmentComponentBuilder(AppComponent2 a, AppComponent b, ActivityModule c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}

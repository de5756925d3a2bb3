package app.di;

/**
 * Pairs the two components passed to factories.
 */
public final class ComponentHolder {
    public final AppComponent2 appComponent;
    public final AppComponent component;

    public ComponentHolder(AppComponent2 appComponent, AppComponent component) {
        this.appComponent = appComponent;
        this.component = component;
    }
}

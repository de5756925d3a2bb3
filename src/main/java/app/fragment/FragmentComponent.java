package app.fragment;

/**
 * Implemented by the fragment component; the speed test dialog has no injected fields, so its base
 * only checks that the component is one.
 */
public interface FragmentComponent {
}

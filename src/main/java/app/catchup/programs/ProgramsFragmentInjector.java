/*
 * Declares the one call that fills a ProgramsFragment's dependencies.
 */
package app.catchup.programs;

/**
 * Injects ProgramsFragment.
 */
public interface ProgramsFragmentInjector {
    void injectProgramsFragment(ProgramsFragment programsFragment);
}

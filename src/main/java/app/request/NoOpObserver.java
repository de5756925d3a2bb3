/*
 * Implementation of AuthUiState that adds no state or behaviour.
 */
package app.request;

public final class NoOpObserver implements AuthUiState {
}

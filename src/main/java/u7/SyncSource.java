/*
 * Combines Node and Marker and adds access to a SyncRepository.
 */
package u7;

import H7.Node;
import H7.SyncRepository;

import K7.Marker;

import org.jetbrains.annotations.NotNull;

public interface SyncSource extends Node, Marker {
    @NotNull
    SyncRepository getRepository();
}

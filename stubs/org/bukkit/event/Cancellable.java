// Stand-in for Bukkit's org.bukkit.event.Cancellable (Java, so that Kotlin reads isCancelled() as a property).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}

/*
 * Declares the lifecycle controls and state queries of a request coordinator, including comparison
 * with another coordinator.
 */
package request;

public interface RequestCoordinator {
    boolean canNotify();
    boolean isAnyResourceSet();
    void begin();
    void clear();
    boolean isEquivalentTo(RequestCoordinator other);
    boolean isRunning();
    boolean isResourceSet();
    void pause();
}

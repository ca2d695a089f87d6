/*
 * Empty interface, passed to RefreshComponent.onInitialized where the other callbacks pass a
 * RefreshKernel.
 */
package g.q.a.a.a.layout;

public interface RefreshEvent {
}

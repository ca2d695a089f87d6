/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package g.p.a.callback;

public interface Marker { }

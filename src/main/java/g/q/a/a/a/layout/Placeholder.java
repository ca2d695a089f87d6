package g.q.a.a.a.layout;

/**
 * Empty interface with no methods; implementers gain only the type.
 */
public interface Placeholder {
}

package g.q.a.a.a.layout;

/**
 * 刷新头部组件规范
 */
public interface RefreshHeader extends RefreshComponent {
}

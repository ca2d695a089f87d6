package g.q.a.a.a.layout;

/**
 * 刷新尾部组件规范
 */
public interface RefreshFooter extends RefreshComponent {

    // <editor-fold desc="Interface">

    /**
     * 设置数据全部加载完成
     */
    boolean setNoMoreData(boolean noMoreData);

    // </editor-fold>
}

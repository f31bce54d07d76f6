package app.linkage;

/**
 * 联动父级的接口层
 * 是与一组联动子级中的主级事件的关联接口层
 *
 */
public interface LinkageParent {

    /**
     * 设置与联动子级中的主级事件的关联接口
     */
    void setChildLinkageEvent(LinkageEvent parentEvent);

    /**
     * 获取联动子级中的从级接口层对象
     */
    LinkageChild getLinkageChild();

}

package app.linkage;

/**
 * 联动子级中的主级事件接口
 */
public interface LinkageEvent {
}

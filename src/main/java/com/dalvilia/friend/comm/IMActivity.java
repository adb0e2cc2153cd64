package com.dalvilia.friend.comm;

/**
 * Screens implement init for setup and refresh to redraw with caller-chosen arguments.
 */
public interface IMActivity {
    /**
     * 初始化
     */
    public void init();

    /**
     * 视图重绘
     * @param args 参数
     */
    public void refresh(Object... args);
}

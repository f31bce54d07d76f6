package com.bralatro.wmydn.model;

/**
 * Constant order defines ordinal(), so reordering changes every ordinal value.
 */
public enum ItemType {

    //游戏
    TYPE_GAME,

    //banner
    TYPE_BANNER,

    //更多
    TYPE_MORE
}

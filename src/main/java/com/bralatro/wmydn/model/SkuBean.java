package com.bralatro.wmydn.model;

/**
 * vipType defaults to 1, not 0, when it is not set. selected is only view state.
 */
public class SkuBean {
    // 主键
    public String id;
    // 商品价格
    public double price;
    // 划线价格
    public double crossedPrice;
    // 商品名称
    public String name;
    // 自定义的商品名称
    public String displayName;
    // 标签描述
    public String logoDesc;
    // 商品备注
    public String remark;
    // 商品类型
    public int vipType = 1;
    // 游戏时长
    public int gameTime;
    // 剩余时间
    public int remainTime;
    // 会员时长
    public int vipTime;

    public boolean selected;
}

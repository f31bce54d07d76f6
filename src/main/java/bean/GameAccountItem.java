package bean;

import java.math.BigDecimal;

/**
 * A game account package on sale (product/public/yyxGameAccount/shelves/list). selected is only
 * view state.
 */
public class GameAccountItem {
    // 主键
    public String id;
    // 名称
    public String name;
    // 封面图片
    public String img;
    // 价格
    public BigDecimal price;
    // 原价
    public BigDecimal originPrice;
    // 备注
    public String remark;

    public boolean selected;
}

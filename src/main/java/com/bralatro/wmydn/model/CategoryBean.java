package com.bralatro.wmydn.model;

/**
 * A game category (product/public/yyxCategory/list). isSelected is only view state.
 */
public class CategoryBean {
    // 分类id
    private int id;
    // 分类名称
    private String categoryName;

    public boolean isSelected;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}

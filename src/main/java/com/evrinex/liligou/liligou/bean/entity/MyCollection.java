/*
 * Saved product entry that reuses Greens and changes only which price getProductPrice reports.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.math.BigDecimal;

/**
 * 我的收藏，字段与Greens相同
 */
public class MyCollection extends Greens {

    /**
     * 收藏列表打折时把这个价格划线显示在折后价旁边，所以返回原价
     */
    @Override
    public BigDecimal getProductPrice() {
        return getRealPrice();
    }
}

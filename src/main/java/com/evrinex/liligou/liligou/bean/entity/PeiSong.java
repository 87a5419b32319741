/*
 * Read-only delivery fee, held as text rather than as a number.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 配送费
 */
public class PeiSong {
    private String distributionMoney;

    public String getDistributionMoney() {
        return distributionMoney;
    }
}

package com.evrinex.liligou.liligou.bean.entity;

/**
 * 售后服务信息，与CommInfo同一接口同一结构
 */
public class SaleAfter extends CommInfo {
}

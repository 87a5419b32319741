/*
 * Declares a type with no fields or methods, so it carries no data.
 */
package com.evrinex.liligou.liligou.bean.entity;

public class RechargeRecord {
}

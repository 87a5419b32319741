/*
 * Single-entity reply typed to SaleAfter, adding nothing to GeneralEntityResponse.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.SaleAfter;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class SaleAfterResponse extends GeneralEntityResponse<SaleAfter> {
}

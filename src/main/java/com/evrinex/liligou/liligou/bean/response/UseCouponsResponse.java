/*
 * Single-entity reply typed to UseCouponsOrder, with no members of its own.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.UseCouponsOrder;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class UseCouponsResponse extends GeneralEntityResponse<UseCouponsOrder>{
}

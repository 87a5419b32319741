/*
 * Single-entity reply whose payload is Detiles, adding no members to its parent.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Detiles;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class ProductDetailsResponse extends GeneralEntityResponse<Detiles> {
}

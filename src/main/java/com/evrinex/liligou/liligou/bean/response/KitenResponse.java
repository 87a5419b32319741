/*
 * Single-entity counterpart of KitenListResponse, also typed to Kitcen.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Kitcen;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class KitenResponse extends GeneralEntityResponse<Kitcen> {


}

/*
 * A concrete list response over MultiAddress2, so the type argument is kept in the superclass
 * signature.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.MultiAddress2;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class AddressListReponse extends GeneralListResponse<MultiAddress2> {
}

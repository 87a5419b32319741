/*
 * Binds GeneralListResponse to Advertisement and adds no fields or methods of its own.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Advertisement;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class AdvertisementResponse extends GeneralListResponse<Advertisement> {
}

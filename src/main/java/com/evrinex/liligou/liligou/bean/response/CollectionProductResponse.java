/*
 * Holds no typed payload and declares nothing beyond what GeneralResponse already has.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.jalrator.lib.core.entity.response.GeneralResponse;

public class CollectionProductResponse extends GeneralResponse{
}

/*
 * List reply bound to MyCollection, adding nothing to GeneralListResponse.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.MyCollection;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class MyCollectionResponse extends GeneralListResponse<MyCollection> {
}

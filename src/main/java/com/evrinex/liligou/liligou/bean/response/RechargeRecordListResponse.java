/*
 * List reply over RechargeRecord, giving a concrete class with nothing added.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.RechargeRecord;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class RechargeRecordListResponse extends GeneralListResponse<RechargeRecord>{
}

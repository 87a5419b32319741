/*
 * Single-entity reply typed to Company, inheriting everything from GeneralEntityResponse.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Company;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class CompanyResponse extends GeneralEntityResponse<Company> {
}

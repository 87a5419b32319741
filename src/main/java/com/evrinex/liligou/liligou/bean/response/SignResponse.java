/*
 * Entity response whose payload is a plain String rather than a bean.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class SignResponse extends GeneralEntityResponse<String> {
}

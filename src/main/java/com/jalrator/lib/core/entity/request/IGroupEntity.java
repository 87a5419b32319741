/*
 * Declares how an entity tells, through compare, whether it matches another entity.
 */
package com.jalrator.lib.core.entity.request;

public interface IGroupEntity {
	boolean compare(IGroupEntity otherEntity);
}

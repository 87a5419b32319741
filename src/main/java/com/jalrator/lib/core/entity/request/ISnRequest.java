/*
 * Declares a request that can report an int sn value.
 */
package com.jalrator.lib.core.entity.request;

public interface ISnRequest {
	int getSn();
}

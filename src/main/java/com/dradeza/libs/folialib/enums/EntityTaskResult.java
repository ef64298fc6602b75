/*
 * Enumerates three results: success, entity retired, or scheduler retired.
 */
package com.dradeza.libs.folialib.enums;

public enum EntityTaskResult {
    SUCCESS,
    ENTITY_RETIRED,
    SCHEDULER_RETIRED;
}

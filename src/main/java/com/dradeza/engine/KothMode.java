/*
 * Event modes; EventManager picks SCORE winners by points, others by capper.
 */
package com.dradeza.engine;

public enum KothMode {
    CAPTURE,
    SCORE,
    TUG_OF_WAR
}

/*
 * Marker interface extending ServerImplementation and declaring no members of its own.
 */
package com.dradeza.libs.folialib.impl;

public interface PlatformScheduler extends ServerImplementation {

}

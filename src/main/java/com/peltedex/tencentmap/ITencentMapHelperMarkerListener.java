/*
 * Callback contract reporting a clicked map marker by its id.
 */
package com.peltedex.tencentmap;

interface ITencentMapHelperMarkerListener {
	public abstract void OnMarkerClick(String markerId);
}

/*
 * Stand-in for the device-identifier service (a device service that can't be had here): takes the identifiers.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}

/*
 * Stand-in for the device-identifier service (a device service that can't be had here): the identifiers.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
    String getVAID();
    String getAAID();
}

/*
 * Stand-in for the device-id SDK, which cannot be had here.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}

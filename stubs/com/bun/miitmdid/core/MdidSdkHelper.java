/*
 * Stand-in for the device-identifier service (a device service that can't be had here): answers from the host's
 * Settings.Secure.ANDROID_ID: the OAID is that id, the VAID and AAID are derived from it and the
 * app's package. A device without one is unsupported.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(final Context context, boolean isLogOn, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            listener.OnSupport(false, null);
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override public String getOAID() { return androidId; }
            @Override public String getVAID() { return derive("vaid"); }
            @Override public String getAAID() { return derive("aaid"); }

            private String derive(String kind) {
                return UUID.nameUUIDFromBytes((kind + androidId + context.getPackageName()).getBytes()).toString();
            }
        });
        return INIT_OK;
    }
}

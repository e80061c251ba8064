/*
 * Stand-in for Google Play services (play-services-gcm is not served and the Play services app is
 * not on this host): only the member that UserRegister reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}

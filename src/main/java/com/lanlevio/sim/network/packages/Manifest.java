/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.lanlevio.sim.network.packages;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanlevio.sim.network.packages.free.permission.C2D_MESSAGE";
    }
}

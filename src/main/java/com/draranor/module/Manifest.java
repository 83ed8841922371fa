/*
 * Declares the location-service permission name as a string constant.
 */
package com.draranor.module;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}

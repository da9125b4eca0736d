package com.zalrobex.sdk.core.permissions.model;

/**
 * A permission the app requests and whether it is granted. Java getters, so Kotlin reads them as
 * properties (name, simpleName, isDangerous) and implementations override getName() and the rest.
 */
public interface PermissionInfo {
    String getName();

    String getSimpleName();

    boolean isDangerous();

    boolean isGranted();

    boolean isSpecial();
}

/*
 * Top-level payload of the group-settings reply, wrapping the systemSettings object.
 */
package com.brivofen.api.app.bean;

public class SystemSettingsData {
    public SystemSettingsBean systemSettings;
}

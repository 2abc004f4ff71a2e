/*
 * Transport kinds whose toString gives a display label, such as WiFi, instead of the constant
 * name.
 */
package com.priratia.sdl.enums;

public enum SdlTransportType {
	BLUETOOTH("Bluetooth"),
    WIFI("WiFi"),
    USB("USB");

    private final String name;

    SdlTransportType(String friendlyName) {
        this.name = friendlyName;
    }

    @Override
    public String toString() {
        return this.name;
    }
}

/*
 * Empty maps class that declares no fields, constructors or methods.
 */
package com.priratia.api.maps;

public class CameraPosition {
}

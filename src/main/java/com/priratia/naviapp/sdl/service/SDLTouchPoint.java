package com.priratia.naviapp.sdl.service;

import android.graphics.Point;

/**
 * A point touched on the head unit's screen, in its pixels (public x and y, as Point has).
 */
public class SDLTouchPoint extends Point {
}

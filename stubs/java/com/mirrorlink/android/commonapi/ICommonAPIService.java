/*
 * Stand-in for the MirrorLink Common API service interface (the MirrorLink SDK is not available).
 * The app only passes it to its connected callback and calls none of its members.
 */
package com.mirrorlink.android.commonapi;

public interface ICommonAPIService {
}

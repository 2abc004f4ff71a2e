/*
 * Stand-in for the SDL proxy library (com.havalsdl): how long a button was pressed; the project
 * names the type only.
 */
package com.havalsdl.proxy.rpc.enums;

public enum ButtonPressMode {
}

/*
 * Receives the switch state, true for AM and false for FM.
 */
package com.priratia.naviapp.ui;

public interface MySildeToggleListener {
	void sildeToggle(boolean value);
}

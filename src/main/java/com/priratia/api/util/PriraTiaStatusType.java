package com.priratia.api.util;

/**
 * Status types of the SDK.
 */
public class PriraTiaStatusType {

	/** Engine start state: not started, Native.startup called, start-up event received. */
	public enum EngineStatusType {
		/**
		 * PriraTia.startEngine sets ENGINE_STARTED directly when the engine had started before.
		 */
		ENGINE_UNSTART, ENGINE_STARTING, ENGINE_STARTED
	}
}

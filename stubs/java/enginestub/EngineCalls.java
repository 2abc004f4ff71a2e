/*
 * Test and run aid for the engine stand-in (stubs/engine): the stand-in hands the name of every
 * engine call it receives ("ClassSimpleName.methodName") to record(), so that a test or the start
 * runner can see which engine calls a job made. It is not part of the app.
 */
package enginestub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EngineCalls {

	private static final List<String> names = Collections.synchronizedList(new ArrayList<String>());

	public static void record(String name) {
		names.add(name);
	}

	/**
	 * A copy of the names recorded so far, oldest first.
	 */
	public static List<String> calls() {
		synchronized (names) {
			return new ArrayList<String>(names);
		}
	}

	public static void clear() {
		names.clear();
	}
}

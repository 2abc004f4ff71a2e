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

	private static final List<String[]> arguments = Collections.synchronizedList(new ArrayList<String[]>());

	/**
	 * The stand-in hands the String argument of the few calls it reads (see stubs/engine/answers.c).
	 */
	public static void recordArgument(String name, String argument) {
		arguments.add(new String[] {name, argument});
	}

	/**
	 * The arguments recorded for calls of name, oldest first.
	 */
	public static List<String> arguments(String name) {
		List<String> found = new ArrayList<String>();
		synchronized (arguments) {
			for (String[] call : arguments) {
				if (call[0].equals(name)) {
					found.add(call[1]);
				}
			}
		}
		return found;
	}

	public static void clear() {
		names.clear();
		arguments.clear();
	}
}

package standin;

/**
 * Starts the stand-in servers ({@link Backend}) for the tests and the start command. Robolectric
 * loads test classes once per sandbox, so the server is loaded through the system class loader
 * (this class's own loader where the system one lacks it, as under mvn exec:java): one server and
 * one set of data per JVM, whichever sandbox asks.
 */
public final class StandIn {

	/** Starts the servers unless they run already. */
	public static void start() {
		call("start");
	}

	/** Puts the served data back as the data file has it. */
	public static void reset() {
		call("reset");
	}

	static void call(String method) {
		try {
			Class<?> backend;
			try {
				backend = ClassLoader.getSystemClassLoader().loadClass("standin.Backend");
			} catch (ClassNotFoundException e) {
				backend = Backend.class;
			}
			backend.getMethod(method).invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server: " + method, e);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("stand-in servers on 127.0.0.1:80, :443 and :8124 (stop with Ctrl-C)");
	}
}

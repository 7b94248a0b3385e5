package app.logging;

public final class LogUtils {

	public static final void printInfo(String msg) {
		// Every message gets the "SLF4J: " prefix.
		System.err.println("SLF4J: " + msg);
	}

	/**
	 * Prints out an error message.
	 * 
	 * @param msg  The error message to print.
	 * @param t  The exception that caused the error.
	 */
	public static final void printError(String msg, Throwable t) {
		System.err.println(msg);
		System.err.println("Reported exception:");
		// t must be non-null, and its trace also goes to System.err.
		t.printStackTrace();
	}

	/**
	 * Check if a property is 'true'.
	 * 
	 * @param key  The property to check.
	 * @return boolean   Returns true if the property is 'true', false otherwise.
	 */
	public static boolean isPropertyTrue(String key) {
		String value = getSystemProperty(key);
		if (value == null) {
			return false;
		}

		// The comparison is case-insensitive, so "TRUE" is true, while "yes", "1" or an unset
		// property are false.
		return value.equalsIgnoreCase("true");
	}

	/**
	 * Reads a system property, returning null if there is a security
	 * exception.
	 * 
	 * @param key  The system property requested.
	 * @return The system property value or null.
	 */
	public static String getSystemProperty(String key) {
		// A null key is rejected, while a SecurityException reads as an unset property.
		if (key == null) {
			throw new IllegalArgumentException("null input");
		}

		String result = null;
		try {
			result = System.getProperty(key);
		} catch (SecurityException se) {
		}
		return result;
	}

}

package app.logger;

/**
 * The logging calls the app.logging classes implement: a trimmed org.slf4j.Logger (SLF4J 1.7).
 */
public interface Logger {

	public void logDebug(String msg);

	public void logInfo(String msg);

	public void logWithArg(String format, Object arg);

	public void logWithArgs(String format, Object arg1, Object arg2);

	/**
	 * args may be empty. logWithArg and logWithArgs are the one- and two-argument forms of this
	 * call.
	 */
	public void logWithArgArray(String format, Object... args);

	public void logThrowable(String msg, Throwable t);
}

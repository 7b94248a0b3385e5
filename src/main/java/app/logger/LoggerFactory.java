package app.logger;

/**
 * Hands out {@link Logger} instances by name (org.slf4j.ILoggerFactory for the trimmed Logger).
 */
public interface LoggerFactory {

	/**
	 * Returns the logger registered under this name.
	 */
	public Logger getLogger(String name);
}

package app.logging;

/**
 * A simple implementation of {@link app.logger.Logger} that just returns
 * "NOP" as the name and noop functions for the logging methods.
 */
public class NopLogger extends NamedLogger {

  /**
   * Shared instance returned by NopLoggerFactory and by the DelegatingLogger fallback. Its logging
   * methods are final, so no subclass can make it log.
   */
  public static final NopLogger INSTANCE = new NopLogger();

  /**
   * For use by this and subclasses only. Other code should get the shared
   * instance using the INSTANCE field.
   */
  protected NopLogger() {

  }

  /**
   * Returns "NOP".
   */
  @Override
  public String getName() {
    // Constant name, so every instance reports the same name.
    return "NOP";
  }

  /**
   * A NOP implementation.
   */
  @Override
  final public void logDebug(String msg) {
  }

  /**
   * A NOP implementation.
   */
  @Override
  final public void logInfo(String msg) {
  }

  /**
   * A NOP implementation.
   */
  @Override
  final public void logWithArg(String format, Object arg) {
  }

  /**
   * A NOP implementation.
   */
  @Override
  final public void logWithArgs(String format, Object arg1, Object arg2) {
  }

  /**
   * A NOP implementation.
   */
  @Override
  final public void logWithArgArray(String format, Object... arg) {
  }

  /**
   * A NOP implementation.
   */
  @Override
  final public void logThrowable(String msg, Throwable t) {
  }
}

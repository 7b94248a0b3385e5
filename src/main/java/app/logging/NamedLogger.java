package app.logging;

/**
 * Base class for loggers that carry a name; {@link #toString()} reports the
 * class together with that name.
 */
public abstract class NamedLogger extends LoggerBase {

  /**
   * Name shown by toString; subclasses supply it.
   */
  public abstract String getName();
  
  @Override
  public String toString() {
    // For NopLogger this gives "app.logging.NopLogger(NOP)".
    return this.getClass().getName() + "(" + getName() + ")";
  }
}

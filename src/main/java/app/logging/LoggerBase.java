package app.logging;

import java.io.Serializable;

import app.logger.Logger;

/**
 * Common base for {@link Logger} implementations that are serializable.
 */
abstract class LoggerBase implements Logger, Serializable {


}

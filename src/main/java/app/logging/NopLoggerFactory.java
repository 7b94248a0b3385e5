package app.logging;

import app.logger.Logger;
import app.logger.LoggerFactory;

/**
 * {@link NopLoggerFactory} is an implementation of {@link LoggerFactory} returning
 * the always-NOP {@link NopLogger} instance.
 */
public class NopLoggerFactory implements LoggerFactory { 
	  
    /**
     * The name is ignored, and every call returns the one shared instance.
     */
    @Override
    public Logger getLogger(String name) {
	return NopLogger.INSTANCE;
    }

}

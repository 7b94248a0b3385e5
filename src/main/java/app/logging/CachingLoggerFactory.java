package app.logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.event.SubstituteLoggingEvent;
import app.logger.Logger;
import app.logger.LoggerFactory;

/**
 * CachingLoggerFactory hands out one {@link DelegatingLogger} per name.
 */
public class CachingLoggerFactory implements LoggerFactory {
	/**
	 * Is initialized?
	 */
	boolean initialized = false;

	/**
	 * The map of loggers, key is the logger name.
	 */
	final Map<String, DelegatingLogger> loggers = new HashMap<>();

	/**
	 * The queue of recorded logging events.
	 */
	final LinkedBlockingQueue<SubstituteLoggingEvent> eventQueue = new LinkedBlockingQueue<>();

	/**
	 * Synchronized so that each name maps to a single DelegatingLogger.
	 */
	@Override
	public synchronized Logger getLogger(String name) {
		DelegatingLogger logger = loggers.get(name);
		if (logger == null) {
			// The fallback flag is fixed when the logger is created, so loggers made after
			// markInitialized discard calls instead of queueing them.
			logger = new DelegatingLogger(name, eventQueue, initialized);
			loggers.put(name, logger);
		}
		return logger;
	}

	public void reset() {
		// Later getLogger calls create fresh loggers.
		loggers.clear();
		eventQueue.clear();
	}

	public LinkedBlockingQueue<SubstituteLoggingEvent> getEventQueue() {
		return eventQueue;
	}

	public List<DelegatingLogger> getAllLoggers() {
		// Returns a copy, so changes to the list do not affect the map.
		return new ArrayList<DelegatingLogger>(loggers.values());
	}

	public void markInitialized() {
		initialized = true;
	}
}

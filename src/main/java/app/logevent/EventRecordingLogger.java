/*
 * Turns each logging call into a SubstituteLoggingEvent and appends it to a queue the caller
 * supplies and owns, so the events can be read later. Every public method goes through
 * recordEvent. DEBUG is used only by logDebug, and every other call is recorded at INFO, with any
 * arguments or throwable stored on the event.
 */
package app.logevent;

import java.util.Queue;

import org.slf4j.event.Level;
import org.slf4j.event.SubstituteLoggingEvent;

import app.logger.Logger;
import app.logging.DelegatingLogger;

/**
 * Records every call as an event in the queue (org.slf4j.event.EventRecodingLogger for the
 * trimmed Logger). The calls with arguments or a throwable are recorded at INFO.
 */
public class EventRecordingLogger implements Logger {

	String name;
	DelegatingLogger logger;
	Queue<SubstituteLoggingEvent> eventQueue;

	public EventRecordingLogger(DelegatingLogger logger, Queue<SubstituteLoggingEvent> eventQueue) {
		this.logger = logger;
		// The logger's name is read once here, so every event carries the name the delegate had
		// when this recorder was built.
		this.name = logger.getName();
		this.eventQueue = eventQueue;
	}

	/**
	 * Each event records the current time, the calling thread's name and this logger's name, plus
	 * the message, argument array and throwable exactly as given. Unset parts stay null.
	 */
	private void recordEvent(Level level, String msg, Object[] args, Throwable throwable) {
		SubstituteLoggingEvent loggingEvent = new SubstituteLoggingEvent();
		loggingEvent.setTimeStamp(System.currentTimeMillis());
		loggingEvent.setLevel(level);
		loggingEvent.setLoggerName(name);
		loggingEvent.setMessage(msg);
		loggingEvent.setThreadName(Thread.currentThread().getName());
		loggingEvent.setArgumentArray(args);
		loggingEvent.setThrowable(throwable);
		eventQueue.add(loggingEvent);
	}

	@Override
	public void logDebug(String msg) {
		recordEvent(Level.DEBUG, msg, null, null);
	}

	@Override
	public void logInfo(String msg) {
		recordEvent(Level.INFO, msg, null, null);
	}

	@Override
	public void logWithArg(String format, Object arg) {
		// A single argument is wrapped in a one-element array, so every event stores its arguments
		// as an array.
		recordEvent(Level.INFO, format, new Object[] { arg }, null);
	}

	@Override
	public void logWithArgs(String format, Object arg1, Object arg2) {
		recordEvent(Level.INFO, format, new Object[] { arg1, arg2 }, null);
	}

	@Override
	public void logWithArgArray(String format, Object... args) {
		recordEvent(Level.INFO, format, args, null);
	}

	@Override
	public void logThrowable(String msg, Throwable t) {
		recordEvent(Level.INFO, msg, null, t);
	}
}

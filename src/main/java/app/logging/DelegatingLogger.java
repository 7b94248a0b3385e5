package app.logging;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;

import app.logevent.EventRecordingLogger;
import org.slf4j.event.LoggingEvent;
import org.slf4j.event.SubstituteLoggingEvent;
import app.logger.Logger;

/**
 * DelegatingLogger forwards every call to a delegate logger once one is set.
 */
public class DelegatingLogger implements Logger {
	/**
	 * The name of the logger.
	 */
	private final String name;

	/**
	 * The delegate.
	 */
	private volatile Logger delegate;

	/**
	 * Cached by hasLogMethod. logMethodFound is null until the first lookup, then stays TRUE or
	 * FALSE and is not recomputed after setDelegate.
	 */
	private Method logMethod;
	private Boolean logMethodFound;

	/**
	 * Records logging events into the event queue while no delegate is set.
	 */
	private EventRecordingLogger eventLogger;

	/**
	 * The event queue.
	 */
	private Queue<SubstituteLoggingEvent> eventQueue;

	/**
	 * When set, the NOP logger is used instead of recording events while no
	 * delegate is set.
	 */
	private final boolean nopFallback;

	/**
	 * The constructor.
	 * 
	 * @param name  The name of the logger.
	 * @param eventQueue  The event queue.
	 * @param nopFallback  Set to true to always use the NOP fallback.
	 */
	public DelegatingLogger(String name, Queue<SubstituteLoggingEvent> eventQueue, boolean nopFallback) {
		this.name = name;
		this.eventQueue = eventQueue;
		this.nopFallback = nopFallback;
	}

	/**
	 * Creates the event recording logger on first use.
	 * 
	 * @return Logger
	 */
	private Logger getEventLogger() {
		// Created lazily, only when getDelegate falls through to event recording.
		if (eventLogger == null) {
			eventLogger = new EventRecordingLogger(this, eventQueue);
		}
		return eventLogger;
	}

	@Override
	public void logDebug(String msg) {
		getDelegate().logDebug(msg);
	}

	@Override
	public void logInfo(String msg) {
		getDelegate().logInfo(msg);
	}

	@Override
	public void logWithArg(String format, Object arg) {
		getDelegate().logWithArg(format, arg);
	}

	@Override
	public void logWithArgs(String format, Object arg1, Object arg2) {
		getDelegate().logWithArgs(format, arg1, arg2);
	}

	@Override
	public void logWithArgArray(String format, Object... args) {
		getDelegate().logWithArgArray(format, args);
	}

	@Override
	public boolean equals(Object o) {

		// Equality and hashCode use only the name, so two loggers with the same name are equal
		// whatever their delegate.
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DelegatingLogger that = (DelegatingLogger) o;

		if (!name.equals(that.name))
			return false;

		return true;
	}

	@Override
	public void logThrowable(String msg, Throwable t) {
		getDelegate().logThrowable(msg, t);
	}

	/**
	 * Get the delegate logger. This is the inner logger.
	 * 
	 * @return Logger
	 */
	Logger getDelegate() {
		// Order matters. A set delegate wins; otherwise nopFallback discards the call; otherwise
		// the call is recorded into the event queue.
		if (delegate != null) {
			return delegate;
		}

		if (nopFallback) {
			return NopLogger.INSTANCE;
		}

		return getEventLogger();
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * Get the name of the logger.
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}

	public boolean hasLogMethod() {
		if (this.logMethodFound != null)
			return this.logMethodFound.booleanValue();
		// Requires a non-null delegate, and looks up a public log(LoggingEvent) on its runtime
		// class.
		try {
			this.logMethod = this.delegate.getClass().getMethod("log", LoggingEvent.class);
			this.logMethodFound = Boolean.TRUE;
		} catch (NoSuchMethodException e) {
			this.logMethodFound = Boolean.FALSE;
		}
		return this.logMethodFound.booleanValue();
	}

	public boolean isNopDelegate() {
		return this.delegate instanceof NopLogger;
	}

	public boolean isDelegateNull() {
		return this.delegate == null;
	}

	/**
	 * If the delegate has no such method, the event is dropped. Exceptions from the reflective
	 * call are not reported.
	 */
	public void logEvent(LoggingEvent event) {
		if (hasLogMethod()) {
			try {
				this.logMethod.invoke(this.delegate, new Object[] { event });
			} catch (IllegalAccessException e) {
			} catch (IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Set the delegate.
	 * 
	 * @param delegate
	 *            the delegate.
	 */
	public void setDelegate(Logger delegate) {
		// Later calls go straight to this logger, and events already queued stay in the queue.
		this.delegate = delegate;
	}
}

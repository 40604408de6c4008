package com.ralnoro.services.util;

import com.ralnoro.services.ServiceConfigurationInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.LoggerFactory;
import com.ralnoro.services.deployment.Environment;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.logging.LoggingServiceInterface;
import com.ralnoro.services.logging.util.LoggerHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;

/**
 * An implementation of the <code>com.ralnoro.services.connection.LoggerFactory</code>
 * that hands out <code>java.util.logging.Logger</code>s backed by the
 * Services Logger implementation.
 * <p>
 * The <code>ServicesLoggerFactory</code> class provides an adapter around the 
 * <code>com.ralnoro.services.logging.LoggerInterface</code>, or Services Logger implementation,
 * providing a means of mapping the Java API to the Services implementation.
 * The mapping is done by directing calls from methods on the <code>java.util.logging.Logger</code>
 * class to corresponding methods on the <code>com.ralnoro.services.logging.LoggerInterface</code>.
 * <p>
 * A <code>com.ralnoro.services.logging.LoggerInterface</code> can be provided to the factory constructor,
 * or it can be obtained through a <code>com.ralnoro.services.logging.LoggingServiceInterface</code>
 * found via the <code>DiscoveryService</code>.
 *
 * @see java.util.logging.Logger
 * @see com.ralnoro.services.connection.LoggerFactory
 * @see com.ralnoro.services.logging.LoggerInterface
 */
public final class ServicesLoggerFactory extends LoggerFactory
{
	/**
	 * A cache of already adapted <code>LoggerInterface</code>s.
	 * The key is a <code>LoggerInterface</code> and the value is a
	 * <code>java.util.logging.Logger</code>
	 */
	private static final Map _loggerMap = new HashMap(16);
	
	/**
	 * Loaded LoggingServiceInterface
	 */
	private static LoggingServiceInterface _loggingService = null;

	/**
	 * A default <code>LoggerInterface</code>
	 */
	private LoggerInterface _defaultBIPLogger = null;

	/**
	 * Default Constructor - loggers are obtained from the logging service.
	 */
	public ServicesLoggerFactory()
	{
	}

	/**
	 * Constructor for <code>ServicesLoggerFactory</code>.
	 * <p> 
	 * The supplied <code>LoggerInterface</code> is used when <code>getLogger</code>
	 * is called with a <code>null</code> name. Otherwise loggers are obtained
	 * through the <code>com.ralnoro.services.logging.LoggingServiceInterface</code>.
	 * 
	 * @param bipLogger Logger for the factory to use
	 */
	public ServicesLoggerFactory(LoggerInterface bipLogger)
	{
		_defaultBIPLogger = bipLogger;
	}

	/**
	 * Gets a log for the specified channel.
	 * <p>
	 * The name specified will be the name used to obtain the <code>LoggerInterface</code>
	 * from the <code>LoggingService</code>.
	 * <p>
	 * If the parameter <code>loggerName</code> is null and a default <code>LoggerInterface</code>
	 * was supplied to the constructor, that <code>LoggerInterface</code> will be used to
	 * create an adapted Java Logger.
	 * <p>
	 * Otherwise the <code>LoggerInterface</code> is obtained from the logging service.
	 * If the <code>LoggerInterface</code> is new, or was not cached, it will be added to the cache. 
	 * The default <code>LoggerInterface</code> will be ignored.
	 * @param loggerName the name of the channel that will be used;
	 *        if <code>null</code>, the default <code>LoggerInterface</code> is used when available.
	 * 
	 * @return Logger the adapted Java Logger
	 * 
	 * @see java.util.logging.Logger
   * 
   * @throws COMM_FAILURE if a remote error occurs.
   * @throws INITIALIZE if the logging service could not be obtained.
	 */
	public Logger getLogger(String loggerName)
  {
    try
    {    
      Logger javaLogger = null;
      // The default logger is used only for a null name; a non-null name, or a null name with no
      // default, always goes to the logging service, which then receives the null name unchanged.
      if(loggerName == null && _defaultBIPLogger != null)
      {
        javaLogger = loggerAdapter(_defaultBIPLogger);
      }
      else
      {
        LoggingServiceInterface loggingService = getLoggingService();
        LoggerInterface bipLogger = loggingService.getLogger(loggerName);
        javaLogger = loggerAdapter(bipLogger);          
      }
      return javaLogger;
    }
    
    catch(RemoteException re)
    {
      // The remote failure is rethrown as an unchecked CORBA exception because getLogger declares
      // no checked exceptions; the original stays reachable through getCause.
      COMM_FAILURE comm_failure = new COMM_FAILURE();
      comm_failure.initCause(re);
      throw comm_failure;
    }
    catch(ServiceException se)
    {
      // A failed service lookup maps to INITIALIZE, keeping the ServiceException as the cause.
      INITIALIZE initialize = new INITIALIZE();
      initialize.initCause(se);
      throw initialize;
    }
  }

	
  /**
   * Returns the environment for the server.
   * 
   * @return environment the server environment, or <code>null</code> if it could not be obtained.
   *
   * @see com.ralnoro.services.deployment.Environment
   */
  public Environment getEnvironment()
  {
    Environment environment = null;
    // Any lookup or remote failure yields null instead of an exception, so callers must handle a
    // null environment.
    try
    {
      LoggingServiceInterface loggingService = getLoggingService();
      ServiceConfigurationInterface serviceConfig = loggingService.getServiceConfiguration();
      environment = serviceConfig.getEnvironment();
    }
    catch(RemoteException re)
    {
      // return null
    }
    catch(ServiceException se)
    {
      // return null
    }
    
    return environment;
  }

  
  
  /**
   * Gets the <code>com.ralnoro.services.logging.LoggingServiceInterface</code>.
   * <p>
   * The service is looked up through the default <code>DiscoveryService</code>
   * by its service type, and is cached. A new lookup is performed when no
   * service is cached or the cached service's state is not 1.
   *
   * @throws RemoteException if there is a communication failure to the
   *         <code>LoggingService</code>.
   * @throws ServiceException if the <code>LoggingService</code> could not be obtained.
   */
  private static synchronized LoggingServiceInterface getLoggingService() throws RemoteException, ServiceException
  {
    // The cached service is reused only while its state is 1; any other state, or no service yet,
    // forces a fresh lookup through discovery, and the result replaces the cache even if the new
    // service is in the same state.
    if (_loggingService == null || _loggingService.getServiceState() != 1)
    {
      // look up service using DiscoveryService
      DiscoveryServiceInterface discoService = DiscoveryService.defaultInstance();
      
      // look up service by service type
      Class[] loggingServiceAPI = { LoggingServiceInterface.class };
      ServiceTemplate serviceTemplate = new ServiceTemplate(loggingServiceAPI, null);
      // Whatever discovery returns is cached as is, so a null result is stored and the caller's
      // next call on it fails; the next lookup then retries because the cache is null.
      _loggingService = (LoggingServiceInterface)discoService.findService(serviceTemplate);
    }
    
    return _loggingService;
  }

	/**
	 * Creates a Java Logger that simply serves as an adapter around the 
	 * <code>com.ralnoro.services.logging.LoggerInterface</code>.
	 * This adapted Java <code>Logger</code> will be cached to allow for 
	 * consistent responses on calls to the <code>getLogger(java.lang.String)</code> method.
	 * <p>
	 * The adapted <code>Logger</code> will use a 'very simple' formatter to create messages
	 * to be logged to the <code>Handler</code>. This is an internal <code>Formatter</code> implementation.
	 * <p>
	 * The adapted <code>Logger</code> will also <b>disable</b> the parent <code>Handler</code>s, 
	 * so that <code>LogRecord</code>s logged to the Java <code>Logger</code> will not go to the default <code>ConsoleHandler</code>.	  
	 *
	 * @param bipLogger the <code>LoggerInterface</code> to adapt 
	 * @return Logger the adapted Java <code>Logger</code>.
	 */
	private static Logger loggerAdapter(LoggerInterface bipLogger)
	{
		// Lookup and insertion happen under one lock so two threads adapting the same
		// LoggerInterface cannot both create and cache separate Java loggers.
		synchronized (_loggerMap)
		{
			// The cache is keyed by the LoggerInterface object itself, so equal keys share one
			// adapted logger and entries are never removed.
			Logger javaLogger = (Logger) _loggerMap.get(bipLogger);
			if (javaLogger == null)
			{
				// create the JavaLogger and return it
				javaLogger = Logger.getAnonymousLogger();
				// Line breaks are off, so a record without a throwable is passed on as the bare
				// formatted message.
				VerySimpleFormatter formatter = new VerySimpleFormatter(false);
				LoggerHandler handler = new LoggerHandler(bipLogger, formatter);
				
				// this will dispatch all ... BIP logger will act as a filter
				javaLogger.addHandler(handler);
				// Level ALL lets every record through to the handler; filtering by level is left
				// to the wrapped LoggerInterface.
				javaLogger.setLevel(Level.ALL);
				// Without this, records would also reach the root logger's handlers, such as the
				// default console handler.
				javaLogger.setUseParentHandlers(false);
				_loggerMap.put(bipLogger, javaLogger);
			}
			return javaLogger;
		}
	}

	/**
	 * Minimal formatter that writes the message and, if present,
	 * the stack trace of the thrown exception.
	 */
	private static class VerySimpleFormatter extends Formatter
	{
		/**
		 * Flag determining whether or not to insert new lines into the
		 * log.
		 */
		private boolean _insertLineBreaks = false;

		/**
		 * Creates the formatter.
		 */
		private VerySimpleFormatter(boolean insertLineBreaks)
		{
			_insertLineBreaks = insertLineBreaks;
		}

		/**
		 * Formats the record's message, appending the stack trace of any thrown exception.
		 * 
		 * @param logRecord record used to format the message.
		 * 
		 * @return a message formatted from the record.
		 */
		public String format(LogRecord logRecord)
		{
			String message = formatMessage(logRecord);
			Throwable thrown = logRecord.getThrown();

			// A plain message skips the writer entirely; a writer is only needed to append a stack
			// trace or a trailing line break.
			if (thrown == null && !_insertLineBreaks)
			{
				return message;
			}
			else
			{
				StringWriter sw = new StringWriter(1024);
				PrintWriter pw = new PrintWriter(sw);
				try
				{
					pw.print(message);
					if (thrown != null)
					{
						// The stack trace starts on its own line after the message.
						pw.println();
						thrown.printStackTrace(pw);
					}
					if (_insertLineBreaks)
					{
						pw.println();
					}
					// Flushing before reading the buffer makes sure everything printed is in the
					// returned string.
					pw.flush();
					return sw.toString();
				}
				finally
				{
					pw.close();
				}
			}
		}
	}
}

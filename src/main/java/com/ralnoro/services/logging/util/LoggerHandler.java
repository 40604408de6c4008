package com.ralnoro.services.logging.util;

import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.util.logging.ErrorManager;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * A <code>java.util.logging.Handler</code> that formats each record and hands it on to a Services
 * logger at the matching level.
 */
public class LoggerHandler extends Handler {

   private final LoggerInterface _logger;

   /**
    * Creates the handler.
    *
    * @param logger    the Services logger that receives the records.
    * @param formatter the formatter of the records.
    */
   public LoggerHandler(LoggerInterface logger, Formatter formatter) {
      _logger = logger;
      // setFormatter rejects null with NullPointerException, so a formatter is required.
      setFormatter(formatter);
   }

   /**
    * Formats the record and passes it on: SEVERE as error, WARNING as warn, INFO and CONFIG as info
    * and the finer levels as debug.
    */
   public void publish(LogRecord record) {
      // Applies this handler's own level and filter before any formatting or remote call.
      if (!isLoggable(record)) {
         return;
      }
      int level = record.getLevel().intValue();
      int log4jLevel;
      // Highest threshold first: SEVERE (1000) and above is error, WARNING (900) is warn, CONFIG
      // (700) through INFO (800) is info, and FINE (500) and below is debug.
      if (level >= Level.SEVERE.intValue()) {
         log4jLevel = org.apache.log4j.Level.ERROR_INT;
      } else if (level >= Level.WARNING.intValue()) {
         log4jLevel = org.apache.log4j.Level.WARN_INT;
      } else if (level >= Level.CONFIG.intValue()) {
         log4jLevel = org.apache.log4j.Level.INFO_INT;
      } else {
         log4jLevel = org.apache.log4j.Level.DEBUG_INT;
      }
      try {
         _logger.log(log4jLevel, getFormatter().format(record));
      } catch (RemoteException e) {
         // publish cannot throw checked exceptions, so a remote failure goes to this handler's
         // ErrorManager.
         reportError(null, e, ErrorManager.WRITE_FAILURE);
      }
   }

   /**
    * Nothing is buffered here: each record is handed on as it is published.
    */
   public void flush() {
   }

   /**
    * The Services logger belongs to the logging service, so closing leaves it open.
    */
   public void close() {
   }
}

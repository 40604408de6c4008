package com.ralnoro.services.connection;

import java.util.logging.Logger;

/**
 * Hands out <code>java.util.logging.Logger</code>s by name.
 */
public abstract class LoggerFactory {

   /**
    * Returns the Java logger for the named channel.
    *
    * @param loggerName the name of the channel.
    * @return the Java logger.
    */
   public abstract Logger getLogger(String loggerName);
}

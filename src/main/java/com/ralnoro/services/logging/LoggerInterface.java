package com.ralnoro.services.logging;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The Services logger, owned by the hosting application's logging service.
 */
public interface LoggerInterface extends Remote {

   /**
    * Logs a formatted message at a level, when the logger's own level lets it through.
    *
    * @param level   the log4j level int, such as <code>org.apache.log4j.Level.INFO_INT</code>.
    * @param message the formatted message.
    */
   void log(int level, String message) throws RemoteException;
}

package com.ralnoro.services.logging;

import com.ralnoro.services.ServiceConfigurationInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The logging service of the hosting application.
 */
public interface LoggingServiceInterface extends Remote {

   /**
    * Returns the Services logger of the named channel.
    */
   LoggerInterface getLogger(String loggerName) throws RemoteException;

   /**
    * Returns the state of the service; 1 when it is running.
    */
   int getServiceState() throws RemoteException;

   /**
    * Returns the configuration of the service.
    */
   ServiceConfigurationInterface getServiceConfiguration() throws RemoteException;
}

package com.ralnoro.services;

import com.ralnoro.services.deployment.Environment;

import java.rmi.RemoteException;

/**
 * The configuration of a running service.
 */
public interface ServiceConfigurationInterface {

   /**
    * Returns the environment the service is configured in.
    */
   Environment getEnvironment() throws RemoteException;
}

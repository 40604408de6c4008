package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Finds the services available to this process.
 */
public interface DiscoveryServiceInterface {

   /**
    * Returns the first available service that matches the template.
    *
    * @throws ServiceException if no available service matches.
    */
   Object findService(ServiceTemplate serviceTemplate) throws ServiceException, RemoteException;
}

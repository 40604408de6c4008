package com.ralnoro.services;

import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.TextStore;

import java.rmi.RemoteException;

/**
 * Describes a service: makes its configuration object from a stored service configuration.
 */
public abstract class ServiceProfile {

   /**
    * Makes the service's configuration object from the configuration stored in the Property's
    * <code>TextStore</code>.
    */
   public Object createServiceConfigForProperty(Property property) throws ServiceException, RemoteException {
      // The stored configuration must be a TextStore; any other kind fails here with a
      // ClassCastException rather than a ServiceException.
      return createServiceConfig(((TextStore) property.getStoredConfiguration()).getStoredText());
   }

   /**
    * Makes the service's configuration object from the configuration text.
    */
   protected abstract Object createServiceConfig(String configuration) throws ServiceException;
}

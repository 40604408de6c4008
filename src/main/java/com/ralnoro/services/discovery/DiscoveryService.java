package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceException;

import java.util.LinkedList;
import java.util.List;

/**
 * The discovery service of this process. The hosting application makes its services available
 * through {@link #addService}; the service made available last is found first, so a service that
 * was started again replaces the one before it.
 */
public final class DiscoveryService implements DiscoveryServiceInterface {

   /**
    * Created when the class loads, so every caller shares one list.
    */
   private static final DiscoveryService DEFAULT_INSTANCE = new DiscoveryService();

   private final List _services = new LinkedList();

   private DiscoveryService() {
   }

   /**
    * Returns the one shared discovery service.
    */
   public static DiscoveryService defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Makes a service available to look-ups.
    */
   public synchronized void addService(Object service) {
      // Inserted at the head, so the newest is tried first: adding A then B makes a look-up that
      // both match return B.
      _services.add(0, service);
   }

   /**
    * Synchronized with addService, so a look-up never iterates while the list changes.
    */
   public synchronized Object findService(ServiceTemplate serviceTemplate) throws ServiceException {
      for (Object service : _services) {
         if (serviceTemplate.isMatch(service)) {
            return service;
         }
      }
      throw new ServiceException("No available service matches the service template.");
   }
}

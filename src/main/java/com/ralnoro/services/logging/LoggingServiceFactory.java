package com.ralnoro.services.logging;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;

/**
 * The factory of the Logging Service, named by the Logging Service's component in a deployment.
 */
public class LoggingServiceFactory implements ServiceFactoryInterface {

   /**
    * Returns the profile of the Logging Service, which makes a <code>LoggingServiceInitObject</code>
    * from a configuration.
    */
   public ServiceProfile getServiceProfile() {
      // A new profile for each call. Its configuration object is a LoggingServiceInitObject, so
      // malformed configuration XML surfaces as ServiceException.
      return new ServiceProfile() {
         protected Object createServiceConfig(String configuration) throws ServiceException {
            return new LoggingServiceInitObject(configuration);
         }
      };
   }
}

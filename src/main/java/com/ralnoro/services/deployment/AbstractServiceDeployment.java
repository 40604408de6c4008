package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.text.Message;

/**
 * The base of the services deployments held in a metadata server.
 */
public abstract class AbstractServiceDeployment {

   /**
    * Loads and creates the factory of a service.
    *
    * @param factoryClassName the class name of the service's factory.
    * @return the factory.
    * @throws ServiceException if the class cannot be loaded and created or is not a service factory.
    */
   public static ServiceFactoryInterface getServiceFactory(String factoryClassName)
         throws ServiceException {
      try {
         // Loading the class runs its static initializers.
         Class factoryClass = Class.forName(factoryClassName);
         // Checked before any instance is made, so a class of the wrong kind is never constructed
         // and fails with a readable message.
         if (!ServiceFactoryInterface.class.isAssignableFrom(factoryClass)) {
            throw new ServiceException(Message.format(RB.getResources(),
               "AbstractServiceDeployment.getServiceFactory.ex.fmt.txt", factoryClassName));
         }
         // The class needs an accessible no-argument constructor; a missing class or constructor,
         // denied access, or a throwing constructor all arrive as ReflectiveOperationException.
         return (ServiceFactoryInterface) factoryClass.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
         throw new ServiceException(e);
      }
   }
}

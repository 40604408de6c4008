package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The services configured in a services deployment held in a metadata server.
 */
public class ServiceDeployment extends AbstractServiceDeployment {

   private final SoftwareComponent _softwareComponent;

   /**
    * The <code>ServiceComponent</code> objects of the deployment.
    */
   private final List _serviceComponents;

   /**
    * Reads the services of a deployment.
    *
    * @param softwareComponent the <code>SoftwareComponent</code> of the deployment.
    */
   public ServiceDeployment(SoftwareComponent softwareComponent) throws RemoteException {
      _softwareComponent = softwareComponent;
      // The list is read once here; components added to the deployment later are not seen by this
      // object.
      _serviceComponents = softwareComponent.getServiceComponents();
   }

   /**
    * Returns the service of this deployment that provides the service interface.
    *
    * @param serviceInterfaceName the class name of the service interface.
    * @throws ServiceException if no service of this deployment provides it.
    */
   public ServiceComponent getServiceComponent(String serviceInterfaceName)
         throws ServiceException, RemoteException {
      // Components are searched in list order, and each one's service types in order; the first
      // component with a matching type wins.
      Iterator iter = _serviceComponents.iterator();
      while (iter.hasNext()) {
         ServiceComponent serviceComponent = (ServiceComponent) iter.next();
         Iterator iterType = serviceComponent.getServiceTypes().iterator();
         while (iterType.hasNext()) {
            // Compares the type's metadata name with the interface class name exactly, so the
            // match is case-sensitive and needs the fully qualified name.
            if (serviceInterfaceName.equals(((CMetadata) iterType.next()).getName())) {
               return serviceComponent;
            }
         }
      }
      // The message names both the interface and the deployment, so a missing service can be
      // traced to its deployment.
      throw new ServiceException(Message.format(RB.getResources(),
         "ServiceDeployment.getServiceComponent.ex.fmt.txt", serviceInterfaceName,
         _softwareComponent.getName()));
   }

   /**
    * Returns the service configuration <code>Property</code> objects of a service, in stored order.
    * The name of each is the consumer of the configuration.
    */
   public static List getServiceConfigProperties(ServiceComponent serviceComponent)
         throws RemoteException {
      return serviceComponent.getProperties();
   }

   /**
    * Renames a service configuration consumer in every service configuration of this deployment.
    *
    * @param consumerName    the current name of the consumer.
    * @param consumerNameNew the new name of the consumer.
    * @return the <code>Set</code> of <code>ServiceComponent</code> objects that were changed.
    * @throws ServiceException if the metadata server refuses a change.
    */
   public Set renameConsumer(String consumerName, String consumerNameNew) throws ServiceException {
      // A set, so a component with several renamed properties is reported once.
      Set serviceComponents = new HashSet();
      try {
         Iterator iter = _serviceComponents.iterator();
         while (iter.hasNext()) {
            ServiceComponent serviceComponent = (ServiceComponent) iter.next();
            Iterator iterProperty = getServiceConfigProperties(serviceComponent).iterator();
            while (iterProperty.hasNext()) {
               Property property = (Property) iterProperty.next();
               // Every matching property is renamed, across all components, not only the first.
               if (consumerName.equals(property.getName())) {
                  property.setName(consumerNameNew);
                  // Each rename is written to the server at once. A failure part-way leaves the
                  // earlier renames stored, while the set of those already changed is lost with
                  // the thrown exception.
                  property.updateMetadataAll();
                  serviceComponents.add(serviceComponent);
               }
            }
         }
      } catch (RemoteException e) {
         throw new ServiceException(e);
      }
      return serviceComponents;
   }
}

/*
 * Stand-in for the metadata server's client API, which can't be had here (see README): a service of
 * a deployment.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

import org.w3c.dom.Element;

public class ServiceComponent extends CMetadata {

   ServiceComponent(MdFactory factory, Element element) {
      super(factory, element);
   }

   public String getFactoryClassName() throws RemoteException {
      return _element.getAttribute("FactoryClassName");
   }

   /**
    * Returns the service types this service provides, each named by its interface's class name.
    */
   public List getServiceTypes() throws RemoteException {
      return getChildren("ServiceType");
   }

   /**
    * Returns the <code>Property</code> objects of this service, in stored order.
    */
   public List getProperties() throws RemoteException {
      return getChildren("Property");
   }
}

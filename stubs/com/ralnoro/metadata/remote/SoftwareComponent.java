/*
 * Stand-in for the metadata server's client API, which can't be had here (see README): a deployment
 * of services.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

import org.w3c.dom.Element;

public class SoftwareComponent extends CMetadata {

   SoftwareComponent(MdFactory factory, Element element) {
      super(factory, element);
   }

   /**
    * Returns the <code>ServiceComponent</code> objects of this deployment.
    */
   public List getServiceComponents() throws RemoteException {
      return getChildren("ServiceComponent");
   }
}

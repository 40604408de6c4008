/*
 * Stand-in for the metadata server's client API, which can't be had here (see README): a named
 * property of a metadata object.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

import org.w3c.dom.Element;

public class Property extends CMetadata {

   Property(MdFactory factory, Element element) {
      super(factory, element);
   }

   /**
    * Returns the <code>TextStore</code> that holds this property's value, or <code>null</code>.
    */
   public CMetadata getStoredConfiguration() throws RemoteException {
      List textStores = getChildren("TextStore");
      return textStores.isEmpty() ? null : (CMetadata) textStores.get(0);
   }
}

/*
 * Stand-in for the metadata server's client API, which can't be had here (see README): queries of
 * the metadata store.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OMIUtil {
   private final MdFactory _factory;

   OMIUtil(MdFactory factory) {
      _factory = factory;
   }

   /**
    * Returns the repositories of the store, as <code>CMetadata</code> objects.
    */
   public List getRepositories() throws MdException, RemoteException {
      return new CMetadata(_factory, _factory.getDocument().getDocumentElement()).getChildren("Repository");
   }

   /**
    * Returns the metadata objects of a type held in the repository with the given ID.
    */
   public List getMetadataObjects(String repositoryID, String type) throws MdException, RemoteException {
      List objects = new ArrayList();
      for (Object repository : getRepositories()) {
         if (((CMetadata) repository).getFQID().equals(repositoryID)) {
            NodeList nodes = ((CMetadata) repository)._element.getElementsByTagName(type);
            for (int i = 0; i < nodes.getLength(); i++) {
               objects.add(_factory.wrap((Element) nodes.item(i)));
            }
         }
      }
      return objects;
   }
}

/*
 * Stand-in for the metadata server's client API, which can't be had here (see README): a metadata
 * object, one element of the metadata store.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CMetadata {
   final MdFactory _factory;
   final Element _element;

   CMetadata(MdFactory factory, Element element) {
      _factory = factory;
      _element = element;
   }

   public String getName() throws RemoteException {
      return _element.getAttribute("Name");
   }

   public void setName(String name) throws RemoteException {
      _element.setAttribute("Name", name);
   }

   public String getFQID() throws RemoteException {
      return _element.getAttribute("Id");
   }

   /**
    * Writes every change made to the metadata store back to its file.
    */
   public void updateMetadataAll() throws RemoteException {
      _factory.write();
   }

   /**
    * Returns the child objects of this object whose type is the tag given.
    */
   List getChildren(String type) {
      List children = new ArrayList();
      for (Node node = _element.getFirstChild(); node != null; node = node.getNextSibling()) {
         if (node instanceof Element && type.equals(node.getNodeName())) {
            children.add(_factory.wrap((Element) node));
         }
      }
      return children;
   }
}

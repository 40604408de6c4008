/*
 * Stand-in for the metadata server's client API, which can't be had here (see README): a text held
 * in the metadata store.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

import org.w3c.dom.Element;

public class TextStore extends CMetadata {

   TextStore(MdFactory factory, Element element) {
      super(factory, element);
   }

   public String getStoredText() throws RemoteException {
      return _element.getTextContent();
   }

   public void setStoredText(String text) throws RemoteException {
      _element.setTextContent(null);
      _element.appendChild(_element.getOwnerDocument().createCDATASection(text));
   }
}

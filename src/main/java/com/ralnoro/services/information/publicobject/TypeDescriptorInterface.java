package com.ralnoro.services.information.publicobject;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Describes a public object type of the type dictionary.
 */
public interface TypeDescriptorInterface {

   /**
    * Returns the type of the container that holds objects of this type, such as "Folder".
    */
   String getContainerType() throws ServiceException, RemoteException;

   /**
    * Returns the name of this type localized for the locale.
    */
   String getType(Locale locale) throws ServiceException, RemoteException;
}

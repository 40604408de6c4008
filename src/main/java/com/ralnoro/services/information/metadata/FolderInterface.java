package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * A folder of metadata objects.
 */
public interface FolderInterface {

   /**
    * Returns the URL path of this folder.
    */
   PathUrl getPathUrl() throws ServiceException, RemoteException;

   /**
    * Returns the subfolder of this folder with the given name, or <code>null</code> if there is none.
    */
   FolderInterface getSubfolder(String name) throws ServiceException, RemoteException;
}

package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A repository of a metadata server.
 */
public interface OMIRepositoryInterface {

   /**
    * Returns the name by which the information services know this repository.
    */
   String getISName() throws ServiceException, RemoteException;

   /**
    * Returns the default repository name of this repository.
    */
   String getDefaultRepositoryName() throws ServiceException, RemoteException;

   /**
    * Returns the type of this repository, such as "FOUNDATION".
    */
   String getRepositoryType() throws ServiceException, RemoteException;

   /**
    * Returns the <code>FolderInterface</code> objects that are the root folders of this repository.
    */
   List getRootFolders() throws ServiceException, RemoteException;
}

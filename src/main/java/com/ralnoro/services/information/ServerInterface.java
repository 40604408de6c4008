package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A server that holds metadata objects in folders, handed in by the library's callers.
 */
public interface ServerInterface {

   /**
    * Returns the name of this server.
    */
   String getName() throws ServiceException, RemoteException;

   /**
    * Returns the root folder of this server.
    */
   FolderInterface getRootFolder() throws ServiceException, RemoteException;

   /**
    * Returns the <code>OMIRepositoryInterface</code> objects of the repositories this server knows.
    *
    * @param isIncludeDependencies <em>true</em> to include the repositories this one depends on.
    */
   List getRepositories(boolean isIncludeDependencies) throws ServiceException, RemoteException;
}

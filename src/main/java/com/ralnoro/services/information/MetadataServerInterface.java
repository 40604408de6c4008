package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * A metadata server, the authentication server of a user context.
 */
public interface MetadataServerInterface extends ServerInterface {

   /**
    * Returns the type dictionary: a <code>Map</code> of type name to
    * <code>TypeDescriptorInterface</code>.
    */
   Map getTypeDictionaryMap() throws ServiceException, RemoteException;
}

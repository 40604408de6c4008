package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;

import java.rmi.RemoteException;

/**
 * The context of a signed-in user.
 */
public interface UserContextInterface {

   /**
    * Returns the server that authenticated this user.
    */
   ServerInterface getAuthServer() throws ServiceException, RemoteException;
}

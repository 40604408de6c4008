package com.ralnoro.services;

/**
 * The factory of a service, named by the service's component in a deployment.
 */
public interface ServiceFactoryInterface {

   /**
    * Returns the profile of the service that this factory makes.
    */
   ServiceProfile getServiceProfile();
}

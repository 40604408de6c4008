package com.ralnoro.services.deployment;

/**
 * The environment that services are deployed and configured in, created by the configuration
 * tools and handed on to the metadata source and the service configurations.
 */
public class Environment {

   /**
    * Creates the environment of this process.
    */
   public Environment() {
   }
}

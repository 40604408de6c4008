package com.ralnoro.services.discovery;

/**
 * Describes the services that a look-up asks for: a service matches when it implements every
 * type of the template.
 */
public class ServiceTemplate {

   private final Class[] _serviceTypes;

   /**
    * Creates the template.
    *
    * @param serviceTypes the types a matching service implements.
    * @param attributes   attributes asked of a service; the discovery service here matches by type
    *                     alone, so callers pass <code>null</code>.
    */
   public ServiceTemplate(Class[] serviceTypes, Object[] attributes) {
      // The array is kept as passed, and the attributes are not stored.
      _serviceTypes = serviceTypes;
   }

   /**
    * Returns whether the service implements every type of this template.
    */
   public boolean isMatch(Object service) {
      // An empty type array matches every service; a null array throws NullPointerException here.
      for (int i = 0; i < _serviceTypes.length; i++) {
         if (!_serviceTypes[i].isInstance(service)) {
            return false;
         }
      }
      return true;
   }
}

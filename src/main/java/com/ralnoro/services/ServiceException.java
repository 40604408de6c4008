package com.ralnoro.services;

/**
 * The checked exception that the services and their utilities throw when a request cannot be
 * carried out.
 */
public class ServiceException extends Exception {
   /**
    * Exceptions are serializable, so a fixed serialVersionUID keeps the serialized form of this
    * class stable.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Creates the exception with a message.
    *
    * @param message the message that describes the failure.
    */
   public ServiceException(String message) {
      super(message);
   }

   /**
    * Creates the exception from the exception that caused it.
    *
    * @param cause the cause of the failure.
    */
   public ServiceException(Throwable cause) {
      // The cause's toString becomes the message, so callers that print only the message still see
      // the cause.
      super(cause);
   }
}

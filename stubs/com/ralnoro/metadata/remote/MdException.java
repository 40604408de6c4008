/*
 * Stand-in for the metadata server's client API, which can't be had here (see README): the error a
 * metadata request gives.
 */
package com.ralnoro.metadata.remote;

public class MdException extends Exception {
   private static final long serialVersionUID = 1L;

   public MdException(String message) {
      super(message);
   }
}

/*
 * Stand-in for the metadata server's client API, which can't be had here (see README): the store of
 * the metadata objects that a connected factory reads and writes.
 */
package com.ralnoro.metadata.remote;

public class MdStore {
   private final MdFactory _factory;

   public MdStore(MdFactory factory) {
      _factory = factory;
   }

   public MdFactory getFactory() {
      return _factory;
   }
}

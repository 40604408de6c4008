/*
 * Stand-in for the maker's argument checks, which can't be had here.
 */
package com.ralnoro.util;

public final class ValidateArg {

   private ValidateArg() {
   }

   /**
    * Throws an <code>IllegalArgumentException</code> naming the argument when its value is null.
    */
   public static void notNull(Object value, String name) {
      if (value == null) {
         throw new IllegalArgumentException("The argument \"" + name + "\" must not be null.");
      }
   }
}

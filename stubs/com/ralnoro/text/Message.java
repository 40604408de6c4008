/*
 * Stand-in for the maker's text library, which can't be had here: formats a message from a
 * resource bundle pattern with java.text.MessageFormat.
 */
package com.ralnoro.text;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class Message {

   private Message() {
   }

   /**
    * Formats the <code>MessageFormat</code> pattern stored under the key with the arguments.
    */
   public static String format(ResourceBundle bundle, String key, Object... args) {
      return MessageFormat.format(bundle.getString(key), args);
   }
}

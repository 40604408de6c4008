package com.ralnoro.services.logging;

import java.util.ResourceBundle;

/**
 * Gives the texts of this package from its resource bundle.
 */
final class RB {
   /**
    * Loaded once, when the class is first used; a missing bundle fails class initialization.
    */
   private static final ResourceBundle RESOURCES =
      ResourceBundle.getBundle("com.ralnoro.services.logging.Resources");

   private RB() {
   }

   static ResourceBundle getResources() {
      return RESOURCES;
   }

   static String getStringResource(String key) {
      // Throws MissingResourceException when the key is absent.
      return RESOURCES.getString(key);
   }
}

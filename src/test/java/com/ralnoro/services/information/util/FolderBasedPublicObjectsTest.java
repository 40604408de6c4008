/*
 * Tests FolderBasedPublicObjects.newInstance, which reads the type dictionary from the
 * authenticating server of a user context, keeps the types whose container type is Folder and
 * looks up their names per locale. The Type class names each type in English and French, and
 * user() wraps a dictionary in an anonymous metadata server named Main.
 */
package com.ralnoro.services.information.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class FolderBasedPublicObjectsTest {

   /** A type of the type dictionary, named in English and French. */
   static class Type implements TypeDescriptorInterface {
      private final String _container;
      private final String _english;
      private final String _french;

      Type(String container, String english, String french) {
         _container = container;
         _english = english;
         _french = french;
      }

      public String getContainerType() {
         return _container;
      }

      public String getType(Locale locale) {
         return Locale.FRENCH.equals(locale) ? _french : _english;
      }
   }

   /** A user whose authentication server has the type dictionary given. */
   private static UserContextInterface user(Map dictionary) {
      MetadataServerInterface server = new MetadataServerInterface() {
         public Map getTypeDictionaryMap() {
            return dictionary;
         }

         public String getName() {
            return "Main";
         }

         public FolderInterface getRootFolder() {
            return null;
         }

         public List getRepositories(boolean isIncludeDependencies) {
            return List.of();
         }
      };
      // UserContextInterface declares the single method getAuthServer, so a lambda returning the
      // server implements it.
      return () -> server;
   }

   @Test
   public void keepsOnlyFolderTypesWithTheirLocalizedNames() throws Exception {
      try {
         FolderBasedPublicObjects.newInstance(null);
         fail("IllegalArgumentException expected");
      } catch (IllegalArgumentException e) {
         // expected
      }
      try {
         // A server without a type dictionary makes creation fail with ServiceException.
         FolderBasedPublicObjects.newInstance(user(null));
         fail("ServiceException expected");
      } catch (ServiceException e) {
         // expected: no instance is kept
      }

      Type report = new Type("Folder", "Report", "Rapport");
      FolderBasedPublicObjects objects = FolderBasedPublicObjects.newInstance(user(Map.of("Report", report,
         "Table", new Type("Library", "Table", "Table"), "InformationMap", new Type("Folder", "Information Map",
         "Carte"))));

      // Table, held in a Library, is dropped; the value for InformationMap is read back from the
      // map because the test keeps no reference to that Type.
      assertEquals(Map.of("Report", report, "InformationMap", objects.getTypeMap().get("InformationMap")),
         objects.getTypeMap());
      assertEquals("Rapport", objects.getLocalizedNameForType("Report", Locale.FRENCH));
      // A type that was filtered out yields an empty string rather than null.
      assertEquals("", objects.getLocalizedNameForType("Table", Locale.FRENCH));
      // getAllNames maps each kept key to its name in the locale given.
      assertEquals(Map.of("Report", "Report", "InformationMap", "Information Map"), objects.getAllNames(Locale.ENGLISH));
      try {
         objects.getAllNames(null);
         fail("IllegalArgumentException expected");
      } catch (IllegalArgumentException e) {
         // expected
      }
   }
}

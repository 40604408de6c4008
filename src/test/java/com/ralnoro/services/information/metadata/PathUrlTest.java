/*
 * Exercises PathUrl, which parses SBIP URLs into repository, root tree, path, name, type and an
 * optional extended part, and prints them back as URL, absolute path and display path. The Folder
 * and Repository classes and server() build a small in-memory server named Main, so that
 * newPathUrlFromExistingUrl and newPathUrlFromAbsolutePath have folders and repositories to map
 * URLs onto. Further tests cover relative URLs, percent-encoding of names, unwritable URLs and
 * rejected URLs.
 */
package com.ralnoro.services.information.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.ServerInterface;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PathUrlTest {

   /** A folder with its URL and the subfolders it holds. */
   static class Folder implements FolderInterface {
      private final PathUrl _url;
      private final Map<String, FolderInterface> _subfolders;

      Folder(String url, String... subfolders) {
         _url = new PathUrl(url);
         _subfolders = new java.util.HashMap<>();
         for (String name : subfolders) {
            _subfolders.put(name, new Folder(url + name + "/"));
         }
      }

      public PathUrl getPathUrl() {
         return _url;
      }

      public FolderInterface getSubfolder(String name) {
         // Null for any name that was not given to the constructor.
         return _subfolders.get(name);
      }
   }

   /** A repository known to a server. */
   static class Repository implements OMIRepositoryInterface {
      private final String _name;
      private final String _type;
      private final List _rootFolders;

      Repository(String name, String type, FolderInterface... rootFolders) {
         _name = name;
         _type = type;
         // List.of keeps the folders in the order given and throws NullPointerException on a null
         // folder.
         _rootFolders = List.of(rootFolders);
      }

      public String getISName() {
         return _name;
      }

      public String getDefaultRepositoryName() {
         return "Default " + _name;
      }

      public String getRepositoryType() {
         return _type;
      }

      public List getRootFolders() {
         return _rootFolders;
      }
   }

   /** The server "Main", whose root folder holds "Shared Data". */
   private static ServerInterface server(OMIRepositoryInterface... repositories) {
      return new ServerInterface() {
         public String getName() {
            return "Main";
         }

         public FolderInterface getRootFolder() {
            return new Folder("SBIP://Main/", "Shared Data");
         }

         public List getRepositories(boolean isIncludeDependencies) {
            return List.of(repositories);
         }
      };
   }

   @Test
   public void parsesAndPrintsEachKindOfUrl() {
      // After the repository Foundation, the first segment is the root tree, the middle ones the
      // path and the last one the name with its type in parentheses: Shared Data, Reports, Sales,
      // Report.
      PathUrl plain = new PathUrl("SBIP://Foundation/Shared Data/Reports/Sales(Report)");
      assertEquals("Foundation", plain.getRepository());
      assertEquals("Shared Data", plain.getRootTree());
      assertEquals("Reports", plain.getPath());
      assertEquals("Sales", plain.getName());
      assertEquals("Report", plain.getType());
      assertEquals("SBIP://Foundation/Shared Data/Reports/Sales(Report)", plain.toString());
      // The absolute path drops protocol and repository; the display path also drops the type.
      assertEquals("/Shared Data/Reports/Sales(Report)", plain.getAbsolutePath());
      assertEquals("/Shared Data/Reports/Sales", plain.getDisplayPath());

      // With no segment between root tree and name the path is null, and getType gives Table while
      // getFullTypeString keeps Table.v2.
      PathUrl typed = new PathUrl("SBIP://Foundation/Shared Data/Orders(Table.v2)");
      assertNull(typed.getPath());
      assertEquals("Table", typed.getType());
      assertEquals("Table.v2", typed.getFullTypeString());
      // PARSE_FLAG_NO_TYPE leaves the parenthesised text in the name.
      assertEquals("Orders(Table.v2)", new PathUrl("SBIP://Foundation/Shared Data/Orders(Table.v2)",
         PathUrl.PARSE_FLAG_NO_TYPE).getName());

      // A trailing slash marks a folder: its last segment becomes the name, the type is Folder,
      // and toString writes that type back in parentheses.
      PathUrl folder = new PathUrl("SBIP://Foundation/Shared Data/Reports/");
      assertEquals("Reports", folder.getName());
      assertEquals("Folder", folder.getType());
      assertEquals("SBIP://Foundation/Shared Data/Reports(Folder)", folder.toString());

      // The repository root is named "/", yet toString writes an empty name before "(Folder)".
      PathUrl root = new PathUrl("SBIP://Foundation/");
      assertEquals("/", root.getName());
      assertEquals("/", root.getDisplayPath());
      // Built from parts with null root tree, path and name, a Folder still displays as "/".
      assertEquals("/", new PathUrl("Foundation", null, null, null, "Folder").getDisplayPath());
      assertEquals("SBIP://Foundation/(Folder)", root.toString());

      // After '#' comes an extended part whose name is percent-decoded, %23 giving '#', while
      // getExtendedPath and toString keep it encoded; the name before '#' is the primary name.
      String extendedUrl = "SBIP://Foundation/Shared Data/Bundle(Report)#Item%231(Package)";
      PathUrl extended = new PathUrl(extendedUrl);
      assertEquals("Bundle", extended.getPrimaryName());
      assertEquals("Item#1", extended.getName());
      assertEquals("Item%231(Package)", extended.getExtendedPath());
      assertEquals(extendedUrl, extended.toString());
      assertEquals("/Shared Data/Bundle(Report)#Item%231(Package)", extended.getAbsolutePath());
      // The display path drops only the primary type "(Report)" and keeps the type of the extended
      // part.
      assertEquals("/Shared Data/Bundle#Item%231(Package)", extended.getDisplayPath());
      // Equality goes by value: a clone and a URL reparsed from its own toString both match, and
      // the HashSet lookup also needs matching hash codes.
      assertTrue(extended.equals(extended));
      assertTrue(extended.equals(extended.clone()));
      assertFalse(extended.equals(plain));
      assertTrue(new java.util.HashSet<>(List.of(plain, extended)).containsAll(
         List.of(new PathUrl(plain.toString()), new PathUrl(extendedUrl))));
   }

   @Test
   public void buildsRelativeUrls() throws Exception {
      // The relative name is appended to the folder URL, which gives the same value as parsing the
      // full URL.
      PathUrl relative = new PathUrl(new PathUrl("SBIP://Foundation/Shared Data/Reports/"), "Sales(Report)");
      assertEquals(new PathUrl("SBIP://Foundation/Shared Data/Reports/Sales(Report)"), relative);
      assertEquals("SBIP://Foundation/Shared Data/Sales(Report)",
         new PathUrl(new PathUrl("SBIP://Foundation/"), "/Shared Data/Sales(Report)").toString());
      // The repository is taken from the server's name, here Main.
      assertEquals("SBIP://Main/Shared Data/Sales(Report)",
         PathUrl.newPathUrlFromAbsolutePath(server(), "/Shared Data/Sales(Report)").toString());
      assertTrue(PathUrl.isAbsolutePath("/Shared Data"));
      // A leading '/' marks an absolute path; a full URL is not one.
      assertFalse(PathUrl.isAbsolutePath("sbip://Main/Shared Data"));
   }

   @Test
   public void encodesAndDecodesNames() {
      // Each of / \ ( ) % # is written as '%' and two hex digits, and decoding reverses it.
      String encoded = PathUrl.encodeString("a/b\\c(d)%e#f");
      assertEquals("a%2Fb%5Cc%28d%29%25e%23f", encoded);
      assertEquals("a/b\\c(d)%e#f", PathUrl.decodeString(encoded));
      // This input comes back unchanged: neither %0A, the invalid %zz nor the cut-off %2 is
      // decoded.
      assertEquals("x%0Ay%zz%2", PathUrl.decodeString("x%0Ay%zz%2"));
      assertNull(PathUrl.encodeString(null));
   }

   @Test
   public void movesAnExistingUrlToThisServer() throws Exception {
      PathUrl same = new PathUrl("SBIP://Main/Shared Data/Sales(Report)");
      // A URL already on this server is returned as the same object, not a copy.
      assertSame(same, PathUrl.newPathUrlFromExistingUrl(server(), same));

      // For a repository of type FOUNDATION the repository is swapped for the server's name and
      // the path kept, while the URL passed in stays unchanged.
      PathUrl foundation = new PathUrl("SBIP://Old/Project/Sales(Report)");
      assertEquals("SBIP://Main/Project/Sales(Report)", PathUrl.newPathUrlFromExistingUrl(
         server(new Repository("Old", "FOUNDATION")), foundation).toString());
      assertEquals("SBIP://Old/Project/Sales(Report)", foundation.toString());

      // For another type, the root tree Project is looked up as a subfolder of the repository's
      // root folders and the URL is rebuilt under the folder that holds it, here Custom.
      Repository custom = new Repository("Old", "CUSTOM", new Folder("SBIP://Main/Team(Folder)"),
         new Folder("SBIP://Main/Custom(Folder)", "Project"));
      assertEquals("SBIP://Main/Custom/Project/Sales(Report)",
         PathUrl.newPathUrlFromExistingUrl(server(custom), foundation).toString());

      // Two root folders both hold Project, so the mapping is ambiguous and fails with a message
      // naming the folder in quotes.
      Repository ambiguous = new Repository("Old", "CUSTOM", new Folder("SBIP://Main/Team(Folder)", "Project"),
         new Folder("SBIP://Main/Custom(Folder)", "Project"));
      try {
         PathUrl.newPathUrlFromExistingUrl(server(ambiguous), foundation);
         fail("ServiceException expected");
      } catch (ServiceException e) {
         assertTrue(e.getMessage(), e.getMessage().contains("\"Project\""));
      }

      // no owning repository: a root tree under this server's root keeps its path, any other falls back to it
      assertEquals("SBIP://Main/Shared Data/Sales(Report)", PathUrl.newPathUrlFromExistingUrl(server(),
         new PathUrl("SBIP://Elsewhere/Shared Data/Sales(Report)")).toString());
      assertEquals("SBIP://Main/Project/Sales(Report)",
         PathUrl.newPathUrlFromExistingUrl(server(new Repository("Other", "CUSTOM")), foundation).toString());
   }

   @Test
   public void refusesChangesWhenNotWritableAndOtherProtocols() {
      PathUrl url = new PathUrl("SBIP://Foundation/Shared Data/Sales(Report)");
      // Once unwritable, a setter throws IllegalStateException and the value stays as it was.
      url.setUnwritable();
      try {
         url.setName("Other");
         fail("IllegalStateException expected");
      } catch (IllegalStateException e) {
         assertEquals("Sales", url.getName());
      }
      // The clone can be changed although the original is unwritable, and setName keeps the type.
      PathUrl copy = (PathUrl) url.clone();
      copy.setName("Other");
      assertEquals("SBIP://Foundation/Shared Data/Other(Report)", copy.toString());

      // A protocol other than SBIP and a URL without a slash after the repository are both refused
      // with a message.
      for (String bad : new String[] {"http://Foundation/Shared Data", "SBIP://Foundation"}) {
         try {
            new PathUrl(bad);
            fail("IllegalArgumentException expected for " + bad);
         } catch (IllegalArgumentException e) {
            assertFalse(e.getMessage().isEmpty());
         }
      }
   }
}

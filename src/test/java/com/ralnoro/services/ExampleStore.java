/*
 * A JUnit rule that gives each test its own temporary copy of stubs/metadata-store.xml, keeps the
 * original text for comparisons and deletes the copy after the test.
 */
package com.ralnoro.services;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

/**
 * A temporary copy of the example metadata store, named by the system property metadata.store.
 */
public class ExampleStore extends ExternalResource {
   public Path path;
   public String original;

   protected void before() throws IOException {
      path = Files.createTempFile("metadata-store", ".xml");
      original = Files.readString(Paths.get("stubs/metadata-store.xml"));
      write(original);
   }

   protected void after() {
      path.toFile().delete();
   }

   public void write(String text) throws IOException {
      Files.writeString(path, text);
      // Set again on every write so that MdFactory.connect loads this copy, even after a test has
      // pointed the property at another file.
      System.setProperty("metadata.store", path.toString());
   }

   public String read() throws IOException {
      return Files.readString(path);
   }
}

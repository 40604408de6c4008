/*
 * Stand-in for the metadata server and its client API, which can't be had here (see README). It
 * keeps one metadata store in the XML file that the system property metadata.store names:
 * connecting loads the file, updateMetadataAll() writes it back, dispose() ends the connection.
 * Sign-in is not rebuilt: any user and password are accepted.
 */
package com.ralnoro.metadata.remote;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MdFactory {
   private File _file;
   private Document _document;

   /**
    * Connects to the metadata store: loads the file that the system property metadata.store names.
    */
   public void connect(String host, String port, String user, String password)
         throws RemoteException {
      String path = System.getProperty("metadata.store");
      if (path == null) {
         throw new RemoteException("The system property metadata.store names no metadata store.");
      }
      try {
         _file = new File(path);
         _document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(_file);
      } catch (Exception e) {
         throw new RemoteException("Unable to connect to the metadata store " + path + " on "
            + host + ":" + port + ".", e);
      }
   }

   public OMIUtil getOMIUtil() throws RemoteException {
      return new OMIUtil(this);
   }

   public void dispose() throws RemoteException {
      _document = null;
   }

   Document getDocument() throws MdException {
      if (_document == null) {
         throw new MdException("The metadata factory is not connected.");
      }
      return _document;
   }

   void write() throws RemoteException {
      try (Writer writer = new FileWriter(_file, StandardCharsets.UTF_8)) {
         Transformer transformer = TransformerFactory.newInstance().newTransformer();
         transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
         transformer.transform(new DOMSource(getDocument()), new StreamResult(writer));
         writer.write(System.lineSeparator());
      } catch (Exception e) {
         throw new RemoteException("Unable to write the metadata store " + _file + ".", e);
      }
   }

   /**
    * Returns the metadata object for an element of the store, of the class its tag names.
    */
   CMetadata wrap(Element element) {
      String type = element.getTagName();
      if ("SoftwareComponent".equals(type)) {
         return new SoftwareComponent(this, element);
      } else if ("ServiceComponent".equals(type)) {
         return new ServiceComponent(this, element);
      } else if ("Property".equals(type)) {
         return new Property(this, element);
      } else if ("TextStore".equals(type)) {
         return new TextStore(this, element);
      }
      return new CMetadata(this, element);
   }
}

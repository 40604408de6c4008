package com.ralnoro.services.logging;

import com.ralnoro.services.ServiceException;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The configuration of the Logging Service, made from its configuration XML. Each
 * <code>FileOutput</code> element names the file it writes in its <code>Path</code> attribute.
 */
public class LoggingServiceInitObject {

   private final Document _document;

   /**
    * Makes the configuration from its XML.
    *
    * @param configuration the configuration XML.
    * @throws ServiceException if the XML cannot be parsed.
    */
   public LoggingServiceInitObject(String configuration) throws ServiceException {
      try {
         // Parsed once here; replaceFileOutputStrings edits this document, and toXMLString writes
         // those edits out.
         _document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(configuration)));
      } catch (Exception e) {
         throw new ServiceException(e);
      }
   }

   /**
    * Replaces, in the path of each File Output, a directory equal to <code>oldDirectoryName</code>
    * and a file name equal to <code>oldFileName</code>.
    *
    * @return the changed paths separated by ";", empty when none changed.
    */
   public String replaceFileOutputStrings(String oldDirectoryName, String newDirectoryName,
         String oldFileName, String newFileName) {
      StringBuffer changedPaths = new StringBuffer();
      NodeList fileOutputs = _document.getElementsByTagName("FileOutput");
      for (int i = 0; i < fileOutputs.getLength(); i++) {
         Element fileOutput = (Element) fileOutputs.item(i);
         String path = fileOutput.getAttribute("Path");
         // The last separator of either kind splits the path. Example: "C:\logs/app.log" splits at
         // index 7 into "C:\logs" and "app.log".
         int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
         // With no separator, index is -1: there is no directory, the whole path is the file name,
         // and only the file name can be replaced.
         String directoryName = (index < 0) ? null : path.substring(0, index);
         String fileName = path.substring(index + 1);
         if (directoryName != null && directoryName.equals(oldDirectoryName)) {
            directoryName = newDirectoryName;
         }
         if (fileName.equals(oldFileName)) {
            fileName = newFileName;
         }
         // The path's own separator is put back, so "logs\app.log" with "logs" renamed to "out"
         // becomes "out\app.log".
         String newPath = (directoryName == null) ? fileName : directoryName + path.charAt(index) + fileName;
         // Only paths that really change are rewritten and reported, so replacing a name with
         // itself reports nothing.
         if (!newPath.equals(path)) {
            fileOutput.setAttribute("Path", newPath);
            // The separator goes only between entries: two changes give "a.log;b.log", and none
            // gives "".
            changedPaths.append(changedPaths.length() == 0 ? "" : ";").append(newPath);
         }
      }
      return changedPaths.toString();
   }

   /**
    * Returns the configuration XML.
    *
    * @throws ServiceException if the configuration cannot be written.
    */
   public String toXMLString() throws ServiceException {
      try {
         StringWriter writer = new StringWriter();
         Transformer transformer = TransformerFactory.newInstance().newTransformer();
         // No XML declaration is written, so the text starts at the root element.
         transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
         transformer.transform(new DOMSource(_document), new StreamResult(writer));
         return writer.toString();
      } catch (Exception e) {
         throw new ServiceException(e);
      }
   }
}

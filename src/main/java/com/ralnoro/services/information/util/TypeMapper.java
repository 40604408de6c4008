package com.ralnoro.services.information.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This utility class provides type mapping from subtypes to supertypes.
 */
public class TypeMapper {
  /**
   * This list of custom types not defined in the type dictionary.  These types
   * typically define higher-level abstractions and are not actually associated
   * with a metadata object.
   */
  static String[] extendedTypeArray = { "Package" };
  
  /**
   * This map defines the mapping of subtypes to supertype.  Unlike supertypes,
   * subtypes can belong to multiple supertypes.  Therefore the values are lists
   * of the supertypes.
   */
  static Map typeMap = new HashMap();

  static {
    // Each group's list is shared by every type in it, so all members map to the same supertypes,
    // the type itself included.
    List mapList;
    
    mapList = new ArrayList();
    mapList.add("BriefInformationMap");
    mapList.add("InformationMap");
    typeMap.put("BriefInformationMap",mapList);
    typeMap.put("InformationMap",mapList);

    mapList = new ArrayList();
    mapList.add("Library");
    mapList.add("SASLibrary");
    typeMap.put("Library",mapList);
    typeMap.put("SASLibrary",mapList);

    mapList = new ArrayList();
    mapList.add("PhysicalTable");
    mapList.add("Table");
    typeMap.put("PhysicalTable",mapList);
    typeMap.put("Table",mapList);

    mapList = new ArrayList();
    mapList.add("PromptDefinition");
    mapList.add("Prompt");
    typeMap.put("PromptDefinition",mapList);
    typeMap.put("Prompt",mapList);
  }

  /**
   * This method returns true if type1 is a subtype of type2.  A type itself is
   * a subtype of itself.
   * 
   * @param type1 - the subType
   * @param type2 - the superType
   * @return true if type is mapped to the supplied superType. 
   */
  public static final boolean isMapped(String type1, String type2) {
    // Anything after the first '.' is dropped before comparing, so "Table.x" and "Table" count as
    // the same type.
    if (type1 == null || type2 == null)
      return false;

    int index = type1.indexOf('.');

    if (index > -1)
      type1 = type1.substring(0, index);

    index = type2.indexOf('.');

    if (index > -1)
      type2 = type2.substring(0, index);

    // A type always maps to itself, even when it has no typeMap entry.
    if (type1.equals(type2))
      return true;

    // Lookup uses the trimmed type1; for example, "SASLibrary.v2" becomes "SASLibrary", whose list
    // holds "Library", so the result is true.
    List mapList = (List) typeMap.get(type1);

    if ((mapList != null) && (mapList.contains(type2)))
      return true;

    return false;
  }

  /**
   * This method returns a list of types that the supplied subtype maps to.  A
   * type mapped to itself.  Therefore, if the supplied subtype is not mapped to
   * a supertype then a list containing only the supplied subtype is returned.
   * @param type
   * @return a List of strings. Never returns null.
   */
  public static final List mapType(String type) {
    if (type == null)
      return Collections.EMPTY_LIST;

    List result = null;
    // The lookup uses the full string; only an unmapped type is trimmed at its first '.'.
    // "Table.x" therefore returns ["Table"], not the group list.
    List mapList = (List) typeMap.get(type);

    if (mapList == null) {
      result = new ArrayList(1);
      int index = type.indexOf('.');

      if (index > -1)
        type = type.substring(0, index);

      result.add(type);
    } else {
      // The caller gets a copy, so changing it cannot alter the shared group list.
      result = new ArrayList(mapList);
    }

    return result;
  }
  
  /**
   * Determines if the supplied type is an extended type.  An extended type is
   * a type not defined in the type dictionary.
   * @param type
   * @return true if the supplied is an extended type
   */
  public static final boolean isExtendedType(String type) {
    // Comparison is exact and case-sensitive; a null type never matches.
    for(int i = 0;i < extendedTypeArray.length;i++) {
      if (extendedTypeArray[i].equals(type)) {
        return true;
      }
    }
    return false;
  }
}

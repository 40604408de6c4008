/*
 * Checks the static lookups of TypeMapper: isMapped tells whether one type name is a subtype or
 * variant of another, mapType lists the types a name stands for, and isExtendedType matches
 * extended type names case-sensitively.
 */
package com.ralnoro.services.information.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class TypeMapperTest {

   @Test
   public void mapsSubtypesToTheirSupertypes() {
      assertTrue(TypeMapper.isMapped("PhysicalTable.v2", "Table"));
      assertTrue(TypeMapper.isMapped("Report", "Report.1"));
      assertTrue(TypeMapper.isMapped("Prompt", "PromptDefinition"));
      assertFalse(TypeMapper.isMapped("Table", "Library"));
      // A null name is never mapped and yields an empty list rather than null.
      assertFalse(TypeMapper.isMapped(null, "Table"));

      assertEquals(List.of("PhysicalTable", "Table"), TypeMapper.mapType("Table"));
      assertEquals(List.of("Report"), TypeMapper.mapType("Report.1"));
      assertEquals(List.of(), TypeMapper.mapType(null));
      // Clearing a returned list does not change what later calls return.
      TypeMapper.mapType("Table").clear();
      assertEquals(2, TypeMapper.mapType("Table").size());
   }

   @Test
   public void knowsTheExtendedTypes() {
      assertTrue(TypeMapper.isExtendedType("Package"));
      assertFalse(TypeMapper.isExtendedType("package"));
      assertFalse(TypeMapper.isExtendedType(null));
   }
}

/*
 * Kinds of GUI element; each selects the name parts getWidgetId appends.
 */
package org.evvevel.generators.macchiato;

public enum WidgetClass {
  INTF,
  
  MTH,
  
  MTHDESC,
  
  IN_ARGS,
  
  OUT_ARGS,
  
  IN_ARG,
  
  OUT_ARG,
  
  BTNSEND,
  
  IN_STRUCT,
  
  OUT_STRUCT,
  
  NONE;
}

/*
 * Five operation states. ordinal() runs from 0 for NORMAL to 4 for ON_LOAD, in declaration order.
 */
package com.core.model;

public enum EOperationStatus
{
  NORMAL,
  HIGHLIGHTED,
  EDIT_EMPTY,
  EDIT,
  ON_LOAD;
}

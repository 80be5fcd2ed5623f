package vrml.field;

import vrml.ConstField;

/**
 * Stand-in for the VRML97 browser's Java scripting API: a read-only SFBool value.
 */
public class ConstSFBool extends ConstField
{
  private final boolean value;

  /**
   * @param value		The value held.
   */
  public ConstSFBool(boolean value)
  {
    this.value = value;
  }

  /**
   * @return		The value held.
   */
  public boolean getValue()
  {
    return value;
  }
}

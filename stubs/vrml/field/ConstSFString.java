package vrml.field;

import vrml.ConstField;

/**
 * Stand-in for the VRML97 browser's Java scripting API: a read-only SFString value.
 */
public class ConstSFString extends ConstField
{
  private final String value;

  /**
   * @param value		The value held.
   */
  public ConstSFString(String value)
  {
    this.value = value;
  }

  /**
   * @return		The value held.
   */
  public String getValue()
  {
    return value;
  }
}
